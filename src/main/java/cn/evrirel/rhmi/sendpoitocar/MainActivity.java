/*
 * Shows a map where a long press drops a point, looks up its address in the background and sends
 * it to the car through SendPoiToCarApi; it also opens the search, contact, appointment, history
 * and favorite screens. A long press builds a POI and marker and starts reverse geocoding. The
 * result comes back to handler as a RE_GEOCODE message and is kept only if it matches longPressId.
 * Sending starts a thread that waits a random time and then posts PROGRESS_BAR. A location
 * listener keeps locationStr, the region code, current and stores it in preferences so the other
 * screens receive it.
 */
package cn.evrirel.rhmi.sendpoitocar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evrirel.rhmi.autonaviservices.location.AALAutoNaviLocationManager;
import cn.evrirel.rhmi.autonaviservices.maps.AALAutoNaviMapFragmentFactory;
import cn.evrirel.rhmi.sendpoitocar.api.SendPoiToCarApi;
import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarAppointmentActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarContactActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarDetailActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarFavoriteActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarHistoryActivity;
import cn.evrirel.rhmi.sendpoitocar.ui.SendPoiToCarSearchActivity;

import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.geoutility.manager.AALLocationRequestType;
import de.evrirel.sdk.userinterface.fragment.AALMapFragment;
import de.evrirel.sdk.userinterface.fragment.IAALMapFragment;
import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.AALCameraPosition;
import de.evrirel.sdk.utility.maps.AALMarker;

import java.util.Random;

/**
 * Listeners and the handler share the state held in currentMarker, userPoi, longPressId and
 * pointDown. onCreate must run initID before initView, because initView attaches listeners to the
 * views initID finds.
 */
public class MainActivity extends FragmentActivity {
    private SendPoiToCarApi sendPoiToCarApi;
    private ImageButton _ib_sptc_popwindow_more;
    private RelativeLayout _sptc_back_app;
    private AudiSearchView _sptc_main_search_view;
    private RelativeLayout _sptc_main_search_view_click;
    private RelativeLayout _sptc_rl_main_map_footer;
    private TextView _sptc_tv_point_map_poiname;
    private TextView _sptc_tv_point_map_address;
    private RelativeLayout _sptc_rl_main_map_send;
    private TextView _sptc_tv_main_map_send;
    private ImageView _sptc_iv_main_map_send;
    private ImageView _sptc_iv_main_detail;
    private ProgressBar _sptc_pb_main_map_send;
    private RelativeLayout _sptc_rl_main_detail;
    private AALMapFragment mapFragment;
    private AALMarker currentMarker;
    /**
     * The point shown in the footer. It is replaced on each long press and again by the geocoding
     * result, and the send and detail buttons act on it.
     */
    private POI userPoi = null;
    private Context mContext;
    private Intent intent;
    /**
     * Id of the POI from the newest long press. Geocoding results with any other id are late
     * answers for a point already replaced, and the handler drops them.
     */
    private String longPressId;
    private PopupWindow morePopupWindow;
    /**
     * Region code taken from the location's "AdCode" extra. It is passed to the search, contact,
     * appointment and favorite screens under LOCATION_CODE.
     */
    private String locationStr = NULLADDRESS;

    private AlertDialog GPSDialog;
    private AlertDialog.Builder GPSBuilder;

    /**
     * Makes onStart set up the map only once, on the first start, so returning from another screen
     * keeps the user's camera position.
     */
    private boolean firstEnter = true;
    /**
     * True while the send progress thread is waiting. Long presses are ignored in that time, so
     * the footer can't switch to a new point before the PROGRESS_BAR message resets it.
     */
    private boolean pointDown = false;

    /**
     * Static, so one timestamp is shared by every caller of isFastDoubleClick, including the
     * detail and contact buttons.
     */
    private static long lastClickTime;

    /**
     * @return true if the previous click was less than 400 ms ago
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Every call updates lastClickTime, even when it reports a fast click. Example: calls at
        // 1000 ms and 1300 ms give timeD = 300, which returns true; a third call at 2000 ms gives
        // 700, which returns false. The first call ever sees a huge gap and returns false.
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return 0 < timeD && timeD < 400 ? true : false;
    }

    private SharedPreferences sharedPreferences;

    private AALLocationManager mAALLocationManager;
    private LocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sptc_activity_main);
        L.i(TAG + "onCreate()");
        // initID fills the view fields that initView then wires up, so this order must stay.
        initID();
        initView();
        mContext = this;
        // Creates mapFragment, which onStart uses right after this method returns.
        setAudiMapFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstEnter) {
            // The first start turns on the my-location layer and zooms the camera to level 15. The
            // map search view is hidden because the activity has its own search bar.
            mapFragment.getMap().setMyLocationEnabled(true);
            mapFragment.getMap().moveCamera(15);
            mapFragment.setSearchViewVisible(false);
            firstEnter = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Back presses are used in layers: the first one removes the dropped marker and its
        // footer, the next one closes the popup menu, and only then does the default back handling
        // run. Each press does just one of these.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentMarker != null) {
            mapFragment.deleteMarker(currentMarker.getId());
            currentMarker = null;
            _sptc_rl_main_map_footer.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            morePopupWindow = null;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Builds the map fragment, puts it into its container and attaches the long-click, click and
     * marker-click listeners that drive the footer.
     */
    public void setAudiMapFragment() {

        L.i(TAG + "setAudiMapFragment()");

        AALAutoNaviMapFragmentFactory factory = new AALAutoNaviMapFragmentFactory();
        mapFragment = factory.getMapFragment();
        // Runs any fragment transactions still queued before the replace. commitAllowingStateLoss
        // lets the replace go through even after the state has been saved.
        getSupportFragmentManager().executePendingTransactions();
        getSupportFragmentManager().beginTransaction().replace(R.id._sptc_main_fl_amap, mapFragment).commitAllowingStateLoss();

        mapFragment.setOnMapLongClickListener(new IAALMapFragment.AALOnMapLongClickListener() {

            @Override
            public void onMapLongClick(AALLocation location) {

                L.i(TAG + "onMapLongClick.onClick()");

                _sptc_iv_main_detail.setVisibility(View.VISIBLE);
                // While a send is in progress, pointDown is true and the long press is ignored.
                if (pointDown == false) {
                    if (currentMarker != null) {
                        mapFragment.deleteMarker(currentMarker.getId());
                        currentMarker = null;
                    }
                    POI poi = new POI(location);
                    userPoi = poi;
                    // The marker is drawn from the new POI before its address is known. The -1 and
                    // true are passed to getMapMarkerOptions as they are.
                    currentMarker = mapFragment.addMarker(sendPoiToCarApi.getMapMarkerOptions(poi, -1, true));
                    _sptc_rl_main_detail.setEnabled(true);

                    // Reverse geocoding runs asynchronously and reports to handler with
                    // RE_GEOCODE. longPressId is set right after it, and the handler compares
                    // results against it.
                    sendPoiToCarApi.getReGeocodePOI(poi, handler, RE_GEOCODE);
                    longPressId = poi.getId();
                    // Placeholder name and address stay on the POI until geocoding fills them. The
                    // footer shows loading text in the meantime.
                    poi.setName(getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
                    poi.setAddress(NULLADDRESS);
                    _sptc_rl_main_map_footer.setVisibility(View.VISIBLE);
                    _sptc_tv_point_map_poiname.setVisibility(View.VISIBLE);
                    _sptc_tv_point_map_poiname.setText(getString(R.string.android_sendpoitocar_tab_address_loading));
                    _sptc_tv_point_map_address.setVisibility(View.VISIBLE);
                    _sptc_tv_point_map_address.setText(getString(R.string.android_sendpoitocar_tab_address_loading_more_info));
                    _sptc_pb_main_map_send.setVisibility(View.GONE);
                    // Puts the send button back in its unsent state, since a new point has not
                    // been sent yet.
                    pointSend();
                }

            }
        });

        mapFragment.setOnMapClickListener(new IAALMapFragment.AALOnMapClickListener() {

            @Override
            public void onMapClick(AALLocation location) {
                // A tap on the map dismisses the dropped point. Taps do nothing when there is no
                // marker.
                if (currentMarker != null) {
                    L.i(TAG + "onMapClick.onClick()");
                    mapFragment.deleteMarker(currentMarker.getId());
                    currentMarker = null;
                    _sptc_rl_main_map_footer.setVisibility(View.GONE);
                }
            }
        });

        mapFragment.setOnItemClickListener(new IAALMapFragment.AALOnItemClickListener() {

            @Override
            public void onInfoWindowClick(AALMarker marker) {

            }

            @Override
            public void onMarkerClick(AALMarker marker) {

                L.i(TAG + "onMarkerClick.onClick()");

                AALCameraPosition n = mapFragment.getMap().getCameraPosition();

                // Centers the camera on the tapped marker and keeps the current tilt, zoom and
                // bearing.
                mapFragment.getMap().animateCamera(
                        new AALCameraPosition(n.getTilt(), n.getZoom(), n.getBearing(), marker.getLocation()));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DETAIL_REQUEST:
                // The detail screen returns DETAIL_RESULT when the point was sent from there. The
                // point is marked as sent and the button switches to its sent state, so it can't
                // be sent twice.
                if (resultCode == DETAIL_RESULT) {
                    userPoi.setHasSend(true);
                    if (userPoi.isHasSend()) {
                        pointSent();
                    } else {
                        pointSend();
                    }
                }
                break;
        }
    }

    private void initID() {
        L.i(TAG + "initID()");

        _sptc_back_app = (RelativeLayout) findViewById(R.id._sptc_back_app);
        _ib_sptc_popwindow_more = (ImageButton) findViewById(R.id._ib_sptc_popwindow_more);
        _sptc_main_search_view = (AudiSearchView) findViewById(R.id._sptc_main_search_view);
        _sptc_main_search_view_click = (RelativeLayout) findViewById(R.id._sptc_main_search_view_click);
        _sptc_rl_main_map_footer = (RelativeLayout) findViewById(R.id._sptc_rl_main_map_footer);
        _sptc_tv_point_map_poiname = (TextView) findViewById(R.id._sptc_tv_point_map_poiname);
        _sptc_tv_point_map_address = (TextView) findViewById(R.id._sptc_tv_point_map_address);
        _sptc_rl_main_map_send = (RelativeLayout) findViewById(R.id._sptc_rl_main_map_send);
        _sptc_tv_main_map_send = (TextView) findViewById(R.id._sptc_tv_main_map_send);
        _sptc_iv_main_map_send = (ImageView) findViewById(R.id._sptc_iv_main_map_send);
        _sptc_iv_main_detail = (ImageView) findViewById(R.id._sptc_iv_main_detail);
        _sptc_pb_main_map_send = (ProgressBar) findViewById(R.id._sptc_pb_main_map_send);
        _sptc_rl_main_detail = (RelativeLayout) findViewById(R.id._sptc_rl_main_detail);
    }

    /**
     * Sets up the API, the location tracking and every click listener. It also checks whether the
     * dialog about location being off is needed.
     */
    private void initView() {
        L.i(TAG + "initView()");
        intent = new Intent();
        sendPoiToCarApi = new SendPoiToCarApi(MainActivity.this);
        // LOCATION_CODE is used both as the preferences file name and as the key of the stored
        // region code.
        sharedPreferences = getSharedPreferences(LOCATION_CODE, Context.MODE_PRIVATE);
        /**
         * Register location listener
         *
         */
        mAALLocationManager = AALAutoNaviLocationManager.getInstance(getApplicationContext());

        // The region code comes from the last known location's "AdCode" extra when it is there and
        // not empty. Otherwise the code stored by an earlier update is used, which is empty on a
        // first run.
        Location location = mAALLocationManager.getBestLastUserLocation(1);
        if (location != null && !location.getExtras().getString("AdCode", "").isEmpty()) {
            locationStr = location.getExtras().getString("AdCode", "");
        } else {
            locationStr = sharedPreferences.getString(LOCATION_CODE, "");
        }


        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only a non-empty code replaces locationStr. It is then broadcast with the
                // "location" extra and stored with commit, a synchronous write, so the next start
                // can use it as the fallback.
                String adCode = location.getExtras().getString("AdCode");
                if (adCode != null && !adCode.isEmpty()) {
                    locationStr = adCode;
                    Intent i = new Intent();
                    i.setAction("cn.evrirel.action.broadcast");
                    i.putExtra("location", locationStr);
                    sendBroadcast(i);
                    sharedPreferences.edit().putString(LOCATION_CODE, locationStr).commit();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        mAALLocationManager.requestUserLocationUpdates(AALLocationRequestType.HighAccuracy, mLocationListener);

        _sptc_back_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        _ib_sptc_popwindow_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMorePopWindow();
            }
        });

        // The search container, the search view, its left icon and its text field all lead to the
        // search screen. Clicks and long clicks both do this, so no touch on the search bar opens
        // the keyboard here.
        _sptc_main_search_view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });

        _sptc_main_search_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });

        _sptc_main_search_view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return startSearchActivity();
            }
        });

        // SEARCH
        ImageView iv = (ImageView) _sptc_main_search_view.findViewById(R.id.sdk_navigation_SearchView_IC_LEFT);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });

        iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return startSearchActivity();
            }
        });

        // SEARCH FIELD
        AutoCompleteTextView actv = (AutoCompleteTextView) _sptc_main_search_view
                .findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        actv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });

        actv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return startSearchActivity();
            }
        });
        // Hides the cursor because the field is only a button for opening the search screen and
        // never takes input.
        actv.setCursorVisible(false);

        _sptc_rl_main_map_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends only when a point is on the map and has not been sent yet. Both flags are
                // set again on the next long press.
                if (currentMarker != null && !userPoi.isHasSend()) {
                    String poiName = userPoi.getName();
                    String poiAddress = userPoi.getAddress();
                    // Empty name and address are filled with placeholder values before sending, so
                    // the car gets a named point even when geocoding returned nothing.
                    if (poiName == null || poiName.isEmpty()) {
                        userPoi.setName(getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
                        L.i(TAG + "_sptc_rl_main_map_send.onClick(),poiName = %s, poiAddress = %s", "Unknown address", "Unknown address");
                    }
                    if (poiAddress == null || poiAddress.isEmpty()) {
                        userPoi.setAddress(NULLADDRESS);
                    }
                    L.i(TAG + "_sptc_rl_main_map_send.onClick(),poiName = %s, poiAddress = %s", poiName, poiAddress);
                    sendPoiToCarApi.sendPOI(userPoi);
                    // The point is marked as sent at once and the button is disabled. The progress
                    // bar replaces the label until the PROGRESS_BAR message arrives.
                    userPoi.setHasSend(true);
                    _sptc_rl_main_map_send.setEnabled(false);
                    _sptc_tv_main_map_send.setVisibility(View.INVISIBLE);
                    _sptc_pb_main_map_send.setVisibility(View.VISIBLE);
                    // The wait runs off the main thread. The thread posts to handler instead of
                    // touching views, because views may only be changed on the main thread.
                    new Thread() {
                        public void run() {
                            try {
                                pointDown = true;
                                // progressTime gives 0 to 1800 ms, so the progress bar may show
                                // for no time at all.
                                Thread.sleep((progressTime()));
                                handler.sendEmptyMessageDelayed(PROGRESS_BAR, 0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });

        // Opens the detail screen with the current POI. The result comes back in onActivityResult
        // as DETAIL_REQUEST.
        _sptc_rl_main_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                L.i(TAG + "_sptc_rl_main_detail.onClick(),startActivityForResult(%s)", "SendPoiToCarDetailActivity");
                intent.setClass(MainActivity.this, SendPoiToCarDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(DETAIL_POI, userPoi);
                intent.putExtras(mBundle);
                // A second tap within 400 ms of the last tracked click is ignored, so the detail
                // screen doesn't open twice.
                if (!MainActivity.isFastDoubleClick()) {
                    startActivityForResult(intent, DETAIL_REQUEST);
                }

            }
        });

        // The dialog is shown only when no location service is on. Even then, GPSDialogOpen shows
        // it only if there is no network and GPS is off.
        if (GPSDialog != null) {
            GPSDialog.dismiss();
        }
        if (mAALLocationManager.isAnyLocationServiceEnabled() == false) {
            GPSDialogOpen();
        }


    }

    /**
     * Builds the menu popup the first time, or after it was dismissed and set to null. Otherwise
     * it shows the existing popup again. Each menu entry clears the marker, starts its screen and
     * closes the popup.
     */
    private void showMorePopWindow() {
        L.i(TAG + "showMorePopWindow");

        // The view is inflated on every call but only used when a new popup is built.
        View popView = getLayoutInflater().inflate(
                R.layout.sptc_popwindow_more_main, null);
        if (morePopupWindow == null) {
            morePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable, so a touch outside the
            // popup closes it.
            morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            morePopupWindow.setOutsideTouchable(true);
            Button _bt_sptc_main_my_contact = (Button) popView
                    .findViewById(R.id._bt_sptc_main_my_contact);
            Button _bt_sptc_main_my_appointment = (Button) popView
                    .findViewById(R.id._bt_sptc_main_my_appointment);
            Button _bt_sptc_main_my_sent_history = (Button) popView
                    .findViewById(R.id._bt_sptc_main_my_sent_history);
            Button _bt_sptc_main_my_favorite = (Button) popView
                    .findViewById(R.id._bt_sptc_main_my_favorite);

            _bt_sptc_main_my_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the contact entry is guarded against fast double clicks. It shares the
                    // static timestamp with the detail button.
                    if (!MainActivity.isFastDoubleClick()) {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, SendPoiToCarContactActivity.class);
                        intent.putExtra(LOCATION_CODE, locationStr);
                        clearMarker();
                        L.i(TAG + "startActivity(%s)", "SendPoiToCarContactActivity");
                        startActivity(intent);
                        dissmissMorePopWindow();
                    }
                }
            });

            _bt_sptc_main_my_appointment
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent();
                            intent.setClass(MainActivity.this,
                                    SendPoiToCarAppointmentActivity.class);
                            intent.putExtra(LOCATION_CODE, locationStr);
                            clearMarker();
                            // The log names the contact screen, but the intent opens the
                            // appointment screen.
                            L.i(TAG + "startActivity(%s)", "SendPoiToCarContactActivity");
                            startActivity(intent);
                            dissmissMorePopWindow();
                        }
                    });

            _bt_sptc_main_my_sent_history
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            L.i(TAG + "_sptc_history.onClick()");
                            intent = new Intent();
                            intent.setClass(MainActivity.this,
                                    SendPoiToCarHistoryActivity.class);
                            clearMarker();
                            L.i(TAG + "startActivity(%s)", "SendPoiToCarHistoryActivity");
                            startActivity(intent);
                            dissmissMorePopWindow();
                        }
                    });

            _bt_sptc_main_my_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.i(TAG + "startAcitvity(SendPoiToCarMyFavoriteActivity)");
                    intent = new Intent();
                    intent.setClass(mContext,
                            SendPoiToCarFavoriteActivity.class);
                    intent.putExtra(LOCATION_CODE, locationStr);
                    clearMarker();
                    L.i(TAG + "startActivity(%s)", "SendPoiToCarMyFavoriteActivity");
                    startActivity(intent);
                    dissmissMorePopWindow();

                }
            });
            morePopupWindow.showAsDropDown(_ib_sptc_popwindow_more);
        } else {
            morePopupWindow.showAsDropDown(_ib_sptc_popwindow_more);
        }
    }

    /**
     * Sets the field to null after dismissing, so the next showMorePopWindow builds a new popup.
     */
    private void dissmissMorePopWindow() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            morePopupWindow = null;
        }
    }

    /**
     * Reuses the shared intent field and passes locationStr as a serializable extra under
     * LOCATION_CODE. The marker is cleared before the screen opens. It always returns true so
     * long-click listeners consume the event.
     */
    private boolean startSearchActivity() {
        intent.setClass(MainActivity.this, SendPoiToCarSearchActivity.class);
        L.i(TAG + "startActivity(" + "%s" + ")", "SendPoiToCarSearchActivity");
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(LOCATION_CODE, locationStr);
        intent.putExtras(mBundle);
        clearMarker();
        startActivity(intent);
        return true;
    }

    /**
     * Removes the dropped marker and hides its footer. When there is no marker it does nothing.
     */
    private void clearMarker() {
        if (currentMarker != null) {
            L.i(TAG + "clearMarker()");
            mapFragment.deleteMarker(currentMarker.getId());
            _sptc_rl_main_map_footer.setVisibility(View.GONE);
            currentMarker = null;
        }
    }

    /**
     * The unsent state: the button is enabled, the send label is shown and the sent icon is
     * hidden.
     */
    private void pointSend() {
        L.i(TAG + "pointSend()");
        _sptc_rl_main_map_send.setEnabled(true);
        _sptc_tv_main_map_send.setVisibility(View.VISIBLE);
        _sptc_iv_main_map_send.setVisibility(View.GONE);
    }

    /**
     * The sent state: the button is disabled and the sent icon replaces the label.
     */
    private void pointSent() {
        L.i(TAG + "pointSent()");
        _sptc_rl_main_map_send.setEnabled(false);
        _sptc_tv_main_map_send.setVisibility(View.GONE);
        _sptc_tv_main_map_send.setVisibility(View.INVISIBLE);
        _sptc_iv_main_map_send.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG + "onDestroy(),sendPoiToCarApi.close()");
        // Stops the location updates registered in initView and closes the API created there.
        mAALLocationManager.removeUserLocationUpdates(mLocationListener);
        sendPoiToCarApi.close();
    }

    /**
     * Built as a field, so it is tied to the thread that constructs the activity, which is the
     * main thread. Geocoding results and the progress thread's message both update views through
     * it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() was called are dropped, so views of a closing
            // activity are never touched.
            if (MainActivity.this.isFinishing())
                return;
            switch (msg.what) {
                case RE_GEOCODE:
                    _sptc_rl_main_detail.setEnabled(true);
                    // arg1: 0 = reverse geocoding succeeded, 1 = failed
                    if (msg.arg1 == SendPoiToCarApi.POI_RE_GEO_CORD_RESULT_S && currentMarker != null
                            && ((POI) msg.obj).getId().equals(longPressId)) {
                        userPoi = (POI) msg.obj;
                        if (userPoi.getId().equals(longPressId)
                                && userPoi.getLatitude() == currentMarker
                                .getLocation().getLatitudeAsNonE6Value()
                                && userPoi.getLongitude() == currentMarker
                                .getLocation().getLongitudeAsNonE6Value()
                                && _sptc_rl_main_map_footer.getVisibility() == View.VISIBLE) {
                            String poiName = userPoi.getName();
                            String poiAddress = userPoi.getAddress();
                            if (poiName == null || poiName.isEmpty()) {
                                _sptc_tv_point_map_poiname.setText(getResources().getString(
                                        R.string.android_sendpoitocar_tab_address_loading_no_address));
                                L.i(TAG + "Handler,RE_GEOCODE,AddressName = %s", "UnKnowAddress");
                            } else {
                                _sptc_tv_point_map_poiname.setText(poiName);
                                L.i(TAG + "Handler,RE_GEOCODE,AddressName = %s", poiName);
                            }
                            // With no address, the address line and detail arrow are hidden and
                            // the detail button is disabled, since there is nothing more to show.
                            if (poiAddress == null || poiAddress.isEmpty()) {
                                _sptc_tv_point_map_address.setVisibility(View.GONE);
                                _sptc_iv_main_detail.setVisibility(View.INVISIBLE);
                                _sptc_rl_main_detail.setEnabled(false);
                            } else {
                                _sptc_tv_point_map_address.setText(poiAddress);
                                _sptc_tv_point_map_address.setVisibility(View.VISIBLE);
                            }
                            _sptc_rl_main_map_footer.setVisibility(View.VISIBLE);
                        }
                    } else if (msg.arg1 == SendPoiToCarApi.POI_RE_GEO_CORD_RESULT_F && currentMarker != null
                            && ((POI) msg.obj).getId().equals(longPressId)) {
                        userPoi = (POI) msg.obj;
                        L.i(TAG + "Handler,RE_GEOCODE,AddressName = %s", "UnKnowAddress");
                        _sptc_tv_point_map_poiname.setText(getResources().getString(R.string.android_sendpoitocar_tab_address_loading_no_address));
                        if (userPoi.getAddress() == null || userPoi.getAddress().equals(NULLADDRESS)) {
                            _sptc_tv_point_map_address.setVisibility(View.GONE);
                            _sptc_iv_main_detail.setVisibility(View.INVISIBLE);
                        }
                        _sptc_rl_main_map_footer.setVisibility(View.VISIBLE);
                        _sptc_rl_main_detail.setEnabled(false);
                    }
                    break;
                case PROGRESS_BAR:
                    // Ends the send animation. The progress bar gives way to the sent icon, long
                    // presses work again and a toast confirms the send.
                    _sptc_pb_main_map_send.setVisibility(View.INVISIBLE);
                    _sptc_iv_main_map_send.setVisibility(View.VISIBLE);
                    pointDown = false;
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.android_sendpoitocar_detail_toast_sent_to_mmi_system), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public static long progressTime() {
        // nextInt(10) gives 0 to 9, times 200 makes 0 to 1800 ms in steps of 200. For example, 4
        // gives an 800 ms wait.
        return new Random().nextInt(10) * 200 ;
    }

    private boolean isGPSEnable() {
        // Checks only the GPS provider. Network location is handled separately in GPSDialogOpen.
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Method to show the GPS dialog ,which contains Setting and Cancel
     *
     */

    private void GPSDialog() {
        L.i(TAG + "GPSDialog()");
        GPSBuilder = new AlertDialog.Builder(this);
        GPSBuilder.setTitle(getResources().getString(
                R.string.android_sendpoitocar_dialog_title_gps));
        GPSBuilder.setMessage(getResources().getString(
                R.string.android_sendpoitocar_dialog_message_gps));
        GPSBuilder.setPositiveButton(
                getResources().getString(R.string.android_sendpoitocar_dialog_cancel_gps),
                new AlertDialog.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GPSBuilder = null;
                    }
                });
        GPSBuilder.setNegativeButton(
                getResources().getString(R.string.android_sendpoitocar_dialog_setting_gps),
                new AlertDialog.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        L.i(TAG + "GPSDialog(),GPSBuilder.onClick(),Setting");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity handles the location source settings, it falls back to
                        // the general settings screen. A failure there is only logged.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                        GPSBuilder = null;
                    }
                });

        GPSBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {

                    L.i(TAG + "GPSDialog(),GPSBuilder.onClick(),Cancel");
                    dialog.dismiss();
                }
                // Returns false so the dialog's own back handling still runs after this listener
                // dismisses it.
                return false;
            }
        });

        GPSDialog = GPSBuilder.create();
        GPSDialog.show();
    }

    /**
     * Shows the dialog only when there is no available active network and GPS is off. It returns
     * whether a network is available, and initView ignores that value.
     */
    private boolean GPSDialogOpen() {

        boolean ifOpen = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is connected, so ifOpen stays false in that
        // case.
        if (manager.getActiveNetworkInfo() != null) {
            ifOpen = manager.getActiveNetworkInfo().isAvailable();
        }
        if (!ifOpen && !isGPSEnable()) {
            GPSDialog();
        }
        return ifOpen;
    }

    private static final String TAG = "(SP2C)";

    /**
     * what-codes for handler messages. PROGRESS_BAR comes from the send thread and RE_GEOCODE from
     * the reverse geocoding call.
     */
    private static final int PROGRESS_BAR = 1013;
    private static final int RE_GEOCODE = 1012;

    public static final String RENAME_POI = "RENAME_POI";
    public static final String POI_ADDRESS = "POI_ADDRESS";

    public static final String DETAIL_POI = "DETAIL_POI";
    public static final String CONTACT_OR_APPOINTMENT_DETAIL_POI = "CONTACT_OR_APPOINTMENT_DETAIL_POI";
    public static final int DETAIL_REQUEST_LISTITEM = 10008;
    /**
     * DETAIL_REQUEST is the request code for the detail screen. DETAIL_RESULT is the result code
     * onActivityResult checks to treat the point as sent.
     */
    public static final int DETAIL_REQUEST = 10006;
    public static final int DETAIL_RESULT = 10005;

    public static final String SPTC_FAVORITE_RESULT = "SPTC_FAVORITE_RESULT";
    public static final String SPTC_HISTORY_RESULT = "SPTC_HISTORY_RESULT";
    public static final int HISTORY_DETAIL_REQUEST_CODE = 1014;
    public static final int FAVORITE_DETAIL_REQUEST_CODE = 1016;
    public static final int FAVORITE_EDITOR_REQUEST_CODE = 1017;
    public static final int FAVORITE_RESULT_CODE = 1019;

    public static final int FAVORITE_AND_SEND_RESULT_CODE = 1019;

    public static final int DETAIL_RESULT_CODE = 1018;

    /**
     * Placeholder address for a point whose address is unknown. The failure branch of the handler
     * compares against it.
     */
    public static final String NULLADDRESS = "";
    public static final String LOCATION_CODE = "LOCATION_CODE";

}
