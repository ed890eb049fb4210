/*
 * Holds one set of Retrofit service proxies for the three order APIs and rebuilds all of them
 * whenever the configured server address differs from the one they were built with.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.api;

import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtilsWx;

/**
 * 订单流程的 rx 接口：apiDj（代驾）、apiZx（专线）、apiWx（货运）。
 * 服务器地址设置改变后，getInstance 会按新地址重建。
 */
public class Api {

    private static Api instance;

    public DjApi apiDj;
    public ZxApi apiZx;
    public WxApi apiWx;

    private String serverUrl;

    private Api(String serverUrl) {
        this.serverUrl = serverUrl;
        apiDj = RetrofitUtils.createApi(DjApi.class);
        apiZx = RetrofitUtils.createApi(ZxApi.class);
        apiWx = RetrofitUtilsWx.createApi(WxApi.class);
    }

    public static synchronized Api getInstance() {
        String url = RetrofitUtils.getServerUrl();
        // Only the address from RetrofitUtils triggers a rebuild, even though apiWx is built by
        // RetrofitUtilsWx. That address must not be null, since equals is called on it.
        if (instance == null || !url.equals(instance.serverUrl)) {
            instance = new Api(url);
        }
        return instance;
    }
}
