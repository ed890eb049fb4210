/*
 * Builds the app-update prompt dialog from values gathered in its Builder. create() warns with a
 * toast when the device is not on Wi-Fi, inflates the layout, fills in the update text and size,
 * and switches between forced and optional mode. A forced update shows its hint, hides the skip
 * checkbox, ignores the back key and outside taps, and exits the app after the cancel button's
 * listener runs. An optional update shows the checkbox; if it is ticked, the cancel button stores
 * the version to skip. Neither button dismisses the dialog itself; each hands the dialog to its
 * listener.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;

import java.text.DecimalFormat;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Every setter returns the builder for chaining. setContext must come before create(), and
     * both button listeners must be set, because their clicks call them without a null check.
     */
    public static class Builder {
        private Context                  context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        private boolean forceUpdate = false;

        private String versionName;
        private String updateInfo;
        private String updateSize;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        /**
         * The size is divided by 1024 and shown with one decimal and an MB suffix, so it is taken
         * in KB: 20480 gives "20.0MB" and 512 gives "0.5MB".
         */
        public Builder setUpdateSize(long size) {
            DecimalFormat df = new DecimalFormat("#0.0");
            this.updateSize = df.format(size / 1024d) + "MB";

            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            this.forceUpdate = force;
            return this;
        }

        public UpdateDialog create() {
            // The toast appears when the dialog is built, not when it is shown.
            if (!Utils.isWifi(context))
                ToastUtil.showMessage(context, "当前为非wifi环境下，注意您的流量哦");

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.umeng_update_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView txtInfo = layout.findViewById(R.id.umeng_update_content);
            TextView txtSize = layout.findViewById(R.id.umeng_update_size);
            Button updateNow = layout.findViewById(R.id.umeng_update_id_ok);
            Button updateCancel = layout.findViewById(R.id.umeng_update_id_cancel);
            final CheckBox ignore = layout.findViewById(R.id.umeng_update_id_check);
            TextView forceHint = layout.findViewById(R.id.force_update);

            txtInfo.setText(updateInfo);
            txtSize.setText("安装包大小：" + updateSize);

            // A blank update text hides its view entirely.
            if (StringUtils.isBlank(updateInfo)) {
                txtInfo.setVisibility(View.GONE);
            }

            if (forceUpdate) {
                forceHint.setVisibility(View.VISIBLE);
                ignore.setVisibility(View.GONE);
            } else {
                forceHint.setVisibility(View.GONE);
                ignore.setVisibility(View.VISIBLE);
            }

            updateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed with BUTTON_POSITIVE, so closing it is left to the
                    // listener.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            updateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

                    // A ticked skip box records the ignore flag and the declined versionName in
                    // the app's shared preferences; apply writes them in the background.
                    if (ignore.isChecked()) {
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                        editor.putBoolean("ignore", true);
                        editor.putString("ignoreVersion", versionName);
                        editor.apply();
                    }

                    // In forced mode, declining quits the app after the negative listener has run.
                    if (forceUpdate) {
                        DriverApp.getInstance().exit();
                    }
                }
            });

            dialog.setContentView(layout);

            if (forceUpdate) {
                dialog.setCanceledOnTouchOutside(false);

                dialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key stops a forced prompt from being closed with it;
                        // other keys get the default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                            return true;
                        return false;
                    }
                });
            } else {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }
    }

}
