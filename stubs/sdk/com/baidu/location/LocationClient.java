// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK is not served
// by any registry). The device here is the platform's LocationManager: the client reports its last
// known position (GPS_PROVIDER first, then NETWORK_PROVIDER) as a BDLocation, on start() and then
// every option.getScanSpan() ms while started. Reports are posted to the
// main looper; with no known position nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** One report, then the next one after the scan span while started. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            report();
            if (option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        mainHandler.post(tick);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        BDLocation location = lastKnownLocation();
        if (location == null) return;
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * The platform's last known position as a BDLocation. A run may put "addrStr", "city" and
     * "street" strings in the Location's extras; they become the address, the city and the street.
     */
    private BDLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location platform;
        int locType;
        try {
            platform = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locType = BDLocation.TypeGpsLocation;
            if (platform == null) {
                platform = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            // 没有定位权限
            return null;
        }
        if (platform == null) return null;
        BDLocation location = new BDLocation();
        location.setLatitude(platform.getLatitude());
        location.setLongitude(platform.getLongitude());
        location.setDirection(platform.getBearing());
        location.setRadius(platform.getAccuracy());
        location.setLocType(locType);
        Bundle extras = platform.getExtras();
        if (extras != null) {
            location.setAddrStr(extras.getString("addrStr"));
            location.setCity(extras.getString("city"));
            location.setStreet(extras.getString("street"));
        }
        return location;
    }
}
