// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model, not served): the values a new Marker
// starts with.
package com.amap.api.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    boolean draggable;
    boolean visible = true;
    /**
     * Marker.setIcon writes here, so markers sharing these options share an icon, unlike AMap.
     */
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
