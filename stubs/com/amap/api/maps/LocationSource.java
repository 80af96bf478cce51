// Stand-in for AMap's LocationSource (com.amap.api.maps, not served): what feeds the map's
// user-location dot.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /**
     * Called when the user location is enabled on the map; fixes are then passed to the listener.
     */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
