// Stand-in for the Baidu route search SDK's
// com.baidu.mapapi.search.route.OnGetRoutePlanResultListener (the SDK is not served by any
// registry): receives the answers of a RoutePlanSearch.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
