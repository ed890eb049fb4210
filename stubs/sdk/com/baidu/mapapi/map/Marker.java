// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (the SDK is not served by any
// registry): a point with an icon on the map, made by BaiduMap.addOverlay from MarkerOptions.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker() {
    }
}
