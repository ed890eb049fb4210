/*
 * Rx map step that unwraps a response: a zero code returns data, and any other code throws
 * ApiException so the stream goes to onError. Before throwing, the login-expired code also sends a
 * broadcast limited to this package. That broadcast is skipped when no context was given.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;

import rx.functions.Func1;

/**
 * 取出 data；code 不为 0 时抛 ApiException。登录过期的 code 另外发出 TOKEN_OUT_DATE 广播，
 * 由 BaseActivity 去处理重新登录。
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

    private Context context;

    public HttpResultFunc(Context context) {
        this.context = context;
    }

    @Override
    public T call(HttpResult<T> result) {
        if (result.code != 0) {
            if (result.code == RetrofitUtils.TOKEN_OUT_DATE_CODE && context != null) {
                Intent intent = new Intent();
                intent.setAction(RetrofitUtils.TOKEN_OUT_DATE_ACTION);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
            throw new ApiException(result.code, result.message);
        }
        return result.data;
    }
}
