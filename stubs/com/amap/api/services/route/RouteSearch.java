// Stand-in for AMap's RouteSearch (com.amap.api.services.route, not served): walking routes
// without a road network: one path of two legs, first along the start's latitude to the
// destination's longitude, then along that longitude to the destination. Answers come later on
// the main looper with code 0, to the listener set at that time.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        handler.post(() -> {
            LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
            LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
            WalkPath path = new WalkPath(Arrays.asList(new WalkStep(Arrays.asList(from, corner)), new WalkStep(Arrays.asList(corner, to))));
            if (listener != null) {
                listener.onWalkRouteSearched(new WalkRouteResult(Collections.singletonList(path)), 0);
            }
        });
    }
}
