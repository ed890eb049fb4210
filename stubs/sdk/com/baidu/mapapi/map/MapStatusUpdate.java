// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (the SDK is not served by
// any registry): one camera move, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this move from the given one; what the move leaves out stays. */
    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target;
        if (bounds != null) {
            newTarget = bounds.getCenter();
        } else if (newTarget == null) {
            newTarget = current.target;
        }
        float newZoom = zoom != null ? zoom : current.zoom;
        return new MapStatus(newTarget, newZoom);
    }
}
