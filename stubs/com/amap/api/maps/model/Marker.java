// Stand-in for AMap's Marker (com.amap.api.maps.model, not served): a marker's state on the map;
// destroy() takes it off the map's list.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final String id;
    private final MarkerOptions options;
    private String snippet;
    private boolean infoWindowShown;

    /**
     * Called by the map: the new marker adds itself to the map's marker list.
     */
    public Marker(List<Marker> owner, String id, MarkerOptions options) {
        this.owner = owner;
        this.id = id;
        this.options = options;
        owner.add(this);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public boolean isDraggable() {
        return options.draggable;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public boolean isPerspective() {
        return false;
    }

    public boolean isFlat() {
        return false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void destroy() {
        owner.remove(this);
    }
}
