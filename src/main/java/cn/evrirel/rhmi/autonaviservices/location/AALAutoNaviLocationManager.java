package cn.evrirel.rhmi.autonaviservices.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import de.evrirel.sdk.geoutility.manager.AALLocationManager;
import de.evrirel.sdk.geoutility.manager.AALLocationRequestType;
import de.evrirel.sdk.geoutility.provider.RHMILocationProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location manager of the Auto Navi modules: user fixes come from Android's location providers,
 * car fixes from the car link's location broadcast. Every location handed out carries an extras
 * Bundle with the String "AdCode", the region code of the point ("" outside known regions).
 */
public class AALAutoNaviLocationManager extends AALLocationManager {

    private static final String EXTRA_AD_CODE = "AdCode";

    private static final long MIN_UPDATE_TIME = 1000; // ms
    private static final int RE_GEOCODE_RADIUS = 200; // m

    private static AALAutoNaviLocationManager instance;

    private final LocationManager locationManager;
    private final GeocodeSearch geocodeSearch;
    private final RHMILocationProvider carLocationProvider;
    // Copy-on-write: listeners may remove themselves while being called.
    private final CopyOnWriteArrayList<LocationListener> userListeners = new CopyOnWriteArrayList<LocationListener>();
    private final CopyOnWriteArrayList<LocationListener> carListeners = new CopyOnWriteArrayList<LocationListener>();
    private Location bestUserLocation;
    private Location lastCarLocation;

    public static synchronized AALAutoNaviLocationManager getInstance(Context pContext) {
        if (instance == null) {
            instance = new AALAutoNaviLocationManager(pContext.getApplicationContext());
        }
        return instance;
    }

    private AALAutoNaviLocationManager(Context pContext) {
        locationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        geocodeSearch = new GeocodeSearch(pContext);
        carLocationProvider = new RHMILocationProvider(pContext);
        carLocationProvider.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location pLocation) {
                // The car's broadcast carries no time: the fix is stamped when it arrives.
                pLocation.setTime(System.currentTimeMillis());
                lastCarLocation = withAdCode(pLocation);
                for (LocationListener listener : carListeners) {
                    listener.onLocationChanged(lastCarLocation);
                }
            }
        });
    }

    @Override
    public void startCarLocationUpdates() {
        carLocationProvider.start();
    }

    @Override
    public void stopCarLocationUpdates() {
        carLocationProvider.stop();
    }

    /**
     * HighAccuracy listens to GPS and network, LowPower to network, NoPreference to the passive
     * provider. A listener gets the fixes that are better than the best one so far.
     */
    @Override
    public void requestUserLocationUpdates(AALLocationRequestType pRequestType, LocationListener pListener) {
        userListeners.addIfAbsent(pListener);
        String[] providers;
        switch (pRequestType) {
            case HighAccuracy:
                providers = new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
                break;
            case LowPower:
                providers = new String[] {LocationManager.NETWORK_PROVIDER};
                break;
            default:
                providers = new String[] {LocationManager.PASSIVE_PROVIDER};
                break;
        }
        for (String provider : providers) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME, 0, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void requestCarLocationUpdates(LocationListener pListener) {
        carListeners.addIfAbsent(pListener);
    }

    /**
     * The providers are released when the last listener is gone.
     */
    @Override
    public void removeUserLocationUpdates(LocationListener pListener) {
        userListeners.remove(pListener);
        if (userListeners.isEmpty()) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void removeCarLocationUpdates(LocationListener pListener) {
        carListeners.remove(pListener);
    }

    /**
     * The best of the last fix handed out and the providers' last known ones, or null if it is
     * older than MAX_PAST_TIME or, for ACCURACY_LEVEL_FINE, less accurate than MAX_ACCURACY_FINE.
     */
    @Override
    public Location getBestLastUserLocation(int pAccuracyLevel) {
        Location best = bestUserLocation;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && isBetterLocation(location, best)) {
                best = location;
            }
        }
        return isValid(best, pAccuracyLevel) ? withAdCode(best) : null;
    }

    @Override
    public Location getBestLastCarLocation(int pAccuracyLevel) {
        return isValid(lastCarLocation, pAccuracyLevel) ? lastCarLocation : null;
    }

    @Override
    public boolean isAnyLocationServiceEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A fix from the providers: kept and handed to the user listeners if it is better than the
     * best one so far.
     */
    @Override
    public void onLocationChanged(Location pLocation) {
        if (isBetterLocation(pLocation, bestUserLocation)) {
            bestUserLocation = withAdCode(pLocation);
            for (LocationListener listener : userListeners) {
                listener.onLocationChanged(bestUserLocation);
            }
        }
    }

    /**
     * A much newer fix wins, a much older one loses; otherwise a more accurate one wins, and a
     * newer one wins unless it is less accurate (or, from the same provider, much less accurate).
     */
    @Override
    protected boolean isBetterLocation(Location pNewLocation, Location pCurrentBestLocation) {
        if (pCurrentBestLocation == null) {
            return true;
        }
        long timeDelta = pNewLocation.getTime() - pCurrentBestLocation.getTime();
        if (timeDelta > SIGNIFICANT_TIME_DELTA) {
            return true;
        } else if (timeDelta < -SIGNIFICANT_TIME_DELTA) {
            return false;
        }
        float accuracyDelta = pNewLocation.getAccuracy() - pCurrentBestLocation.getAccuracy();
        boolean sameProvider = pNewLocation.getProvider() == null
                ? pCurrentBestLocation.getProvider() == null
                : pNewLocation.getProvider().equals(pCurrentBestLocation.getProvider());
        return accuracyDelta < 0 || timeDelta > 0 && accuracyDelta == 0
                || timeDelta > 0 && accuracyDelta <= SIGNIFICANT_ACCURACY_DELTA && sameProvider;
    }

    private boolean isValid(Location pLocation, int pAccuracyLevel) {
        return pLocation != null && System.currentTimeMillis() - pLocation.getTime() <= MAX_PAST_TIME
                && (pAccuracyLevel != ACCURACY_LEVEL_FINE || !pLocation.hasAccuracy() || pLocation.getAccuracy() <= MAX_ACCURACY_FINE);
    }

    /**
     * A copy of the location whose extras hold "AdCode": the region code of the reverse geocode
     * of the point.
     */
    private Location withAdCode(Location pLocation) {
        Location location = new Location(pLocation);
        Bundle extras = pLocation.getExtras() == null ? new Bundle() : new Bundle(pLocation.getExtras());
        String adCode;
        try {
            adCode = geocodeSearch.getFromLocation(new RegeocodeQuery(new LatLonPoint(pLocation.getLatitude(),
                    pLocation.getLongitude()), RE_GEOCODE_RADIUS, GeocodeSearch.AMAP)).getAdCode();
        } catch (AMapException e) {
            adCode = "";
        }
        extras.putString(EXTRA_AD_CODE, adCode);
        location.setExtras(extras);
        return location;
    }
}
