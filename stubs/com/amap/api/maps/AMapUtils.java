// Stand-in for AMap's AMapUtils (com.amap.api.maps, not served): geodesic distance.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /**
     * @return the distance in metres on the WGS84 ellipsoid.
     */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
