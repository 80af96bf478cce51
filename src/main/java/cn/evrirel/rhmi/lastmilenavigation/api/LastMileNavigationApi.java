/*
 * Serves a last-mile navigation screen by turning coordinates into readable addresses through
 * LastMileNavigationClient. It keeps the destination, an optional stop-over and the start position
 * in LastMileNavigationDBManager, and asks the route search library for a walking route whose
 * result is posted to a caller's Handler. It also builds map markers, finds installed map apps and
 * builds the URI that hands a route to one of them, and broadcasts DESTINATION_CHANGE. One
 * instance owns a client, a database manager and a RouteSearch, all created in the constructor.
 * close releases the first two, after which address lookups fail inside the client and come back
 * as empty strings.
 */
package cn.evrirel.rhmi.lastmilenavigation.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;

import cn.evrirel.rhmi.autonaviservices.util.AALAutoNaviConversion;
import cn.evrirel.rhmi.lastmilenavigation.R;
import cn.evrirel.rhmi.lastmilenavigation.api.db.LastMileNavigationDBManager;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.Destination;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.MapApp;
import cn.evrirel.rhmi.lastmilenavigation.api.gson.ReGeocodeResult;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LastMileNavigationApi {

    /**
     * Prefix of reGeocode cache keys; the full key appends the language, the latitude, "_" and the
     * longitude, so "zh", 31.2 and 121.5 give "reGeocode_zh31.2_121.5".
     */
    private static final String CASH_KEY_RE_GEOCODE = "reGeocode_";
    /**
     * Broadcast action sent when the destination changes.
     */
    public static final String DESTINATION_CHANGE = "cn.evrirel.rhmi.lastmilenavigation.DESTINATION_CHANGE";

    /**
     * Icon ids read by getMapMarkerOptions and getBitMap; each picks a drawable and an anchor, and
     * any other value falls back to the start drawable with a separate default anchor.
     */
    public static final int MARKER_ICON_START = 1;
    public static final int MARKER_ICON_DES = 2;
    public static final int MARKER_ICON_STP = 3;
    public static final int MARKER_ICON_CCP = 4;

    /**
     * Sent as arg1 of the Handler message from getRoute to mark failure or success.
     */
    public static final int SEARCH_ROUTE_RESULT_F = 0;
    public static final int SEARCH_ROUTE_RESULT_S = 1;
    /**
     * Sent as arg2 of a failed getRoute message; a successful message carries 0 there and the
     * route list as obj, so the equal values of NET_ERROR_NO_NETWORK and SEARCH_ROUTE_RESULT_S
     * never share a slot.
     */
    public static final int NET_ERROR_NO_NETWORK = 1;
    public static final int NET_ERROR_UNKNOWN_ERROR = 2;
    public static final int NET_ERROR_TIME_OUT = 3;
    public static final int NET_ERROR_NO_ROUTE = 4;

    private LastMileNavigationClient client;
    private LastMileNavigationDBManager dbManager;
    private Context context;
    /**
     * In-memory reGeocode results, consulted before any network request and kept only for the life
     * of this instance.
     */
    private HashMap<String, String> cache;
    /**
     * Shared by all getRoute calls; each call installs a new listener, so a result is delivered to
     * the handler and message code of the most recent call.
     */
    private RouteSearch routeSearch;

    public LastMileNavigationApi(Context context) {
        this.context = context;
        client = new LastMileNavigationClient();
        cache = new HashMap<>();
        routeSearch = new RouteSearch(context);
        dbManager = LastMileNavigationDBManager.getInstance(this.context);
    }

    public void close() {
        L.d("API close");
        // The database is closed on the calling thread, while the client is closed on a new
        // thread, so this method returns before "API close done" is logged.
        dbManager.closeDB();
        new Thread() {
            @Override
            public void run() {
                client.close();
                L.d("API close done");
            }
        }.start();
    }

    /**
     * Returns the address text, or an empty string when the client returns null or throws; a
     * LastMileNavigationException is logged here and not passed on.
     */
    public String reGeocode(String lan, double latitude, double longitude) {
        L.d("API reGeocode lan = %s (%s,%s)", lan, latitude, longitude);
        StringBuilder address = new StringBuilder();
        // A cache hit skips the network request entirely.
        if (cache.containsKey(CASH_KEY_RE_GEOCODE + lan + latitude + "_" + longitude)) {
            address.append(cache.get(CASH_KEY_RE_GEOCODE + lan + latitude + "_" + longitude));
        } else {
            try {
                // Languages starting with "zh" join the parts with no space, all others with one
                // space; English with region "X", city "Y" and district "Z" gives "X Y Z".
                String separator = lan.startsWith("zh") ? "" : " ";
                ReGeocodeResult result = client.reGeocode(lan, latitude, longitude);
                if (result == null) {
                    return address.toString();
                }

                // When region and city name match ignoring case, the region is dropped to avoid
                // repeating it: region "A", city "a" and district "B" in English give "a B".
                if (result.getRegion().equalsIgnoreCase(result.getCityname())) {
                    address.append(result.getCityname()).append(separator).append(result.getDistrict());
                } else {
                    address.append(result.getRegion()).append(separator).append(result.getCityname())
                            .append(separator).append(result.getDistrict());
                }

                // Append the first road, otherwise the first POI, otherwise the first crossing.
                if (!result.getRoad_list().isEmpty()) {
                    address.append(separator).append(result.getRoad_list().get(0).getName());
                } else if (!result.getPoi_list().isEmpty()) {
                    address.append(separator).append(result.getPoi_list().get(0).getName());
                } else if (!result.getCross_list().isEmpty()) {
                    address.append(separator).append(result.getCross_list().get(0).getName());
                }
            } catch (LastMileNavigationClient.LastMileNavigationException e) {
                L.e("API reGeocode LastMileNavigationException %s", e.toString());
            }
        }
        return address.toString();
    }

    /**
     * Replaces the stored destinations with the new ones and returns true only when the
     * destination address, and the stop-over address if one was given, came back non-empty;
     * records are stored even when an address is empty.
     */
    public boolean sendDes(String lan, double desLat, double desLon,
                           double stopOverLat, double stopOverLon) {
        L.d("API onVehicleDataReceived des(%s,%s) stp(%s,%s) lan %s", desLat, desLon, stopOverLat,
                stopOverLon, lan);
        boolean isSucceed = false;

        // Cleared before anything is added, so entries from an earlier call never mix with the new
        // ones.
        dbManager.clearDestination();
        String desAddress = reGeocode(lan, desLat, desLon);
        if (!desAddress.isEmpty()) {
            isSucceed = true;
        }

        // A stop-over is taken only when both coordinates are non-zero; a zero on either axis
        // means there is none.
        if (stopOverLat != 0.0 && stopOverLon != 0.0) {
            String stpAddress = reGeocode(lan, stopOverLat, stopOverLon);
            isSucceed = isSucceed && !stpAddress.isEmpty();
            // The stop-over record is added before the destination record.
            dbManager.addDestination(new Destination(stopOverLat, stopOverLon, stpAddress, true));
        }
        dbManager.addDestination(new Destination(desLat, desLon, desAddress, false));
        L.d("API onVehicleDataReceived return %s", isSucceed);
        return isSucceed;
    }

    public List<Destination> getDestinations() {
        L.d("API getDestinations");
        return dbManager.getDestination();
    }

    public Location getStartPosition() {
        L.d("API getStartPosition");
        return dbManager.getStartPosition();
    }

    public void setStartPosition(double lat, double lng) {
        L.d("API setStartPosition (%s,%s)", lat, lng);
        // The old start position is cleared before the new value is written.
        dbManager.clearStartPosition();
        dbManager.setStartPosition(lat, lng);
    }

    /**
     * Builds a non-draggable marker without an info window, using the bitmap from getBitMap, the
     * given position and the label as its title.
     */
    public MapMarkerOptions getMapMarkerOptions(double latitude, double longitude,
                                                int markerIcon, String lable) {
        MapMarkerOptions mMapMarkerOptions = new MapMarkerOptions()
                .setIcon(getBitMap(markerIcon))
                .setPosition(new AALLocation(latitude, longitude))
                .setDraggable(false)
                .setShowInfoWindow(false)
                .setTitle(lable);

        // The anchor is the fraction of the icon's width and height placed on the coordinate;
        // 0.50, 0.92 puts the point at the horizontal centre, 92% of the way down.
        switch (markerIcon) {
            case MARKER_ICON_START:
                mMapMarkerOptions.setAnchor(0.50f, 0.92f);
                L.i("MARKER_ICON_START");
                break;
            case MARKER_ICON_DES:
                mMapMarkerOptions.setAnchor(0.38f, 0.90f);
                L.i("MARKER_ICON_DES");
                break;
            case MARKER_ICON_STP:
                mMapMarkerOptions.setAnchor(0.40f, 0.90f);
                L.i("MARKER_ICON_STP");
                break;
            case MARKER_ICON_CCP:
                mMapMarkerOptions.setAnchor(0.50f, 0.92f);
                L.i("MARKER_ICON_CCP");
                break;
            default:
                mMapMarkerOptions.setAnchor(0.46f, 0.94f);
                L.i("default_icon");
                break;
        }

        return mMapMarkerOptions;
    }

    /**
     * Starts an asynchronous walking route search and returns at once; the outcome arrives later
     * as a message with what = msgWhat on the given handler.
     */
    public void getRoute(final AALLocation start, final AALLocation destination,
                         final Handler handler, final int msgWhat) {
        L.d("API getRoute");
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
                L.d("API onWalkRouteSearched rCode = %s", rCode);
                // rCode 0 means the search ran, but a null result or an empty path list is still
                // reported as a failure with NET_ERROR_NO_ROUTE.
                if (rCode == 0) {
                    if (result == null || result.getPaths() == null
                            || result.getPaths().size() <= 0) {
                        L.d("API getRoute empty result");
                        handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_ROUTE_RESULT_F,
                                NET_ERROR_NO_ROUTE));
                    } else {
                        // Only the first path is used: its steps' polyline points are converted in
                        // order and then framed by the exact start and destination, so two steps
                        // of three points each yield eight locations.
                        List<AALLocation> route = new ArrayList<>();
                        for (WalkStep walkStep : result.getPaths().get(0).getSteps()) {
                            for (LatLonPoint latLonPoint : walkStep.getPolyline()) {
                                route.add(AALAutoNaviConversion.convertAutoNaviToAAlLatLng
                                        (latLonPoint));
                            }
                        }
                        route.add(0, start);
                        route.add(destination);
                        handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_ROUTE_RESULT_S,
                                0, route));
                    }
                } else if (rCode == 21 || rCode == 22 || rCode == 26 || rCode == 27
                        || rCode == 28 || rCode == 29 || rCode == 30) {//Network connection error
                    // Each code in the list above gets the same NET_ERROR_NO_NETWORK reply.
                    handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_ROUTE_RESULT_F,
                            NET_ERROR_NO_NETWORK));
                } else if (rCode == 23) {//Network request timeout
                    handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_ROUTE_RESULT_F,
                            NET_ERROR_TIME_OUT));
                } else {//UNKNOWN_ERROR
                    // Any other non-zero code, including ones not listed, ends here.
                    handler.sendMessage(handler.obtainMessage(msgWhat, SEARCH_ROUTE_RESULT_F,
                            NET_ERROR_UNKNOWN_ERROR));
                }
            }
        });

        // The query takes plain degrees, so the NonE6 getters are used for both ends.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                new RouteSearch.FromAndTo(
                        new LatLonPoint(start.getLatitudeAsNonE6Value(),
                                start.getLongitudeAsNonE6Value()),
                        new LatLonPoint(destination.getLatitudeAsNonE6Value(),
                                destination.getLongitudeAsNonE6Value())
                ),
                0);

        // The listener is installed before this call so that the asynchronous result always finds
        // it.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * Decodes a new bitmap from resources on every call; unknown ids reuse the start drawable.
     */
    private Bitmap getBitMap(int markerIcon) {
        Bitmap bitmap;

        switch (markerIcon) {
            case MARKER_ICON_START:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lmn_map_start);
                break;
            case MARKER_ICON_DES:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lmn_map_des);
                break;
            case MARKER_ICON_STP:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lmn_map_stp);
                break;
            case MARKER_ICON_CCP:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lmn_map_ccp);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lmn_map_start);
                break;
        }

        return bitmap;
    }

    /**
     * Keeps only the entries of MapApp.getMapApps whose package is installed, in the list's
     * original order.
     */
    public List<MapApp> getMapApps() {
        List<MapApp> mapApps = new ArrayList<>();
        for (MapApp mapApp : MapApp.getMapApps(context)) {
            if (checkPackage(mapApp.getPackageName())) {
                mapApps.add(mapApp);
            }
        }
        return mapApps;
    }

    /**
     * Returns false for a null or empty name without asking the package manager; otherwise true
     * exactly when the package manager knows the name.
     */
    public boolean checkPackage(String packageName) {
        boolean isCheckPackage = false;
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            isCheckPackage = true;
        } catch (PackageManager.NameNotFoundException ignored) {
            isCheckPackage = false;
        }
        return isCheckPackage;
    }

    /**
     * Builds a launch URI with start and destination coordinates for the chosen app, or "" for an
     * app number with no case; a null or empty destination name is replaced by a localized default
     * string.
     */
    public String getURI(MapApp mapApp, double startLat, double startLng,
                         double desLat, double desLng, String destination) {
        String uri = "";
        if (destination == null || destination.isEmpty()) {
            destination = context.getString(R.string.android_lastmilenavigation_url_destination);
        }
        switch (mapApp.getAppNo()) {
            case MapApp.AMap:
                // The first and third cases build the same string with start and destination
                // names; the second case carries coordinates only.
                uri = "androidamap://route?slat=" + startLat
                        + "&slon=" + startLng
                        + "&sname=" +
                        context.getString(R.string.android_lastmilenavigation_url_startpoint)
                        + "&dlat=" + desLat
                        + "&dlon=" + desLng
                        + "&dname=" + destination
                        + "&dev=" + 0
                        + "&m=" + 0
                        + "&t=" + 4
                        + "&showType=1";
                break;
            case MapApp.BaiDuMap:
                uri = "bdapp://map/direction?origin=" + startLat + "," + startLng + "&destination="
                        + desLat + "," + desLng + "&mode=walking&coord_type=gcj02";
                break;
            case MapApp.AMapCustom:
                uri = "androidamap://route?slat=" + startLat
                        + "&slon=" + startLng
                        + "&sname=" +
                        context.getString(R.string.android_lastmilenavigation_url_startpoint)
                        + "&dlat=" + desLat
                        + "&dlon=" + desLng
                        + "&dname=" + destination
                        + "&dev=" + 0
                        + "&m=" + 0
                        + "&t=" + 4
                        + "&showType=1";
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Every package other than the one compared on the next line counts as usable, as does that
     * package when it is not installed. For that package, the leading digits of versionName
     * decide: "8.1.0" gives 8 and is usable, "4.5" gives 4 and is not.
     */
    public boolean isUseable(String pachagename) {
        boolean isUseable = false;
        boolean isAutonaviMap = pachagename.equals("com.autonavi.minimap");
        try {
            if (isAutonaviMap) {
                PackageManager pm = context.getPackageManager();
                String versionName = pm.getPackageInfo(pachagename, 0).versionName;
                // Splitting with limit 2 on the first non-digit keeps only the leading digits, so
                // "10.2" becomes "10" and "V8" becomes "".
                versionName = versionName.split("\\D", 2)[0];
                try {
                    Integer.parseInt(versionName);
                } catch (NumberFormatException e) {
                    // A version name not starting with a digit counts as too old.
                    versionName = "0";
                }
                if (Integer.parseInt(versionName) <= 4)//Need to upgrade
                {
                    isUseable = false;
                } else {
                    isUseable = true;
                }
            } else {
                isUseable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isUseable = true;
        }
        return isUseable;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 13sp at scaledDensity 1.5 gives
     * 19.5 + 0.5 = 20.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Same rounding in reverse: 25px at scaledDensity 1.5 gives 16.67 + 0.5, cast to 17.
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Sends DESTINATION_CHANGE with no extras through the application context; nothing is sent
     * when context is null.
     */
    public void notifyDestinationChange() {
        Intent intent = new Intent();
        intent.setAction(DESTINATION_CHANGE);
        if (context != null) {
            context.getApplicationContext().sendBroadcast(intent);
            L.d("API notifyDestinationChange");
        }
    }
}
