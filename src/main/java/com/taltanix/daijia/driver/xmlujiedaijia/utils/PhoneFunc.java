/*
 * Read-only checks of location and Wi-Fi state through system services. Each check returns false
 * when its service is unavailable.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 手机功能检测
 */
public class PhoneFunc {

    private PhoneFunc() {
    }

    /**
     * 设备是否有GPS
     */
    public static boolean hasGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // getAllProviders lists providers whether or not they are enabled, so this can be true
        // with GPS switched off. isGPSEnable checks whether GPS is switched on.
        List<String> providers = lm.getAllProviders();
        return providers != null && providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * wifi是否打开
     */
    public static boolean checkWifi(Context context) {
        // Fetched from the application context, so the manager is not tied to an Activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * GPS是否开启
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
