// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration (the SDK is not
// served by any registry): how the driver's own position is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL
    }
}
