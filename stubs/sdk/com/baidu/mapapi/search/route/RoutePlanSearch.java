// Stand-in for the Baidu route search SDK's com.baidu.mapapi.search.route.RoutePlanSearch (the SDK
// is not served by any registry). There is no route service here: a driving request is answered
// with one route running straight from node to node (from, each pass-by node, to), posted to the
// main looper as the answer of a search would arrive.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the search is destroyed, true when an answer is on its way. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) return false;
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (option.getFrom() != null && option.getTo() != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(option.getFrom().getLocation());
            for (PlanNode node : option.getPassBy()) {
                points.add(node.getLocation());
            }
            points.add(option.getTo().getLocation());
            lines.add(new DrivingRouteLine(points));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
