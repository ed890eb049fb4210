package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * 地图覆盖物的辅助方法
 */
public class DriverOverlay {

    /**
     * 包含所有点和司机当前位置的范围，用来把地图镜头移到能看见全部点的位置。
     * myLatLng may be null; with no point at all the bounds are null.
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng myLatLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
        }
        if (myLatLng != null) {
            builder.include(myLatLng);
        }
        return builder.build();
    }
}
