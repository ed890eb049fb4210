// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.InfoWindow (the SDK is not served by any
// registry): a popup shown above a point, given to BaiduMap.showInfoWindow.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
    }

    public interface OnInfoWindowClickListener {
    }
}
