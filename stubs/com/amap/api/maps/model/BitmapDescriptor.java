// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model, not served): holds the icon
// (a bitmap or a drawable resource id); nothing is drawn from it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
