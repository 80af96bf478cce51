// Stand-in for AMap's LatLonPoint (com.amap.api.services.core, not served): a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * "latitude,longitude"; callers split it on the comma.
     */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
