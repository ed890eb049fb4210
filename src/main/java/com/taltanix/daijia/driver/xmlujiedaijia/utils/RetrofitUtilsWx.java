/*
 * Hands out API proxies from a cached Retrofit that is rebuilt whenever the shared server address
 * changes, so callers never need to reset it.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import retrofit2.Retrofit;

/**
 * 结算（支付）用的第二个客户端：同一个服务器地址设置，超时更长，和 RetrofitUtils 的客户端互不影响。
 */
public class RetrofitUtilsWx {

    private static Retrofit retrofit;
    private static String retrofitUrl;

    private static synchronized Retrofit getRetrofit() {
        String url = RetrofitUtils.getServerUrl();
        // The address is compared on every call, so a changed server URL takes effect on the next
        // createApi; synchronized keeps two threads from building at once.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = RetrofitUtils.buildRetrofit(url, 30);
            retrofitUrl = url;
        }
        return retrofit;
    }

    public static <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }
}
