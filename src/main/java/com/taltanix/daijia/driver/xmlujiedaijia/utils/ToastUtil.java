/*
 * Shows a toast from any thread by running it directly on the main looper or posting it there.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司提示；在非主线程调用时转到主线程显示
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final String msg, final int len) {
        // A null context or message is silently dropped rather than raising an error.
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, len).show();
        } else {
            // A toast must be created on a looper thread, so calls from other threads are posted
            // to the main looper, and the context is held until that runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, len).show();
                }
            });
        }
    }
}
