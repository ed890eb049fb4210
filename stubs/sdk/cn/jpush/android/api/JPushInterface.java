// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (the SDK is not served
// by any registry). There is no push service here: every call does nothing, and no push arrives.
// The constants name the broadcast the SDK hands a custom message to the app with.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
