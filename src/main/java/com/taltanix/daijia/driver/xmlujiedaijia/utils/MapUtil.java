/*
 * Builds a LatLngBounds covering a list of points for the Baidu map.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * 地图工具
 */
public class MapUtil {

    private MapUtil() {
    }

    /**
     * 包含所有点的范围；没有点时返回null
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs) {
        // Returns null for a null or empty list before any builder is made.
        if (latLngs == null || latLngs.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            // Null points are skipped.
            if (latLng != null) {
                builder.include(latLng);
            }
        }
        return builder.build();
    }
}
