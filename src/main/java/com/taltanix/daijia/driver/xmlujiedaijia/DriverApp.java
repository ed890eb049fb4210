/*
 * Application object that publishes itself as a static instance when created. It tracks the
 * logged-in driver through an id in the shared preferences plus a database row, and it caches the
 * last location fix. It also watches connectivity and rebroadcasts changes to the app's own
 * receivers. Text is spoken through a lazily created TextToSpeech engine, with a queue for text
 * that arrives before the engine is ready. exit() stops the location service, the shared
 * MediaPlayer and the speech engine and closes every activity, but leaves the stored driver id in
 * place.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 司机端Application：登录司机的信息、最后定位、网络变化、语音播报、退出
 */
public class DriverApp extends Application {
    /**
     * 偏好里记着当前登录司机id的key，司机信息本身存在t_driverinfo
     */
    public static final String KEY_DRIVER_ID = "driverId";

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static DriverApp instance;

    /**
     * 语音播放器，VoicePlayHelper共用，同一时间只放一个
     */
    public static MediaPlayer player;

    private BDLocation mLastBDLocation;

    private TextToSpeech textToSpeech;
    /**
     * Set true only when onInit reports success; until then, text goes into pendingVoices.
     */
    private boolean ttsReady;
    private final List<String> pendingVoices = new ArrayList<>();

    /**
     * 上次看到的网络是否连着
     */
    private boolean netConnected;

    /**
     * 系统的网络变化广播：断开或恢复时发BaseActivity.RECONNECTED_NET，flag 0 无网络，1 网络恢复
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = isNetConnected();
            // Only a change from the last seen state is forwarded, so repeated system broadcasts
            // with the same result send nothing. Example: connected true, then false, sends flag
            // 0; a later true sends flag 1.
            if (connected != netConnected) {
                netConnected = connected;
                Intent net = new Intent(BaseActivity.RECONNECTED_NET);
                net.putExtra("flag", connected ? 1 : 0);
                // setPackage limits delivery to receivers inside this app.
                net.setPackage(getPackageName());
                sendBroadcast(net);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 网络变化的广播只能在运行时注册接收
        netConnected = isNetConnected();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean isNetConnected() {
        // Only the active network is checked; no active network counts as disconnected.
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static DriverApp getInstance() {
        return instance;
    }

    /**
     * 当前登录司机的信息，每次从数据库读，所以getEmploy里updateBasic之后就是新的；没有登录司机时为null
     */
    public DriverInfo getDriverInfo() {
        // An id of 0 means nobody is logged in. A nonzero id with no matching row also gives null,
        // through findByID.
        long id = App.me().getSharedPreferences().getLong(KEY_DRIVER_ID, 0);
        if (id == 0) {
            return null;
        }
        return DriverInfo.findByID(id);
    }

    /**
     * 登录后保存司机信息(整行替换)并记为当前登录司机
     */
    public void setDriverInfo(DriverInfo driverInfo) {
        // The row is written before the id is stored. apply() writes the preference
        // asynchronously, while later reads in this process see the new id at once.
        driverInfo.save();
        App.me().getSharedPreferences().edit().putLong(KEY_DRIVER_ID, driverInfo.id).apply();
    }

    /**
     * 当前登录司机id，没有登录司机时为0
     */
    public long getDriverId() {
        return App.me().getSharedPreferences().getLong(KEY_DRIVER_ID, 0);
    }

    /**
     * 最后一次定位，还没有定位时为null
     */
    public BDLocation getmLastBDLocation() {
        return mLastBDLocation;
    }

    public void setmLastBDLocation(BDLocation location) {
        this.mLastBDLocation = location;
    }

    /**
     * 语音播报一段文字(中文)；语音引擎还没准备好时先排队，准备好后依次播报，引擎不可用时忽略
     */
    public void syntheticVoice(final String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // The first call creates the engine and queues its own text. onInit runs later, so this
        // text and any that follows waits in pendingVoices until then.
        if (textToSpeech == null) {
            pendingVoices.add(text);
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(Locale.CHINA);
                        ttsReady = true;
                        // QUEUE_ADD appends to the engine's queue, so pending texts are spoken in
                        // the order they were requested.
                        for (String voice : pendingVoices) {
                            textToSpeech.speak(voice, TextToSpeech.QUEUE_ADD, null, null);
                        }
                    }
                    // The queue is cleared whether or not initialization succeeded, so on failure
                    // the waiting texts are dropped.
                    pendingVoices.clear();
                }
            });
        } else if (ttsReady) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            pendingVoices.add(text);
        }
    }

    /**
     * 通知本应用的桌面小部件刷新(例如被强制下线后显示离线)
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Restricting the broadcast to this package keeps the update request away from other apps'
        // widgets.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 退出应用：停止定位服务和语音，关闭所有界面。不清除登录状态
     */
    public void exit() {
        // Stops location updates first, then releases audio, then closes screens.
        stopService(new Intent(this, LocService.class));
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // A released MediaPlayer cannot be reused, so the shared field is cleared for the next
            // user to create a new one.
            player = null;
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the engine and the ready flag makes the next syntheticVoice create and
            // initialize a fresh engine.
            textToSpeech = null;
            ttsReady = false;
        }
        pendingVoices.clear();
        AppManager.getAppManager().finishAllActivity();
    }
}
