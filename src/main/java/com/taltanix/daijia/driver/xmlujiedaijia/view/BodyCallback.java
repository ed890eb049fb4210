/*
 * Turns a Retrofit NormalBody response into one of two outcomes for a screen: data on success, or
 * a failure code after the user is told. done runs first on every path, success or failure, so
 * loading indicators close before any handling.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 界面上的服务器请求：先done（收起加载框等），code 0 时把data交给onData；
 * 登录过期的code发TOKEN_OUT_DATE广播(BaseActivity转到登录页)，其他code和网络失败(-100)
 * 提示RetrofitUtils.codeString，再onFailed(code)。
 */
abstract class BodyCallback implements Callback<NormalBody> {

    /**
     * The context is held until the call returns and is used for toasts and the broadcast.
     */
    private final Context context;

    BodyCallback(Context context) {
        this.context = context;
    }

    void done() {
    }

    abstract void onData(JsonElement data);

    void onFailed(int code) {
    }

    @Override
    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
        done();
        NormalBody body = response.body();
        // An HTTP error status or a missing body is reported as -100, the same as a network
        // failure.
        if (!response.isSuccessful() || body == null) {
            fail(-100);
        } else if (body.code == 0) {
            onData(body.data);
        } else {
            fail(body.code);
        }
    }

    @Override
    public void onFailure(Call<NormalBody> call, Throwable t) {
        done();
        fail(-100);
    }

    private void fail(int code) {
        if (code == RetrofitUtils.TOKEN_OUT_DATE_CODE) {
            // setPackage keeps the broadcast inside this app; no toast is shown for this code, but
            // onFailed still runs.
            context.sendBroadcast(new Intent(RetrofitUtils.TOKEN_OUT_DATE_ACTION).setPackage(context.getPackageName()));
        } else {
            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, code));
        }
        onFailed(code);
    }
}
