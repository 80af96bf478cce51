/*
 * Adapts an AMap MapView to the SDK's AALMapFragment API, so callers work with AALLocation and
 * AALMarker values while AMap draws the map. onCreateView inflates the layout, binds the map and
 * the my-position button, and wires AMap listeners that convert coordinates and forward events to
 * listeners held in Box fields. Markers and polylines added through this class are kept in maps
 * keyed by their AMap id, and the delete, icon and info-window calls look them up there. The
 * fragment is also AMap's location source: activate subscribes it to the location manager and the
 * orientation sensor, fixes are passed on to AMap, and the sensor heading rotates the my-location
 * icon against the camera bearing. onAttach must supply the context before onCreate, and
 * onCreateView must set aMap before any marker, polyline or camera call.
 */
package cn.evrirel.rhmi.autonaviservices.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.evrirel.rhmi.autonaviservices.R;
import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;
import cn.evrirel.rhmi.autonaviservices.util.AALAutoNaviConversion;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.geoutility.manager.AALLocationRequestType;
import de.evrirel.sdk.geoutility.util.GeoUtil;
import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.userinterface.widget.MultiLevelToggleButton;
import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.maps.AALMap;
import de.evrirel.sdk.utility.maps.AALMarker;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.util.HashMap;
import java.util.List;

/**
 * The map view fragment which one should be added to a page.
 *
 */
public class AALAutoNaviMapFragment extends AALMapFragment implements LocationListener, LocationSource {

    /**
     * Log tag for the warnings that resolveAddressForMarker writes when a reverse geocode fails.
     */
    public static final String TAG = "AALAutoNaviMapFragment";

    /**
     * The ratio of this value to DRAGGABLE_MARKER_HEIGHT, 80/100, equals the 0.8 vertical anchor
     * that addMarker gives the default draggable pin.
     */
    public static final int DRAGGABLE_MARKER_ANCHOR_Y = 80;
    public static final int DRAGGABLE_MARKER_HEIGHT = 100;

    /**
     * Radius argument passed with each reverse-geocode query built in resolveAddressForMarker.
     */
    public static final int RE_GEOCODE_RADIUS = 200;

    /**
     * Taken from the current mapView on each onCreateView; every marker, polyline and
     * camera call goes through it.
     */
    private AMap aMap;
    /**
     * Bound from the layout in onCreateView; the fragment forwards its own lifecycle calls to it,
     * and nothing on the map works before its onCreate has run.
     */
    private MapView mapView;
    /**
     * Wrapper around aMap returned by getMap; it is rebuilt only when mapView supplies a different
     * AMap instance.
     */
    private AALAutoNaviMap aalAutoNaviMap;
    private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager ;
    private Context context;
    /**
     * Callback that AMap hands over in activate; it stays null while the location source is
     * inactive, so onLocationChanged drops fixes then.
     */
    private OnLocationChangedListener locationListener = null;
    /**
     * Set in onCreate, or in activate if still null; this fragment receives high-accuracy updates
     * from it between activate and deactivate or onDestroy.
     */
    private AALLocationManager locationManager;
    private SensorManager sensorManager;
    /**
     * Null on devices without an orientation sensor, and every register and unregister call checks
     * for that.
     */
    private Sensor orientationSensor;

    /**
     * All operations which are performed here are always influenced by the given callback listeners to this class.
     * @see #setOnMapMoveListener(AALOnMapMoveListener)
     * @see #setOnMapLongClickListener(AALOnMapLongClickListener)
     * @see #setOnItemClickListener(AALOnItemClickListener)
     * @see #setOnItemDragListener(AALOnItemDragListener)
     */
    private HashMap<String, Marker> markerMap = new HashMap<String, Marker>();
    /**
     * Polylines keyed by their AMap id, which is also the id addPolyLine returns, so
     * deletePolyLine can find and remove them.
     */
    private HashMap<String, Polyline> polyLineMap = new HashMap<String, Polyline>();
    /**
     * Each Box keeps the listener from the matching setter below; the AMap adapter classes near
     * the end call a held listener only after isFull reports one is stored.
     */
    private Box<AALMapFragment.AALOnMapLoadedListener> onMapLoadedListener = new Box<AALOnMapLoadedListener>();
    private Box<AALMapFragment.AALOnMapLongClickListener> onMapLongClickListener = new Box<AALOnMapLongClickListener>();
    private Box<AALMapFragment.AALOnItemClickListener> onItemClickListener = new Box<AALOnItemClickListener>();
    private Box<AALMapFragment.AALOnMapMoveListener> onMapMoveListener = new Box<AALOnMapMoveListener>();
    private Box<AALMapFragment.AALOnItemDragListener> onItemDragListener = new Box<AALOnItemDragListener>();
    private Box<AALOnMapClickListener> onMapClickListener = new Box<AALOnMapClickListener>();
    private boolean mShowInfoWindow = false;



    /**
     * Keeps the activity as the context that onCreate, activate, the geocoder and the sensor
     * handler use, so it has to be set before any of them run.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.context=activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Uses the application context rather than the activity for the location manager instance.
        locationManager = AALAutoNaviLocationManager.getInstance(context.getApplicationContext());
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION delivers azimuth in degrees in values[0], which onSensorChanged reads;
        // getDefaultSensor returns null when the device has no such sensor.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.autonavi_map_fragment, container, false);
        myPosition = (MultiLevelToggleButton)contentView.findViewById(R.id.auto_navi_map_my_position);
        mapView = (MapView) contentView.findViewById(R.id.auto_navi_map_fragment_map);
        searchView = (AudiSearchView) contentView.findViewById(R.id.auto_navi_map_SearchView);
        // Level 0 is the idle state of the my-position button; level 1 means the camera is centred
        // on, or moving to, my location.
        myPosition.setCurrentLevel(0,false);
        myPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until AMap has a my-location fix.
                if(aMap.getMyLocation() != null){
                    // North-up (bearing 0) at the default zoom for my location, animated.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder().bearing(0).zoom(DEFAULT_MY_LOCATION_ZOOM_LEVEL)
                            .target(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())).build());
                    aMap.animateCamera(cameraUpdate, CAMERA_ANIMATION_TIME_TO_MY_POSITION, new AMap.CancelableCallback(){
                        @Override
                        public void onFinish() {
                            movingToMyPosition = false;
                        }

                        @Override
                        public void onCancel() {
                            movingToMyPosition = false;
                            myPosition.setCurrentLevel(0,false);
                        }
                    });
                    // While this flag is true, onCameraChange leaves level 1 in place during the
                    // animation; onFinish clears only the flag, keeping level 1 until the user
                    // moves the map, while onCancel also drops the button back to level 0.
                    movingToMyPosition = true;
                    myPosition.setCurrentLevel(1,false);
                }
            }
        });

        // The map view's onCreate has to run before getMap is used.
        mapView.onCreate(savedInstanceState);
        // Recreated views may bring a new MapView with a new AMap; only then are aMap and its
        // wrapper replaced, so getMap returns the same wrapper while the AMap stays the same.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aalAutoNaviMap = new AALAutoNaviMap(aMap);
        }
        // Each adapter converts AMap LatLng values to AALLocation and forwards the event to the
        // matching Box-held listener.
        aMap.setOnMapLoadedListener(new MapLoadedListener());
        aMap.setOnMapLongClickListener(new MapLongClickListener());
        aMap.setOnMarkerClickListener(new MarkerClickListener());
        aMap.setOnMapClickListener(new MapClickListener());
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置蓝点方式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.argb(100, 143, 189, 222));
        myLocationStyle.radiusFillColor(Color.argb(20, 143, 189, 222));
        myLocationStyle.strokeWidth(0.01f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Makes this fragment the source of my-location fixes; AMap drives it through activate and
        // deactivate.
        aMap.setLocationSource(this);
        // At this point angle is still 0, so the icon rotation equals the camera bearing.
        aMap.setMyLocationRotateAngle(aMap.getCameraPosition().bearing);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The icon rotation is the camera bearing minus the device heading, wrapped into
                // 0..360; for example, bearing 30 and angle 90 give (30 + 360 - 90) % 360 = 300.
                // Any camera move that is not the my-position animation drops the button back to
                // level 0.
                aMap.setMyLocationRotateAngle((aMap.getCameraPosition().bearing + 360 - angle) % 360);
                if(myPosition.getCurrentLevel() == 1 && !movingToMyPosition) {
                    myPosition.setCurrentLevel(0, false);
                }
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Applied again when the move ends, so the icon matches the final bearing.
                aMap.setMyLocationRotateAngle((aMap.getCameraPosition().bearing + 360 - angle) % 360);
            }
        });



        return contentView;
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // maps lifecycle function
    // --------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the bundle that is later handed to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * Unsubscribes from location and sensor updates as deactivate does, then destroys the map
     * view, which must not be used afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUserLocationUpdates(this);
        }

        if(orientationSensor != null) {
            sensorManager.unregisterListener(this);
        }
        mapView.onDestroy();
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // listeners
    // --------------------------------------------------------------------------------------------------------------------------------

    /**
     * @return the map wrapper backed by the Auto Navi map.
     */
    @Override
    public AALMap getMap() {
        return aalAutoNaviMap;
    }

    /**
     * Set a click-listener which is executed by the driver clicking on a specific map-object.
     *
     * @param listener
     *          the implementation of an {@link AALOnItemClickListener}.
     */
    @Override
    public void setOnItemClickListener(AALOnItemClickListener listener) {
        onItemClickListener.set(listener);
    }

    /**
     * The touch listener goes straight to the MapView and bypasses the Box-held listeners.
     */
    public void setOnMapTouchListener(View.OnTouchListener listener) {
        mapView.setOnTouchListener(listener);
    }

    /**
     * Set a click-listener which is executed by moving the map after first time loading it fully.
     *
     * @param listener
     *          the implementation of an {@link AALOnMapMoveListener}.
     */
    public void setOnMapMoveListener(AALOnMapMoveListener listener) {
        onMapMoveListener.set(listener);
    }

    /**
     * Set a click-listener which is executed by long clicking the map.
     *
     * @param listener
     *          the implementation of an {@link AALOnMapLongClickListener}.
     */
    @Override
    public void setOnMapLongClickListener(AALOnMapLongClickListener listener) {
        onMapLongClickListener.set(listener);
    }

    /**
     * Set a click-listener which is executed by the driver clicking into the map.
     *
     * @param listener
     *          the implementation of an {@link AALOnMapClickListener}.
     */
    @Override
    public void setOnMapClickListener(AALOnMapClickListener listener) {
        onMapClickListener.set(listener);
    }

    /**
     * Set a click-listener which is executed after loading the map the first time.
     *
     * @param listener
     *          the implementation of an {@link AALOnMapLoadedListener}.
     */
    @Override
    public void setOnMapLoadedListener(AALOnMapLoadedListener listener) {
        onMapLoadedListener.set(listener);
    }

    /**
     * Set a click-listener which is executed by dragging a specific map-object.
     *
     * @param listener
     *          the implementation of an {@link AALOnItemDragListener}.
     */
    public void setOnItemDragListener(AALOnItemDragListener listener) {
        onItemDragListener.set(listener);
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // AALMapI screen and position operation functions
    // --------------------------------------------------------------------------------------------------------------------------------

    /**
     * @return the current center position of the map.
     */
    public AALLocation getCenter() {
        // The camera target is the map centre; it is converted from AMap LatLng to AALLocation.
        return AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getCameraPosition().target);
    }

    /**
     * Only markers added through addMarker are known here; each one is destroyed on the map before
     * the id map is emptied, so later deleteMarker calls for those ids return false.
     */
    @Override
    public void clearMarkers() {
        for(Marker marker:markerMap.values()){
            marker.destroy();
        }
        markerMap.clear();
    }

    /**
     * Measures the distance from the camera target to the far-left corner of the visible region,
     * so the circle reaches the top-left corner of the view.
     */
    public float getBoundingCircleRadiusInMeters() {
        LatLng center = aMap.getCameraPosition().target;
        return GeoUtil.getDistanceBetween(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(center),AALAutoNaviConversion.convertAutoNaviToAAlLatLng(aMap.getProjection().getVisibleRegion().farLeft));
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // map marker operation functions
    // --------------------------------------------------------------------------------------------------------------------------------


    /**
     * Set one marker on the map (clears all other markers before set it)
     *
     * @param markerOptions
     *          the options which are to be set on the used marker.
     *
     * @return       the object of the new marker.
     */
    public AALMarker setMarker(MapMarkerOptions markerOptions) {
        // All tracked markers are destroyed first, so afterwards the new marker is the only
        // tracked one.
        clearMarkers();
        return addMarker(markerOptions);
    }

    /**
     * Add one marker on the map (doesn't clear other markers than that one)
     *
     * @param markerOptions
     *          the options which are to be set on the used marker.
     *
     * @return       the object of the new marker.
     */
    @Override
    public AALMarker addMarker(MapMarkerOptions markerOptions) {
        MarkerOptions options = new MarkerOptions();
        // The position is read as plain degrees, not E6 integers, because AMap's LatLng takes
        // degrees.
        final LatLng position = new LatLng(markerOptions.getPosition().getLatitudeAsNonE6Value(), markerOptions.getPosition().getLongitudeAsNonE6Value());
        options.position(position);
        options.title(markerOptions.getTitle());

        options.draggable(markerOptions.isDraggable());
        options.visible(markerOptions.isVisible());

        // Handle marker icons
        if(markerOptions.getIcon()!=null) {
            // Use custom marker icon
            options.icon(BitmapDescriptorFactory.fromBitmap(markerOptions.getIcon()));
            // A custom icon uses the caller's anchor, given as fractions of the image width and
            // height.
            options.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());

        } else {
            // Use regular marker icons
            if (markerOptions.isDraggable()) {
                // Default pins anchor at the horizontal middle, with the point at 80 % (draggable)
                // or 100 % (normal) of the image height placed on the position.
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.gu_map_pin_draggable));
                options.anchor(0.5f,0.8f);
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.gu_map_pin_normal));
                options.anchor(0.5f,1.0f);
            }
        }

        // From here the marker exists on the map; the subtitle, info window and camera focus are
        // applied before it is tracked in markerMap.
        final Marker marker = aMap.addMarker(options);

        // Handle marker subtitle
        String subtitle = markerOptions.getSubtitle();
        // With no subtitle, the snippet stays empty until the asynchronous reverse geocode
        // answers, which can happen after this method returns.
        if (subtitle != null) {
            // Set custom subtitle
            marker.setSnippet(subtitle);
        }else {
            // Resolve subtitle automatically
            resolveAddressForMarker(marker);
        }

        // Handle marker info window
        if (markerOptions.isShowInfoWindow()) {
            marker.showInfoWindow();
        }

        // The camera is read before the move so that the focus cases keep tilt, bearing and zoom
        // and change only the target.
        final CameraPosition cameraPosition = aMap.getCameraPosition();
        // Only FOCUS and FOCUS_ANIMATED move the camera; any other value leaves it where it is.
        switch (markerOptions.getFocusOnMarker()) {
            case FOCUS:
                setPoiAndMeBtnState(0, false);
                deactivateMyPositionBtn();
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().
                        tilt(cameraPosition.tilt).
                        bearing(cameraPosition.bearing).
                        zoom(cameraPosition.zoom).
                        target(position).
                        build()));
                break;
            case FOCUS_ANIMATED:
                setPoiAndMeBtnState(0, false);
                deactivateMyPositionBtn();
                // FOCUS uses AMap's default animation; this case uses the caller's duration, or
                // 500 ms when none is given.
                Integer animationTime = markerOptions.getFocusOnMarkerAnimationTime();
                if (animationTime == null) {
                    // Use default animation duration
                    animationTime = 500;
                }
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().
                                tilt(cameraPosition.tilt).
                                bearing(cameraPosition.bearing).
                                zoom(cameraPosition.zoom).
                                target(position).
                                build()), animationTime, null);
                break;
        }

        // Tracked under the AMap id, which is the key deleteMarker, changeMarkerIcon and the
        // info-window methods look up.
        markerMap.put(marker.getId(),marker);
        return AALAutoNaviConversion.convertAutoNaviToAALMarker(marker);
    }

    /**
     * Delete a marker on the map.
     *
     * @param markerKeyId
     *          the ID of the marker which one have to delete.
     *
     * @return       true if the element was found and can be deleted, false otherwise.
     */
    @Override
    public boolean deleteMarker(String markerKeyId) {
        // Unknown ids, including those already removed by clearMarkers, return false without
        // touching the map.
        if (markerMap.containsKey(markerKeyId)) {
            Marker marker = markerMap.get(markerKeyId);
            marker.destroy();
            markerMap.remove(markerKeyId);
            return true;
        }
        return false;
    }

    /**
     * Change the icon of an existing marker.
     *
     * @param markerKeyId
     *          the ID of the marker which one have to change.
     * @param icon
     *          the icon to set as a Bitmap.
     *
     * @return       true if the element was found and it's icon was changed, false otherwise.
     */
    @Override
    public boolean changeMarkerIcon(String markerKeyId, Bitmap icon) {
        if (markerMap.containsKey(markerKeyId)) {
            Marker marker = markerMap.get(markerKeyId);
            // Only the icon changes; the position, anchor and snippet stay as they were.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            return true;
        }
        return false;
    }

    /**
     * Set one polyline on the map (doesn't clear other polylines)
     *
     * @param locations
     *          the locations which are to be set on the used polyline list.
     * @param color
     *          the color for this polyline.
     * @param width
     *          the width for this polyline.
     *
     * @return       the ID of the new polyline, or an empty string if no locations were given.
     */
    @Override
    public String addPolyLine(List<AALLocation> locations, int color, float width) {
        if (locations == null || locations.size() <= 0) {
            return "";
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // Points keep the list order, so the line is drawn through them in that order.
        for (AALLocation location:locations) {
            polylineOptions.add(AALAutoNaviConversion.convertAALtoAutoNaviLatLng(location));
        }
        Polyline polyline = aMap.addPolyline(polylineOptions.color(color).width(width));
        // The id that AMap assigns is both the key in polyLineMap and the value returned to the
        // caller.
        polyLineMap.put(polyline.getId(), polyline);
        return polyline.getId();
    }
    /**
     * Delete a polyline on the map.
     *
     * @param polylineId
     *          the ID of the polyline which one have to delete.
     *
     * @return       true if the element was found and can be deleted, false otherwise.
     */
    @Override
    public boolean deletePolyLine(String polylineId) {
        if (polyLineMap.containsKey(polylineId)) {
            Polyline polyline = polyLineMap.get(polylineId);
            // The polyline is taken off the map and its entry dropped, so a second call with the
            // same id returns false.
            polyline.remove();
            polyLineMap.remove(polylineId);
            return true;
        }
        return false;
    }

    /**
     * Only markers added through addMarker and not yet deleted are found; any other id returns
     * false.
     */
    public boolean showInfoWindow(String markerId) {
        if(markerMap.containsKey(markerId)){
            markerMap.get(markerId).showInfoWindow();
            return true;
        }
        return false;
    }

    public boolean hideInfoWindow(String markerId) {
        if(markerMap.containsKey(markerId)){
            markerMap.get(markerId).hideInfoWindow();
            return true;
        }
        return false;
    }


    public void showInfoWindowOnMarkerClick(boolean hideAfter) {
        mShowInfoWindow = false;
    }


    // --------------------------------------------------------------------------------------------------------------------------------
    // Geocoder
    // --------------------------------------------------------------------------------------------------------------------------------

    private void resolveAddressForMarker(final Marker marker) {
        // Each lookup uses its own GeocodeSearch, whose listener captures this marker for the
        // answer.
        final GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        // The answer arrives later on this listener; only the reverse lookup is requested, so
        // onGeocodeSearched has nothing to do.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Only rCode 0 is treated as success here; any other code is logged as a network
                // error and the snippet stays unset.
                if (rCode == 0) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        marker.setSnippet(address);
                        // Showing an open window again redraws it with the new snippet; a hidden
                        // window stays hidden.
                        if(marker.isInfoWindowShown()){
                            // refresh info windows
                            marker.showInfoWindow();
                        }
                    } else {
                        Log.w(TAG,"Couldn't resolve address for marker: "+marker.toString());
                    }
                }
                else {
                    Log.w(TAG,"Network error, couldn't resolve address for marker: "+marker.toString());
                }
            }
        });

        // set the geocode query
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(marker.getPosition().latitude,marker.getPosition().longitude),RE_GEOCODE_RADIUS , GeocodeSearch.AMAP);
        // Returns at once; the result is delivered through the listener set above.
        geocodeSearch.getFromLocationAsyn(query);
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // public class for local use
    // --------------------------------------------------------------------------------------------------------------------------------

    private class MapLoadedListener implements AMap.OnMapLoadedListener {
        @Override
        public void onMapLoaded(){
            // AMap calls this once the map has finished loading; if no listener was set, nothing
            // happens.
            if(onMapLoadedListener.isFull()){
                onMapLoadedListener.get().onMapLoaded();
            }
        }
    }

    private class MapLongClickListener implements AMap.OnMapLongClickListener {
        @Override
        public void onMapLongClick(LatLng latLng){
            if(onMapLongClickListener.isFull()){
                // The long-press point is converted to AALLocation before the listener sees it.
                onMapLongClickListener.get().onMapLongClick(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(latLng));
            }
        }
    }

    private class MapClickListener implements AMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng){
            if(onMapClickListener.isFull()){
                onMapClickListener.get().onMapClick(AALAutoNaviConversion.convertAutoNaviToAAlLatLng(latLng));
            }
        }
    }

    private class MarkerClickListener implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker){
            // Markers not tracked in markerMap never reach the listener. Returning true tells AMap
            // the click is consumed, so its default marker handling does not run.
            if(onItemClickListener.isFull() && markerMap.containsKey(marker.getId())){
                onItemClickListener.get().onMarkerClick(AALAutoNaviConversion.convertAutoNaviToAALMarker(marker));
            }
            return true;
        }
    }


    public void setOnQueryTextListener(de.evrirel.sdk.userinterface.widget.AudiSearchView.OnQueryTextListener queryTextListener) {
    }

    @Override
    public void setSearchViewVisible(boolean visible) {
        // searchView is null before onCreateView; INVISIBLE keeps its layout space while it is
        // hidden.
        if (searchView != null) {
            searchView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPoiAndMeBtnLevelListResource(int levelListResource) {
    }

    public void setReloadButtonVisible(boolean visible) {
    }

    public void setOnReloadClickListener(final View.OnClickListener clickListener) {
    }

    public void setReloadButtonEnabled(boolean enabled) {
    }


    public void setLayerToggleButtonVisible(boolean visible) {
    }



    // ------------------------------------------------------------------------------------
    //                MapTarget- ToggleButton
    // ------------------------------------------------------------------------------------

    public void setMapTargetToggleButtonVisible(boolean visible) {
    }

    public void useDefaultMapTargetToggleButton() {
    }

    public void usePoiAndMeMapTargetToggleButton(AALPoiPositionCallback callback) {
    }


    public void setPoiAndMeBtnState(int currentState, boolean callListener) {
    }

    public void setOnPoiAndMeToggleStateChangedListener(AALOnPoiAndMeToggleStateChangedListener listener) {
    }

    public boolean deactivateMyPositionBtn() {
        return false;
    }

    /**
     * Bound in onCreateView; activate shows it and deactivate hides it, and its level tracks
     * whether the camera follows my location.
     */
    private MultiLevelToggleButton myPosition;
    private AudiSearchView searchView;

    /**
     * Latest device heading in degrees, corrected for display rotation; it is subtracted from the
     * camera bearing to rotate the my-location icon.
     */
    private float angle = 0;
    /**
     * True only while the my-position camera animation runs, which stops onCameraChange from
     * resetting the button.
     */
    private boolean movingToMyPosition = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Azimuth in degrees from the orientation sensor.
        float orientation = event.values[0];

        //获取屏幕方向
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rot = wm.getDefaultDisplay().getRotation();

        // Readings whose accuracy is LOW or worse, including unreliable ones, are ignored.
        if(event.accuracy > SensorManager.SENSOR_STATUS_ACCURACY_LOW){
            //根据屏幕方向校正地图方向
            switch (rot) {
                case Surface.ROTATION_0:
                    break;
                case Surface.ROTATION_90:
                    // Adding the screen rotation makes the heading relative to the displayed
                    // screen; for example, 350 at ROTATION_90 becomes (350 + 90) % 360 = 80.
                    orientation = (orientation+90)%360;
                    break;
                case Surface.ROTATION_180:
                    orientation = (orientation+180)%360;
                    break;
                case Surface.ROTATION_270:
                    orientation = (orientation+270)%360;
                    break;
            }

            // Changes of 0.5 degrees or less do not update angle or the icon, so small sensor
            // jitter is ignored.
            if(Math.abs(angle - orientation) > 0.5) {
                angle = orientation;
                aMap.setMyLocationRotateAngle((aMap.getCameraPosition().bearing + 360 - angle) % 360);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // AMap passes in the listener that receives fixes; onLocationChanged forwards to it until
        // deactivate clears it.
        locationListener = listener;
        // Fetched again only if onCreate has not set it.
        if (locationManager == null) {
            locationManager = AALAutoNaviLocationManager.getInstance(context.getApplicationContext());
        }
        locationManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, this);

        if(orientationSensor != null) {
            // Once registered, orientation readings reach onSensorChanged at the UI delay rate.
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        }
        // myPosition is set only in onCreateView, so activate has to come after the view exists.
        myPosition.setVisibility(View.VISIBLE);
    }

    @Override
    public void deactivate() {
        // Cleared first, so any fix arriving while updates are being removed is dropped.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUserLocationUpdates(this);
        }
        if(orientationSensor != null) {
            sensorManager.unregisterListener(this);
        }
        myPosition.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes from the location manager reach AMap only while the source is active.
        if (locationListener != null) {
            locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
