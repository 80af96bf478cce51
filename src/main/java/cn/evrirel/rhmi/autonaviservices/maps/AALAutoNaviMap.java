package cn.evrirel.rhmi.autonaviservices.maps;

import android.location.Location;

import cn.evrirel.rhmi.autonaviservices.util.AALAutoNaviConversion;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.maps.AALCameraPosition;
import de.evrirel.sdk.utility.maps.AALLatLngBounds;
import de.evrirel.sdk.utility.maps.AALMap;

/**
 * The SDK's map interface over one Auto Navi map.
 */
public class AALAutoNaviMap implements AALMap {

    private final AMap aMap;

    public AALAutoNaviMap(AMap aMap) {
        this.aMap = aMap;
    }

    @Override
    public void animateCamera(AALCameraPosition pPosition) {
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pPosition.getLocation()),
                pPosition.getZoom(), pPosition.getTilt(), pPosition.getBearing())));
    }

    /**
     * The callers pass the padding in pixels and the animation time in ms (not the map's width
     * and height as the interface names them).
     */
    @Override
    public void animateCamera(AALLatLngBounds pBounds, int pPadding, int pDurationMs) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pBounds), pPadding), pDurationMs, null);
    }

    @Override
    public AALCameraPosition getCameraPosition() {
        CameraPosition position = aMap.getCameraPosition();
        return new AALCameraPosition(position.tilt, position.zoom, position.bearing,
                AALAutoNaviConversion.convertAutoNaviToAAlLatLng(position.target));
    }

    @Override
    public Location getMyLocation() {
        return aMap.getMyLocation();
    }

    /**
     * Keeps zoom, tilt and bearing.
     */
    @Override
    public void moveCamera(AALLocation pLocation) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(pLocation)));
    }

    @Override
    public void moveCamera(AALLatLngBounds pBounds, int pPadding) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                AALAutoNaviConversion.convertAALtoAutoNaviLatLngBounds(pBounds), pPadding));
    }

    @Override
    public void moveCamera(int pZoomLevel) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(pZoomLevel));
    }

    /**
     * The map then activates or deactivates its location source (the map fragment).
     */
    @Override
    public void setMyLocationEnabled(boolean pIsEnabled) {
        aMap.setMyLocationEnabled(pIsEnabled);
    }
}
