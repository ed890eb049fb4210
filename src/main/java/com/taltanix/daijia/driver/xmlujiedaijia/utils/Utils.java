/*
 * Shared Android helpers for dialing, checking sound mode, GPS, Wi-Fi and running services, number
 * formatting, building MD5 parameter signatures and query strings, list scroll checks, and
 * restarting the app.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 常用工具
 */
public class Utils {

    private Utils() {
    }

    /**
     * 日期格式化
     */
    public static class DateFormatUtils {
        /**
         * 毫秒时间戳按pattern格式化，例如format(t, "yyyy-MM-dd HH:mm")
         */
        public static String format(long millis, String pattern) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        }
    }

    /**
     * 打开拨号界面并填好号码（ACTION_DIAL，不直接拨出）；号码为空时只提示
     */
    public static void call(Context context, String phone) {
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(context, "电话号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, throws unless NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 能否语音播报：手机处于正常响铃模式（不是静音或震动）
     */
    public static boolean canVoice() {
        // Uses the application context from App, so callers need no context of their own.
        AudioManager am = (AudioManager) App.me().getContext().getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * GPS是否开启，没开时提示打开
     */
    public static boolean checkGps(Context context) {
        if (!PhoneFunc.isGPSEnable(context)) {
            ToastUtil.showMessage(context, context.getString(R.string.please_open_gps));
            return false;
        }
        return true;
    }

    /**
     * 保留两位小数，例如10.0写成"10.00"
     */
    public static String format(double value) {
        // Locale.US forces a dot as the decimal separator whatever the device locale is, so the
        // result can be parsed or sent to a server.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 按DecimalFormat的pattern格式化数字，例如getFormatNumber("00", 5)得到"05"
     */
    public static String getFormatNumber(String pattern, long number) {
        // DecimalFormat uses the default locale, so digit and grouping symbols follow the device
        // settings.
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * 参数签名：按key排序后拼成"k1=v1&k2=v2"（null值当作空串），取MD5的32位小写十六进制
     */
    public static String getMapKV(Map<String, String> paramMap) {
        // The TreeMap gives a fixed key order, so the same parameters always sign the same way; a
        // null key would make it throw.
        Map<String, String> sorted = new TreeMap<>(paramMap);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: {b=2, a=null} becomes "a=&b=2" before hashing.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return md5(sb.toString());
    }

    /**
     * 字符串的MD5，32位小写十六进制
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            // BigInteger drops leading zeros, so a digest starting with byte 0x0f would give 31
            // hex digits; the loop pads it back to 32.
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both exceptions are wrapped unchecked, since MD5 and UTF-8 are expected on every
            // Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * map按放入顺序拼成GET参数"k1=v1&k2=v2"，值做UTF-8的URL编码，null值当作空串
     */
    public static String hashToGetParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Order follows the map's own iteration, which is insertion order only for ordered maps
        // such as LinkedHashMap; keys are appended without encoding.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * 指定完整类名的服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On newer Android versions this call reports only the app's own services, so it suits
        // checks on this app's services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * RecyclerView是否已经滑到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // A list too short to scroll has extent equal to range and offset 0, so it also counts as
        // at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 当前网络是否wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 重启应用：关闭所有界面，从启动界面重新进入
     */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // CLEAR_TASK together with NEW_TASK clears the task before the launch activity starts, and
        // the tracked activities are finished first so none stay behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppManager.getAppManager().finishAllActivity();
        context.startActivity(intent);
    }
}
