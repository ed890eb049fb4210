// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the SDK is not served by any
// registry): a plain view that sits in a layout and holds a BaiduMap. No map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** After this the map calls back no more map-loaded callbacks. */
    public void onDestroy() {
        map.destroy();
    }
}
