// Stand-in for AMap's PoiItem (com.amap.api.services.core, not served): one place of a search
// answer; every string is non-null ("" when unknown).
package com.amap.api.services.core;

public class PoiItem {

    private final String poiId, title, snippet, cityCode, tel;
    private final LatLonPoint latLonPoint;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet, String cityCode, String tel) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.cityCode = cityCode;
        this.tel = tel;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The street address.
     */
    public String getSnippet() {
        return snippet;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * One or more numbers separated by ";".
     */
    public String getTel() {
        return tel;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
