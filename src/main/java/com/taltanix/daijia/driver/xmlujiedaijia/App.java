/*
 * Wraps the running DriverApp's application context in one shared object and gives out the single
 * private preferences file where login state and other settings live. me() is the only way to get
 * the wrapper, and DriverApp.onCreate must already have run, or getInstance() is null and me()
 * throws.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的公共入口：统一的SharedPreferences（登录状态、忽略的版本、城市等都存在这里）
 */
public class App {
    /**
     * 应用唯一使用的偏好文件名
     */
    public static final String PREFS_NAME = "xmlujiedaijia_driver";

    private static App app;

    private final Context context;

    private App(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 建在当前运行的DriverApp上(DriverApp换了实例时重建)
     */
    public static synchronized App me() {
        DriverApp driverApp = DriverApp.getInstance();
        // Compares contexts by reference: if DriverApp now reports a different application
        // context, a new wrapper replaces the cached one, so callers never keep a stale context.
        if (app == null || app.context != driverApp.getApplicationContext()) {
            app = new App(driverApp);
        }
        return app;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
