// Stand-in for AMap's Cinema (com.amap.api.services.poisearch, not served): cinema details.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class Cinema {

    private final String intro, rating, parking, opentimeGDF;
    private final List<Photo> photos = new ArrayList<Photo>();

    Cinema(String intro, String rating, String parking, String opentimeGDF) {
        this.intro = intro;
        this.rating = rating;
        this.parking = parking;
        this.opentimeGDF = opentimeGDF;
    }

    public String getIntro() {
        return intro;
    }

    public String getRating() {
        return rating;
    }

    /**
     * The place's picture on the loopback picture server (LocalPlaces).
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public String getParking() {
        return parking;
    }

    public String getOpentimeGDF() {
        return opentimeGDF;
    }
}
