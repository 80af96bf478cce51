// Stand-in for AMap's UiSettings (com.amap.api.maps, not served): keeps the flag; the stand-in map
// has no zoom controls.
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
