/*
 * Rx subscriber that wraps a listener. onStart may show a progress dialog, onNext forwards each
 * value, and onCompleted or onError close the dialog. Each error becomes a code: the ApiException
 * code, or -100 for anything else. That code picks the toast text and is passed on when the
 * listener is a HaveErrSubscriberListener. Cancelling the dialog unsubscribes, which stops further
 * events from the request.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

import android.content.Context;
import android.content.DialogInterface;

import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;

import rx.Subscriber;

/**
 * 请求期间显示进度框（showLoading），cancelable 时可点掉进度框并取消请求。
 * 出错时提示 RetrofitUtils.codeString 的文字（登录过期不提示，已有广播处理），
 * 再把错误码交给 HaveErrSubscriberListener。
 */
public class MySubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean showLoading;
    private boolean cancelable;
    private NoErrSubscriberListener<T> listener;
    private ProgressHUD progressHUD;

    public MySubscriber(Context context, boolean showLoading, boolean cancelable, NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            progressHUD = ProgressHUD.show(context, "请稍候..", false, cancelable, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!isUnsubscribed()) {
                        unsubscribe();
                    }
                }
            });
        }
    }

    /**
     * Shared by onCompleted and onError. Clearing the reference makes a second call do nothing.
     */
    private void dismissLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        progressHUD = null;
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        int code;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
        } else {
            e.printStackTrace();
            // Any failure other than a server code, such as an IOException, becomes -100, which
            // codeString maps to the network-failure text.
            code = -100;
        }
        if (code != RetrofitUtils.TOKEN_OUT_DATE_CODE) {
            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, code));
        }
        if (listener instanceof HaveErrSubscriberListener) {
            ((HaveErrSubscriberListener<T>) listener).onError(code);
        }
    }

    @Override
    public void onNext(T t) {
        // A null listener is allowed, and values are then dropped.
        if (listener != null) {
            listener.onNext(t);
        }
    }
}
