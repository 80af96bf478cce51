/*
 * Shows a route on a map from the device's current position to a chosen destination, and can hand
 * that destination to an external map app. onCreate reads two Destination extras, shows a loading
 * dialog, wires the buttons and installs the map fragment. Once the map loads, markers are added
 * for the car, the optional second destination and the selected destination, and getRoute asks
 * LastMileNavigationApi for a route. Route results come back as LOCATION_LINE messages on handler,
 * which either draws the line through setRoute or shows one error dialog picked by the error code.
 * The fields selectMarker, desMarker, startMarker and route carry the routing state between these
 * callbacks.
 */
package cn.evrirel.rhmi.lastmilenavigation.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;
import cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragmentFactory;
import cn.evrirel.rhmi.lastmilenavigation.R;
import cn.evrirel.rhmi.lastmilenavigation.api.LastMileNavigationApi;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.MapApp;

import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.geoutility.manager.AALLocationRequestType;
import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.userinterface.fragment.IAALMapFragment;
import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.AALLatLngBounds;
import de.evrirel.sdk.utility.maps.AALMarker;

import java.util.List;

public class LastMileNavigationRouteActivity extends FragmentActivity {
    private static final String TAG = "(LMN)";
    /**
     * Created by loadDialog only while null; dismissAllDialog and the DISMISS_DIALOG message set
     * it back to null, so a later loadDialog call shows a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Message code that handler treats as closing only the loading dialog, leaving every other
     * dialog open.
     */
    private static final int DISMISS_DIALOG = 1000;
    /**
     * Each dialog field holds the dialog currently shown for one condition; its own button and
     * back-key handlers set the field back to null when it closes.
     */
    private AlertDialog GPSDialog;
    private AlertDialog timeOutDialog;
    private AlertDialog netbuilderDialog;
    private AlertDialog anErrorBuilderDialog;
    private AlertDialog NAMDialog;
    private AlertDialog selectMapDialog;
    private AlertDialog noRouteDialog;
    /**
     * Supplies map apps, the car's start position, marker options, route requests and navigation
     * URIs; it is closed in onDestroy.
     */
    private LastMileNavigationApi mLastMileNavigationApi;
    private RelativeLayout _lmn_back_app_route;
    private RelativeLayout _lmn_bt_navigate_to_start;
    private ImageView _lmn_iv_reference;
    private TextView _lmn_tv_navigate_to_start;
    /**
     * Marker at the first point of the drawn route. It is null until the first successful route,
     * and the marker click listener relies on that to decide whether to reroute.
     */
    private AALMarker startMarker;
    /**
     * Marker the drawn route ends at. It starts as the selected destination on map load, takes
     * selectMarker's value on each successful route, and gives the target for external navigation.
     */
    private AALMarker desMarker;
    /**
     * Car marker. The reference button replaces it with a new marker rather than moving it.
     */
    private AALMarker carMarker;
    private AALAutoNaviMapFragmentFactory mapFragmentFactory;
    /**
     * Id returned by addPolyLine for the drawn route. An empty string means no line has been drawn
     * yet, so setRoute deletes only when the id is non-empty.
     */
    private String route = "";
    private AALMapFragment mapFragment;
    /**
     * Last car position from the API, possibly null; used in the camera bounds and as the fallback
     * origin when the map has no own-location fix.
     */
    private Location currentCarPosition;
    /**
     * The selected destination must be present, since initView and onMapLoaded read it without a
     * null check. mDestinationU is optional and only adds a marker and widens the camera bounds.
     */
    private Destination mDestinationS;
    private Destination mDestinationU;
    /**
     * Filled in the same order as the mapApps list, so the index a dialog item reports maps
     * straight back to its MapApp.
     */
    private String[] mapAppNames;
    /**
     * Animation time passed to animateCamera together with MAP_BOUND_PADDING for every bounds
     * move.
     */
    private static final int ANIMATE_CAMERA_TIME = 500;
    /**
     * Marker the next route request targets. It becomes desMarker only when a route arrives, so a
     * failed request leaves the drawn route and the button text unchanged.
     */
    private AALMarker selectMarker;
    private AALLocationManager mAALLocationManager;
    /**
     * Kept so onDestroy can unregister a one-shot location request that has not yet delivered a
     * fix.
     */
    private LocationListener mLocationListener;
    private static final int MAP_BOUND_PADDING = 150;
    /**
     * Message code for route results. arg1 is SEARCH_ROUTE_RESULT_S or _F, arg2 the error kind on
     * failure, and obj the route points on success.
     */
    private static final int LOCATION_LINE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lmn_activity_route);
        mDestinationS = (Destination) getIntent().getSerializableExtra("LMN_ADDRESS_RESULT_SELECT");
        mDestinationU = (Destination) getIntent().getSerializableExtra("LMN_ADDRESS_RESULT_UN_SELECT");
        L.i(TAG + "" + "onCreate(),mDestinationS = %s, mDestinationU = %s", mDestinationS, mDestinationU);
        // Order matters. The loading dialog comes first so it covers map loading, initID must
        // precede initView because initView attaches listeners to those views, and the map
        // fragment comes last because its load callback uses the API created in initView.
        loadDialog();
        initID();
        initView();
        setAudiMapFragment();
    }

    private void initID() {
        L.i(TAG + "initID()");
        _lmn_back_app_route = (RelativeLayout) findViewById(R.id._lmn_back_app_route);
        _lmn_bt_navigate_to_start = (RelativeLayout) findViewById(R.id._lmn_bt_navigate_to_start);
        _lmn_tv_navigate_to_start = (TextView) findViewById(R.id._lmn_tv_navigate_to_start);
        _lmn_iv_reference = (ImageView) findViewById(R.id._lmn_iv_reference);
    }

    private void initView() {
        L.i(TAG + "initView()");
        mLastMileNavigationApi = new LastMileNavigationApi(this);
        // Used in getRoute when the map itself has no own-location fix yet.
        mAALLocationManager = AALAutoNaviLocationManager.getInstance(getApplicationContext());
        // Only informs the user. Routing still goes ahead, since getRoute can use any enabled
        // location service.
        if (!isGPSEnable()) {
            // Dismisses any GPS dialog already shown so two never stack.
            if (GPSDialog != null) {
                GPSDialog.dismiss();
            }
            GPSDialog();
        }
        _lmn_back_app_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LastMileNavigationRouteActivity.this.finish();
            }
        });

        _lmn_bt_navigate_to_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list leads to the no-map-app dialog; otherwise the user picks an app to
                // navigate with.
                final List<MapApp> mapApps = mLastMileNavigationApi.getMapApps();
                if (mapApps.size() > 0) {
                    selectMapDialog(mapApps);
                } else {
                    NoAvailableMapDialog();
                }
            }
        });
        // An empty address falls back to the localized unknown-address text; setRoute applies the
        // same rule to the destination marker's title.
        _lmn_tv_navigate_to_start.setText(mDestinationS.getAddress().isEmpty() ? getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name) : mDestinationS.getAddress());
        //按钮，将惦记变换位置
        _lmn_iv_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the car position and swaps in a new car marker. If the car marker was
                // the current target, selectMarker is moved to the new marker before the old one
                // is deleted, so getRoute below routes to the refreshed position. Example: after
                // the user tapped the car, selectMarker and carMarker share an id, so selectMarker
                // becomes carMarkerNew.
                currentCarPosition = mLastMileNavigationApi.getStartPosition();
                if (currentCarPosition != null) {
                    AALMarker carMarkerNew = mapFragment.addMarker(mLastMileNavigationApi.getMapMarkerOptions(currentCarPosition.getLatitude(), //
                            currentCarPosition.getLongitude(), 4, getString(R.string.android_lastmilenavigation_my_car)));
                    if (carMarker != null) {
                        if (selectMarker.getId().equalsIgnoreCase(carMarker.getId())) {
                            selectMarker = carMarkerNew;
                        }
                        mapFragment.deleteMarker(carMarker.getId());
                    }
                    carMarker = carMarkerNew;
                }
                // Reroutes without moving the camera; setRoute still fits the view to the new
                // route ends.
                getRoute(false);
            }
        });
    }

    /**
     * 判断GPS是否可用
     */
    private boolean isGPSEnable() {
        // Checks only the GPS provider; getRoute separately accepts any enabled location service.
        return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 初始化地图
     */
    private void setAudiMapFragment() {
        mapFragmentFactory = new AALAutoNaviMapFragmentFactory();
        mapFragment = mapFragmentFactory.getMapFragment();
        // Flushes pending fragment transactions before the map fragment replaces the container
        // content.
        getSupportFragmentManager().executePendingTransactions();
        getSupportFragmentManager().beginTransaction().replace(R.id._lmn_main_fl_amap, mapFragment).commit();
        //地图加载完成，初始化Marker位置
        mapFragment.setOnMapLoadedListener(new IAALMapFragment.AALOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Turning on the my-location layer lets getMap().getMyLocation() return a fix
                // later; until one exists, getRoute falls back to the location manager.
                mapFragment.getMap().setMyLocationEnabled(true);
                currentCarPosition = mLastMileNavigationApi.getStartPosition();
                if (currentCarPosition != null) {
                    carMarker = mapFragment.addMarker(mLastMileNavigationApi.getMapMarkerOptions(currentCarPosition.getLatitude(), //
                            currentCarPosition.getLongitude(), 4, getString(R.string.android_lastmilenavigation_my_car)));
                }
                if (mDestinationU != null) {
                    // The second destination gets a marker only; type 3 is used when it is a
                    // stopover, otherwise 2, the same rule as for the selected destination.
                    mapFragment.addMarker(mLastMileNavigationApi.getMapMarkerOptions(mDestinationU.getLatitude(), //
                            mDestinationU.getLongitude(), mDestinationU.isStopOver() ? 3 : 2, mDestinationU.getAddress()));
                }
                desMarker = mapFragment.addMarker(mLastMileNavigationApi.getMapMarkerOptions(mDestinationS.getLatitude(), //
                        mDestinationS.getLongitude(), mDestinationS.isStopOver() ? 3 : 2, mDestinationS.getAddress()));
                // The first route always targets the selected destination, and moveCamera true
                // frames all known points while the route loads.
                selectMarker = desMarker;
                getRoute(true);
            }
        });

        mapFragment.setOnItemClickListener(new IAALMapFragment.AALOnItemClickListener() {
            @Override
            public void onMarkerClick(AALMarker aalMarker) {
                //选择起终点之外的其他点
                if ((startMarker == null || aalMarker.getId().equalsIgnoreCase(startMarker.getId()) || aalMarker.getId().equalsIgnoreCase(desMarker.getId()))
                        && startMarker != null) {
                } else {
                    selectMarker = aalMarker;
                    getRoute(false);
                    // Shows the loading dialog again; the route result closes it through
                    // dismissAllDialog.
                    loadDialog();
                }
            }

            @Override
            public void onInfoWindowClick(AALMarker aalMarker) {

            }
        });
    }

    /**
     * 进行规划路线
     *
     * @param moveCamera
     */
    private void getRoute(final boolean moveCamera) {
        L.i(TAG + "getRoute(moveCamera = %s)", moveCamera);
        // Prefers the map's own-location fix as the route origin; the destination is always
        // selectMarker's location.
        if (mapFragment.getMap().getMyLocation() != null) {
            final Location myLocation = mapFragment.getMap().getMyLocation();
            if (moveCamera) {
                moveDefaultCamera(myLocation);
            }
            mLastMileNavigationApi.getRoute(new AALLocation(myLocation.getLatitude(), myLocation.getLongitude()), //
                    selectMarker.getLocation(), handler, LOCATION_LINE);
        } else {
            //地图没有打开蓝点功能，需要重新定位
            if (mAALLocationManager.isAnyLocationServiceEnabled()) {
                // Requests a single high-accuracy fix. The listener unregisters itself after its
                // first callback, and a null fix sends no route request.
                mAALLocationManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location myLocation) {
                        if (myLocation != null) {
                            if (moveCamera) {
                                moveDefaultCamera(myLocation);
                            }
                            mLastMileNavigationApi.getRoute(new AALLocation(myLocation.getLatitude(), myLocation.getLongitude()), //
                                    selectMarker.getLocation(), handler, LOCATION_LINE);
                        }
                        mAALLocationManager.removeUserLocationUpdates(this);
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
                });
            } else {
                if (moveCamera) {
                    moveDefaultCamera(null);
                }
                // With no location service at all, this posts a failure with NET_ERROR_NO_NETWORK, which the
                // handler shows as the no-network dialog.
                handler.sendMessage(handler.obtainMessage(LOCATION_LINE, LastMileNavigationApi.SEARCH_ROUTE_RESULT_F, LastMileNavigationApi.NET_ERROR_NO_NETWORK));
            }
        }
    }

    /**
     * 显示路线，更新界面
     *
     * @param aalLocationList
     */
    private void setRoute(final List<AALLocation> aalLocationList) {
        // aalLocationList must be non-empty, because its first point becomes the start marker.
        L.i(TAG + "setRoute(aalLocationList=%s)", aalLocationList);
        // Clears the previous start marker and polyline so each successful route replaces the
        // drawn one instead of adding to it.
        if (startMarker != null) {
            mapFragment.deleteMarker(startMarker.getId());
            startMarker = null;
        }
        if (!route.isEmpty()) {
            mapFragment.deletePolyLine(route);
        }
        // Commits the pending selection as the route's end, which later navigation and the button
        // text use.
        desMarker = selectMarker;
        startMarker = mapFragment.addMarker( //
                mLastMileNavigationApi.getMapMarkerOptions(aalLocationList.get(0).getLatitudeAsNonE6Value(), //
                        aalLocationList.get(0).getLongitudeAsNonE6Value(), 1, ""));
        // The button shows the destination marker's title, or the unknown-address text when the
        // title is empty.
        _lmn_tv_navigate_to_start.setText(desMarker.getTitle().isEmpty() ? getResources().getString(R.string.android_lastmilenavigation_unknownaddress_name) : desMarker.getTitle());
        // Frames just the new route's two ends, unlike moveDefaultCamera, which frames every known
        // point.
        AALLatLngBounds aalLatLngBounds = new AALLatLngBounds();
        aalLatLngBounds.include(startMarker.getLocation());
        aalLatLngBounds.include(desMarker.getLocation());
        mapFragment.getMap().animateCamera(aalLatLngBounds, MAP_BOUND_PADDING, ANIMATE_CAMERA_TIME);
        // Keeps the returned id so the next setRoute can delete this line; its width is 7
        // converted through sp2px.
        route = mapFragment.addPolyLine(aalLocationList, //
                getResources().getColor(R.color.audi_route_color), LastMileNavigationApi.sp2px(this, 7));
    }

    /**
     * 显示Marker，默认是显示全部的
     *
     * @param myLocation
     */
    private void moveDefaultCamera(Location myLocation) {
        // Builds bounds from whichever of the car, both destinations and the given location are
        // non-null, so passing null frames only the fixed points.
        L.i(TAG + "moveDefaultCamera(myLocation=%s )", myLocation);
        AALLatLngBounds aalLatLngBounds = new AALLatLngBounds();
        if (currentCarPosition != null) {
            aalLatLngBounds.include(new AALLocation(currentCarPosition.getLatitude(), currentCarPosition.getLongitude()));
        }
        if (mDestinationS != null) {
            aalLatLngBounds.include(new AALLocation(mDestinationS.getLatitude(), mDestinationS.getLongitude()));
        }
        if (mDestinationU != null) {
            aalLatLngBounds.include(new AALLocation(mDestinationU.getLatitude(), mDestinationU.getLongitude()));
        }
        if (myLocation != null) {
            aalLatLngBounds.include(new AALLocation(myLocation.getLatitude(), myLocation.getLongitude()));
        }
        mapFragment.getMap().animateCamera(aalLatLngBounds, MAP_BOUND_PADDING, ANIMATE_CAMERA_TIME);
    }

    /**
     * 判断GPS是否可用的对话框
     */

    private void GPSDialog() {
        L.i(TAG + "GPSDialog()");
        AlertDialog.Builder GPSBuilder = new AlertDialog.Builder(this);
        GPSBuilder.setTitle(getResources().getString(R.string.android_lastmilenavigation_dialog_title_gps));
        GPSBuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_dialog_message_gps));
        GPSBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_dialog_cancel_gps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GPSDialog = null;
            }
        });
        // Tries the location-source settings screen first and falls back to the general settings
        // screen if that activity is missing; FLAG_ACTIVITY_NEW_TASK opens settings as a separate
        // task.
        GPSBuilder.setNegativeButton(getResources().getString(R.string.android_lastmilenavigation_dialog_setting_gps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                dialog.dismiss();
                GPSDialog = null;
            }
        });
        GPSBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back (first press only, no repeats) dismisses the dialog and clears the field
                // but returns false, so the key is not consumed. The same pattern recurs in every
                // alert dialog below.
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    GPSDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        GPSDialog = GPSBuilder.create();
        GPSDialog.show();
    }

    /**
     * 超时的对话框
     */
    private void timeOutDialog() {
        L.e(TAG + "timeOutDialog()");
        AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this);
        timeOutBuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_Message_network_connect_time_out));
        timeOutBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_Message_network_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                timeOutDialog = null;
            }
        });
        timeOutBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    timeOutDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        timeOutDialog = timeOutBuilder.create();
        timeOutDialog.show();
    }

    /**
     * 网络不可用对话框
     */
    private void setNetwork() {
        L.e(TAG + "NetworkError()");
        AlertDialog.Builder netbuilder = new AlertDialog.Builder(this);
        netbuilder.setTitle(getResources().getString(R.string.android_lastmilenavigation_no_network_connection_title));
        netbuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_no_network_connection_content));
        netbuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_no_network_connection_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                netbuilderDialog = null;
            }
        });
        netbuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    netbuilderDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        netbuilderDialog = netbuilder.create();
        netbuilderDialog.show();
    }

    /**
     * 抛出异常对话框
     */
    private void anErrorDialog() {
        L.e(TAG + "anErrorDialog()");
        AlertDialog.Builder anErrorBuilder = new AlertDialog.Builder(this);
        anErrorBuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_Message_an_error_occurs));
        anErrorBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_Message_network_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                anErrorBuilderDialog = null;
            }
        });
        anErrorBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    anErrorBuilderDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        anErrorBuilderDialog = anErrorBuilder.create();
        anErrorBuilderDialog.show();
    }

    /**
     * 没有可用地图对话框
     */
    private void NoAvailableMapDialog() {
        L.i(TAG + "NoAvailableMapDialog()");
        AlertDialog.Builder NAMBuilder = new AlertDialog.Builder(this);
        NAMBuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_dialog_title_no_map_apps));
        NAMBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_dialog_ok_no_map_apps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NAMDialog = null;
            }
        });
        NAMBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    NAMDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        NAMDialog = NAMBuilder.create();
        NAMDialog.show();
    }

    /**
     * 选择地图客户端的对话框
     */
    private void selectMapDialog(final List<MapApp> mapApps) {
        L.i(TAG + "selectMapDialog()");
        // Item labels are the app names in list order, so which indexes mapApps directly.
        mapAppNames = new String[mapApps.size()];
        for (int i = 0; i < mapApps.size(); i++) {
            mapAppNames[i] = mapApps.get(i).getAppName();
        }
        AlertDialog.Builder selectMapBuilder = new AlertDialog.Builder(this);
        selectMapBuilder.setTitle(getResources().getString(R.string.android_lastmilenavigation_dialog_title_please_select_a_map_app));
        selectMapBuilder.setItems(mapAppNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An app the API reports as not usable only triggers the toast; otherwise a VIEW
                // intent is limited to that app's package.
                if (!mLastMileNavigationApi.isUseable(mapApps.get(which).getPackageName())) {
                    toast();
                } else {
                    // Targets the chosen app.
                    Intent i = new Intent().setPackage(mapApps.get(which).getPackageName());
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // Origin order: the map's own-location fix, else the car position, else no
                    // intent is sent and the GPS dialog is shown instead. Example: with no map fix
                    // but a known car position, the URI starts at the car.
                    Location myLocation = mapFragment.getMap().getMyLocation();
                    if (myLocation == null) {
                        if (currentCarPosition != null) {
                            myLocation = currentCarPosition;
                            // The URI ends at desMarker, the end of the last drawn route, with its
                            // title as the label.
                            i.setData(Uri.parse(mLastMileNavigationApi.getURI(mapApps.get(which), //
                                    myLocation.getLatitude(), myLocation.getLongitude(), //
                                    desMarker.getLocation().getLatitudeAsNonE6Value(), desMarker.getLocation().getLongitudeAsNonE6Value(), //
                                    desMarker.getTitle())));
                            startActivity(i);
                        } else {
                            if (GPSDialog != null && GPSDialog.isShowing()) {
                                GPSDialog.dismiss();
                            }
                            GPSDialog();
                        }
                    } else {
                        i.setData(Uri.parse(mLastMileNavigationApi.getURI(mapApps.get(which), //
                                myLocation.getLatitude(), myLocation.getLongitude(), //
                                desMarker.getLocation().getLatitudeAsNonE6Value(), desMarker.getLocation().getLongitudeAsNonE6Value(), //
                                desMarker.getTitle())));
                        startActivity(i);
                    }
                }
            }
        });
        selectMapBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_dialog_cancel_please_select_a_map_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectMapDialog = null;
            }
        });
        selectMapBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    selectMapDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        selectMapDialog = selectMapBuilder.create();
        selectMapDialog.show();
    }

    /**
     * 加载等待框
     */
    private void loadDialog() {
        // Creates the dialog only while none exists. It is indeterminate and not cancelable, so
        // back is handled only by the key listener.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, //
                    getResources().getString(R.string.android_lastmilenavigation_dialog_loading), true, false);
            L.i(TAG + "loadDialog()");
        }
        // The listener is reset on every call. Back closes the whole activity and consumes the
        // key, so the user can leave while loading.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isOK = true;
                    LastMileNavigationRouteActivity.this.finish();
                }
                return isOK;
            }
        });

    }

    /**
     * 没有路線规划的对话框
     **/
    private void noRouteDialog() {
        // Shown for NET_ERROR_NO_ROUTE.
        L.w(TAG + "noRouteDialog()");
        AlertDialog.Builder noRouteBuilder = new AlertDialog.Builder(this);
        noRouteBuilder.setMessage(getResources().getString(R.string.android_lastmilenavigation_dialog_title_no_route));
        noRouteBuilder.setPositiveButton(getResources().getString(R.string.android_lastmilenavigation_dialog_ok_no_route), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                noRouteDialog = null;
            }
        });
        noRouteBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isOK = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    noRouteDialog = null;
                    isOK = false;
                }
                return isOK;
            }
        });
        noRouteDialog = noRouteBuilder.create();
        noRouteDialog.show();
    }

    /**
     * 释放所有dialog
     */
    private void dismissAllDialog() {
        // Closes the loading dialog and the four route-error dialogs. The GPS, no-map-app and
        // map-selection dialogs are left open here and are closed separately in onDestroy.
        L.i(TAG + "dismissAllDialog()");
        //加载等待框
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        //超时dialog
        if (timeOutDialog != null) {
            timeOutDialog.dismiss();
            timeOutDialog = null;
        }
        //网络不可用dialog
        if (netbuilderDialog != null) {
            netbuilderDialog.dismiss();
            netbuilderDialog = null;
        }
        //抛出异常dialog
        if (anErrorBuilderDialog != null) {
            anErrorBuilderDialog.dismiss();
            anErrorBuilderDialog = null;
        }
        //无法规划路线dialog
        if (noRouteDialog != null) {
            noRouteDialog.dismiss();
            noRouteDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG + "onDestroy()" + ",mLastMileNavigationApi.close()");
        // Stops a pending one-shot location request so its callback cannot start a route after the
        // activity is gone.
        if (mLocationListener != null) {
            mAALLocationManager.removeUserLocationUpdates(mLocationListener);
            mLocationListener = null;
        }
        dismissAllDialog();
        if (GPSDialog != null) {
            GPSDialog.dismiss();
            GPSDialog = null;
        }
        if (NAMDialog != null) {
            NAMDialog.dismiss();
            NAMDialog = null;
        }
        if (selectMapDialog != null) {
            selectMapDialog.dismiss();
            selectMapDialog = null;
        }
        // Closes the API after all dialogs are dismissed, just before the superclass teardown.
        mLastMileNavigationApi.close();
        super.onDestroy();

    }

    /**
     * 用于对api返回信息进行处理
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores every message once the activity is finishing, so no dialog is shown or route
            // drawn during shutdown.
            if (!isFinishing()) {
                switch (msg.what) {
                    case DISMISS_DIALOG:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        break;
                    case LOCATION_LINE:
                        if (msg.arg1 == LastMileNavigationApi.SEARCH_ROUTE_RESULT_S) {
                            // Draws the route first, then closes the loading and error dialogs.
                            setRoute((List<AALLocation>) msg.obj);
                            dismissAllDialog();
                        } else if (msg.arg1 == LastMileNavigationApi.SEARCH_ROUTE_RESULT_F) {
                            // Clears earlier dialogs and any GPS prompt, then shows exactly one
                            // dialog chosen by arg2. Example: getRoute with no location service
                            // posts arg2 NET_ERROR_NO_NETWORK, which ends in setNetwork. An arg2
                            // outside the four codes shows nothing.
                            dismissAllDialog();
                            if (GPSDialog != null) {
                                GPSDialog.dismiss();
                            }
                            //网络不可用
                            if (msg.arg2 == LastMileNavigationApi.NET_ERROR_NO_NETWORK) {
                                setNetwork();
                            }//抛出异常Exception
                            else if (msg.arg2 == LastMileNavigationApi.NET_ERROR_UNKNOWN_ERROR) {
                                anErrorDialog();
                            }//超时
                            else if (msg.arg2 == LastMileNavigationApi.NET_ERROR_TIME_OUT) {
                                timeOutDialog();
                            }//无法规划路线
                            else if (msg.arg2 == LastMileNavigationApi.NET_ERROR_NO_ROUTE) {
                                noRouteDialog();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Customerversion
     */
    private void toast() {
        // Shown when the chosen map app is reported as not usable.
        Toast.makeText(this, getText(R.string.android_lastmilenavigation_toast_customversion),
                Toast.LENGTH_LONG).show();
    }
}
