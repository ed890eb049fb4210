// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (the SDK is not served
// by any registry). There is no push service here: every call does nothing, and no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
