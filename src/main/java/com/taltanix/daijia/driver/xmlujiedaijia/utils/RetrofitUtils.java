/*
 * Holds one Retrofit instance for the driver API and rebuilds it when the stored server_url
 * differs from the one it was built with. When no preference is set, the string resource is used.
 * Clients get 20-second connect, read and write timeouts, Gson conversion, RxJava call adapters
 * and a main-thread callback executor. codeString turns server codes and the local -100 into the
 * messages MySubscriber shows.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.R;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 司机端接口的 Retrofit 客户端。服务器地址是一个设置（server_url），没有写死的地址；
 * 设置改了，下次 createApi 就用新地址。
 */
public class RetrofitUtils {

    /**
     * 服务器判定登录过期的 code，收到后发出 TOKEN_OUT_DATE_ACTION 广播
     */
    public static final int TOKEN_OUT_DATE_CODE = -3;
    /**
     * Action of the login-expired broadcast sent by HttpResultFunc.
     */
    public static final String TOKEN_OUT_DATE_ACTION = "com.taltanix.daijia.driver.xmlujiedaijia.location.TOKEN_OUT_DATE";

    /**
     * Read and written only inside the synchronized getRetrofit, so the two fields change
     * together.
     */
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * 服务器地址，以 / 结尾
     */
    public static String getServerUrl() {
        // Read on every createApi call, so a changed preference takes effect without a restart.
        // Retrofit's baseUrl rejects a URL whose path does not end with a slash.
        return App.me().getSharedPreferences().getString("server_url", App.me().getContext().getString(R.string.server_url));
    }

    /**
     * Each call makes a new OkHttpClient, so a changed address also gets a fresh client.
     */
    static Retrofit buildRetrofit(String url, long timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                // 回调回到主线程，和安卓上 Retrofit 的默认做法一样
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static synchronized Retrofit getRetrofit() {
        String url = getServerUrl();
        // Compares strings: switching from .../api/ to .../api2/ builds a new instance, and the
        // same value returns the cached one. Service proxies created earlier keep the old address.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = buildRetrofit(url, 20);
            retrofitUrl = url;
        }
        return retrofit;
    }

    /**
     * Each call makes a fresh proxy from the current instance.
     */
    public static <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    /**
     * 服务器 code（以及网络失败的 -100）对应的提示文字
     */
    public static String codeString(Context context, int code) {
        switch (code) {
            case 0:
                return "操作成功";
            case -1:
                return "参数错误";
            case -2:
                return "订单不存在或已被撤销";
            // Same value as TOKEN_OUT_DATE_CODE. MySubscriber skips the toast for it, so this text
            // is not shown there.
            case -3:
                return "登录已过期，请重新登录";
            case -4:
                return "用户名或密码错误";
            case -5:
                return "账号已被冻结，请联系公司";
            case -6:
                return "您还有未完成的订单，不能下班";
            case -7:
                return "请先上班";
            case -10:
                return "订单状态已改变";
            case -11:
                return "订单已被其他司机接走";
            case -12:
                return "该司机不能接单";
            case -59:
                return "余额不足，请先充值";
            case -78:
                return "订单已经结算";
            case -100:
                return "网络连接失败，请检查网络";
            // Unlisted codes show the number, so -20 gives 服务器错误(-20).
            default:
                return "服务器错误(" + code + ")";
        }
    }
}
