// Stand-in for AMap's VisibleRegion (com.amap.api.maps.model, not served): corners of what the
// map view shows.
package com.amap.api.maps.model;

public final class VisibleRegion {

    /**
     * The top-left corner of the view.
     */
    public final LatLng farLeft;

    public VisibleRegion(LatLng farLeft) {
        this.farLeft = farLeft;
    }
}
