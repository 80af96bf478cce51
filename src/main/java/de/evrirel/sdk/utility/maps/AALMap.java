package de.evrirel.sdk.utility.maps;

import android.location.Location;

import de.evrirel.sdk.utility.AALLocation;

/**
 * Base interface for all map implementations
 */
public interface AALMap {    
   /**
     * Animates the map camera to the given position. <br/>
     * Parameter is an instance of AALCameraPosition. Each instance is immutable and can thus be
     * reused to set the camara to different positions.
     * 
     * @param pPosition the new position of the camera.
     */
    public void animateCamera(AALCameraPosition pPosition);
        
    /**
     * Animates the map camera to the new bounds provided. <br/>
     * Moves the camera to the given bounds and zooms it to the largest zoom level at which the
     * entire bounds can be seen inside the map view.
     * 
     * @param pBounds the new bounds rectangle to center and zoom the camera to.
     * @param pWidth the map width
     * @param pHeight the map height
     */
    public void animateCamera(AALLatLngBounds pBounds, int pWidth, int pHeight);    
    
    /**
     * @return Reads the currently active {@link AALCameraPosition}.
     */
    public AALCameraPosition getCameraPosition();    
    
    /**
     * @return Reads the user location. May be null if no user location is
     *         known.
     */
    public Location getMyLocation();    
    
    /**
     * Moves the camera to the new location provided.
     * @param pLocation new location to move the camera to
     */
    public void moveCamera(AALLocation pLocation);
    
    /**
     * Moves the camera to the given bounds and zooms it to the largest zoom level at which the
     * entire bounds can be seen inside the map view.
     * @param pBounds the new bounds rectangle to zoom/scale the map to
     * @param pPadding the inner padding in pixel
     */
    public void moveCamera(AALLatLngBounds pBounds, int pPadding);
    
    /**
     * Replaces the current camera zoom by the given zoom.
     * @param pZoomLevel the zoom level used for the new camera position
     */
    public void moveCamera(int pZoomLevel);
    
    /**
     * Sets the user location enabled or disabled.
     * Enables a blue location dot as well as a button in the maps top right corner that
     * moves the map to the user location to show where the user is. <br/>
     * <b>Important: </b> At first the permission 
     * <code>android.permission.ACCESS_FINE_LOCATION</code> must be set in the
     * application Android manifest:
     * <code>&lt;uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"/&gt;</code>
     * @param pIsEnabled <code>true</code> to enable the user location, <code>false</code> to disable it
     */
    public void setMyLocationEnabled(boolean pIsEnabled);
}
