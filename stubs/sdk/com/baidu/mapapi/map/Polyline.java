// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline (the SDK is not served by any
// registry): a line through points on the map, made by BaiduMap.addOverlay from PolylineOptions.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

    Polyline() {
    }
}
