// Stand-in for AMap's Polyline (com.amap.api.maps.model, not served): a line's state on the map;
// remove() takes it off the map's list.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final String id;
    private final PolylineOptions options;

    /**
     * Called by the map: the new line adds itself to the map's line list.
     */
    public Polyline(List<Polyline> owner, String id, PolylineOptions options) {
        this.owner = owner;
        this.id = id;
        this.options = options;
        owner.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }
}
