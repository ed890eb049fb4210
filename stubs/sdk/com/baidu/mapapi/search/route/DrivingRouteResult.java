// Stand-in for the Baidu route search SDK's com.baidu.mapapi.search.route.DrivingRouteResult (the
// SDK is not served by any registry): the answer to a driving route request.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    /** The routes found, empty when the request had no start or no end. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
