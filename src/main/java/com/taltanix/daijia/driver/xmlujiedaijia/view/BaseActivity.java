/*
 * Base class for the app's activities. It registers each activity with the shared AppManager,
 * tints the status bar, and, only between onStart and onStop, listens for nine in-app broadcast
 * actions. Those broadcasts trigger dialogs, toasts, an app exit, a forced re-login, calls into
 * WorkActivity or the settleFeeChange hook for subclasses. onStart creates fresh receiver objects
 * in the protected fields and onStop unregisters those same objects, so the two callbacks must
 * stay paired. Subclasses also get a loading HUD, a status-bar tint and a GPS check that can send
 * the user to location settings.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;

/**
 * activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Written by showLoading and read by hideLoading and onStop; stays null until showLoading is
     * first called.
     */
    protected ProgressHUD progressHUD;
    /**
     * This is a field of the activity, not of the receiver, so its value survives when onStart
     * replaces netBroadcastReceiver with a new instance.
     */
    private boolean show = false;
    protected NetBroadcastReceiver netBroadcastReceiver;
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;
    protected ForceOfflineReceiver offlineReceiver;
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    protected GetWorkReceiver getWorkReceiver;
    protected LocFailReceiver locFailReceiver;
    protected SettleFeeChangeReceiver settleFeeChangeReceiver;
    /**
     * Action strings matched by the receivers that onStart registers; senders must use these exact
     * values for a screen to react.
     */
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.xmlujiedaijia.view.RECONNECTED_NET";//网络断开或恢复
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.xmlujiedaijia.view.RECONNECTED_GETUI";//getui长连接端口收到广播了
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.xmlujiedaijia.view.NEW_NOTICE";//有新公告
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.xmlujiedaijia.view.FORCE_OFFLINE";//强制离线
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.xmlujiedaijia.view.LOSE_WORKCAR";//丢班
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.xmlujiedaijia.view.GET_WORKCAR";//接班
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.xmlujiedaijia.view.LOC_FAILED";//定位失败
    public static final String SETTLE_FEE_CHANGE = "com.taltanix.daijia.driver.xmlujiedaijia.view.SETTLE_FEE_CHANGE";//消息通知费用版本变化了
    public static final String HAVE_ORDER_PAY="com.taltanix.daijia.driver.xmlujiedaijia.view.HAVE_ORDER_PAY";
    /**
     * Set in onResume and cleared in onStop, not in onPause, so it stays true while the activity
     * is paused but still visible.
     */
    protected boolean isForegroud = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the AppManager, whose finish methods the receivers below call to
        // close screens.
        AppManager.getAppManager().addActivity(this);
        setStateBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart builds new receiver objects and overwrites the fields, so onStop must
        // unregister before the next onStart replaces them.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerAppReceiver(getuiBroadcastReceiver, intentFilter);
        //网络断开或者重连
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerAppReceiver(netBroadcastReceiver, netFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        // The token-expiry action comes from RetrofitUtils rather than from the constants above.
        IntentFilter tokenFilter = new IntentFilter(RetrofitUtils.TOKEN_OUT_DATE_ACTION);
        registerAppReceiver(tokenOutDateReceiver, tokenFilter);

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerAppReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerAppReceiver(offlineReceiver, offlineFilter);

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerAppReceiver(loseWorkcarReceiver, loseWorkFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerAppReceiver(getWorkReceiver, getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerAppReceiver(locFailReceiver, locFailedFilter);

        settleFeeChangeReceiver = new SettleFeeChangeReceiver();
        IntentFilter settleChangeFilter = new IntentFilter(SETTLE_FEE_CHANGE);
        registerAppReceiver(settleFeeChangeReceiver, settleChangeFilter);
    }

    /**
     * 注册只接收本应用广播的receiver
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED delivers only
        // broadcasts sent by this app. Older versions use the two-argument form, which has no such
        // restriction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForegroud = true;
        JPushInterface.onResume(this);/** 极光推送的 **/
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);/** 极光推送的 **/
    }

    @Override
    protected void onStop() {
        // Cleared before unregistering, so code checking it after onStop begins sees the activity
        // as not in the foreground.
        isForegroud = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so every field here must have been registered in the matching onStart.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        unregisterReceiver(settleFeeChangeReceiver);

        super.onStop();
        // Dismissing the HUD on stop keeps it from staying attached to a window that is no longer
        // visible.
        hideLoading();
    }

    /**
     * 显示进度框
     *
     * @param cancelable 是否可取消
     */
    public void showLoading(boolean cancelable) {
        // Only the most recent HUD is kept in progressHUD.
        progressHUD = ProgressHUD.show(this,
                StringUtils.getString(this, R.string.wait), false,
                cancelable, null);
    }

    /**
     * Does nothing if showLoading was never called or the HUD is already dismissed, so it can be
     * called repeatedly.
     */
    public void hideLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_color));
        }
    }

    /**
     * 检查GPS是否打开
     */
    protected boolean checkGps() {
        // Only a disabled GPS makes this false. For example, a phone with GPS enabled but Wi-Fi
        // off gets the Wi-Fi toast and the method still returns true.
        boolean gpsEnabled = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.isGPSEnable(this)) {
            // The dialog has one button, and its listener rechecks GPS at click time instead of
            // trusting the earlier result.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the user enabled GPS while the dialog was open, the click only closes the
                    // dialog.
                    if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                        try {
                            // 部分手机不支持Intent.ACTION_LOCATION_SOURCE_SETTINGS跳转到定位设置页面
                            if ("ZTE".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                                ToastUtil.showMessage(BaseActivity.this,
                                        BaseActivity.this.getResources().getString(R.string.please_open_gps));
                            } else {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        } catch (Exception e) {
                            ToastUtil.showMessage(BaseActivity.this,
                                    BaseActivity.this.getResources().getString(R.string.please_open_gps));
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
            // The method returns right away without waiting for the dialog, so callers see false
            // and must call checkGps again later to learn the new state.
            gpsEnabled = false;
        }

        return gpsEnabled;
    }

    /**
     * Takes a View so it has the signature that android:onClick in a layout needs, and it simply
     * finishes the current screen.
     */
    public void backAction(View view) {
        this.finish();
    }

    /**
     * 费用表版本变化的通知，由子类处理
     *
     * @param orderId
     * @param orderType
     */
    protected void settleFeeChange(long orderId, String orderType) {

    }

    class SettleFeeChangeReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // A missing orderId extra arrives as -1 and a missing orderType as null, and both are
            // passed through unchanged to the hook.
            long orderId = intent.getLongExtra("orderId", -1);
            String orderType = intent.getStringExtra("orderType");
            // The base settleFeeChange is empty, so only subclasses that override it react to this
            // broadcast.
            settleFeeChange(orderId, orderType);
        }
    }

    class LocFailReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // Uses the context that onReceive passes in to look up the failure message and show
            // it.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    //接班
    class GetWorkReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // Delegates entirely to AppManager; this receiver reads nothing from the intent.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }
    //丢班
    class LoseWorkcarReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            AppManager.getAppManager().finishWaiting();
        }
    }
    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            // The widget broadcast is sent before exit, while the app instance is still running.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a WorkActivity refreshes its notices; every other screen ignores this
            // broadcast.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity act = (WorkActivity) BaseActivity.this;
                act.refreshNotice();
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Steps run in order: toast, mark the user logged out, close all tracked activities,
            // then open LoginActivity from this activity.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so code that reads isLogin afterwards already sees false.
            editor.putBoolean("isLogin", false);

            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent loginIntent = new Intent();
            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
            // The login screen is started through this activity even though finishAllActivity was
            // just called on it.
            startActivity(loginIntent);
        }
    }

    /**
     * 网络状态广播
     */
    class NetBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // An intent with no flag extra defaults to 0 and is treated as "no network". For
            // example, a bare RECONNECTED_NET broadcast shows the dialog.
            int flag = intent.getIntExtra("flag", 0);
            // The show flag lets only one "no network" dialog exist at a time. It is cleared when
            // the dialog goes away (OK, back key or a tap outside), so repeated disconnect
            // broadcasts do not stack dialogs.
            if (!show) {
                if (flag == 0) {
                    // Set before the dialog is built so a broadcast handled while it is showing
                    // takes the skip branch.
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    show = false;
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override public void onDismiss(DialogInterface dialog) {
                                    show = false;
                                }
                            }).show();
                }
            }
            // WorkActivity's indicator updates on every broadcast, whether or not the dialog was
            // shown. Any nonzero flag counts as reconnected.
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity act = (WorkActivity) BaseActivity.this;
                if (flag == 0) {//0 无网络
                    act.showNoInternet();
                } else {//网络正常
                    act.showInternetReconned();
                }
            }
        }
    }

    class GetuiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the network dialog, this one has no guard flag, so each broadcast opens
            // another dialog.
            AlertDialog.Builder exitAlert = new AlertDialog.Builder(context);
            exitAlert.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            exitAlert.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            exitAlert.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK restarts the app through Utils before dismissing. Cancel has a
                            // null listener, so it only closes the dialog.
                            Utils.restartApplication(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
            exitAlert.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            exitAlert.show();
        }
    }

}
