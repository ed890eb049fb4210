/*
 * Loading dialog whose content is built in code: a vertical, rounded, translucent panel holding a
 * spinner above an optional line of text. The static show applies the message, spinner mode and
 * cancel behaviour to a new instance and displays it. setMessage can change the text while the
 * dialog is showing.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的进度框：一个转圈加一行文字
 */
public class ProgressHUD extends Dialog {
    private TextView messageView;
    private ProgressBar progressBar;

    public ProgressHUD(Context context) {
        super(context);
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black with an alpha of CC, so the panel is mostly opaque over the dimmed screen.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(context, 100));

        progressBar = new ProgressBar(context);
        // The spinner gets a fixed 40 dp square; the text below it wraps its content with an 8 dp
        // gap.
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 8);
        root.addView(messageView, lp);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded panel visible, and a dim of
            // 0.2 darkens what lies behind it lightly.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels using the display density and truncates the result: 16 dp at
        // density 1.5 is 24 px, and at 2.625 it is 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 修改显示的文字；为空时隐藏文字
     */
    public void setMessage(CharSequence message) {
        // Null or empty text sets the view to GONE, so the panel shrinks to the spinner alone.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(TextView.GONE);
        } else {
            messageView.setVisibility(TextView.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * 创建并显示进度框
     *
     * @param message        文字，可为空
     * @param indeterminate  转圈是否为不确定进度
     * @param cancelable     能否按返回键或点外面取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setMessage(message);
        dialog.progressBar.setIndeterminate(indeterminate);
        // One flag controls both back-key and outside-touch cancelling; cancelListener runs only
        // on such a cancel, not on a plain dismiss.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
