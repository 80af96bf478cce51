// Stand-in for AMap's Photo (com.amap.api.services.poisearch, not served): a picture of a place.
package com.amap.api.services.poisearch;

public class Photo {

    private final String url;

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
