// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder, not served): address lookup
// and reverse lookup over the local place table (LocalPlaces) instead of the AMap cloud. Async
// calls answer later on the main looper with code 0, to the listener set at that time.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.LocalPlaces.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    /**
     * Region fields (province to adcode) come from the nearest place within this many metres.
     */
    private static final float REGION_RANGE = 50000;
    /**
     * Roads are the streets of the places within this many metres.
     */
    private static final float ROAD_RANGE = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        return regeocode(query);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), 0);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(geocode(query)), 0);
            }
        });
    }

    /**
     * Places in the query's city whose full address or name contains the text, or whose name or
     * street address the text contains.
     */
    private static List<GeocodeAddress> geocode(GeocodeQuery query) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        String text = query.locationName.trim();
        for (Place place : LocalPlaces.PLACES) {
            String full = place.province + place.city + place.district + place.address();
            if (!text.isEmpty() && place.inCity(query.city) && (full.contains(text) || place.name.contains(text)
                    || text.contains(place.address()) || text.contains(place.name))) {
                found.add(new GeocodeAddress(new LatLonPoint(place.latitude, place.longitude)));
            }
        }
        return found;
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) {
        final LatLonPoint point = query.point;
        List<Place> places = new ArrayList<Place>(LocalPlaces.PLACES);
        Collections.sort(places, Comparator.comparingDouble(place -> place.distanceTo(point)));
        RegeocodeAddress address = new RegeocodeAddress();
        Place nearest = places.get(0);
        if (nearest.distanceTo(point) > REGION_RANGE) {
            return address;
        }
        address.province = nearest.province;
        address.city = nearest.city;
        address.district = nearest.district;
        address.adCode = nearest.adCode;
        address.formatAddress = nearest.province + nearest.city + nearest.district;
        if (nearest.distanceTo(point) <= query.radius) {
            address.streetNumber = new StreetNumber(nearest.street, nearest.number);
            address.formatAddress += nearest.address();
        }
        List<String> streets = new ArrayList<String>();
        for (Place place : places) {
            float distance = place.distanceTo(point);
            if (distance <= ROAD_RANGE && !streets.contains(place.street)) {
                streets.add(place.street);
                address.roads.add(new RegeocodeRoad(place.street));
            }
            if (distance <= query.radius) {
                address.pois.add(place.toPoiItem());
            }
        }
        return address;
    }
}
