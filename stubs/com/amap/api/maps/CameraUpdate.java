// Stand-in for AMap's CameraUpdate (com.amap.api.maps, not served): the change a camera move
// applies; AMap works out the new camera from it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    /**
     * A whole camera, or else a new target and/or zoom (NaN keeps the zoom), or else bounds to fit
     * with a padding in pixels.
     */
    final CameraPosition position;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
