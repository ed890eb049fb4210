// Stand-in for the Baidu route search SDK's com.baidu.mapapi.search.route.DrivingRouteLine (the
// SDK is not served by any registry): one driving route, as the points it runs through.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

    private final List<LatLng> wayPoints;

    DrivingRouteLine(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /** The route's points in driving order, start and end included. */
    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
