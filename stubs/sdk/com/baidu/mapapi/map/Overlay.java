// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (the SDK is not served by any
// registry): something BaiduMap holds, until it is removed or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
