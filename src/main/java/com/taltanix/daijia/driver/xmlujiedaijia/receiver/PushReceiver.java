/*
 * Turns a JPush custom message into an in-app broadcast. The message text is matched against the
 * tail of each known action, and each matching action is sent again, limited to this package. For
 * the settle-fee action, the JSON in the push extra is parsed, and its orderId and orderType are
 * copied onto the outgoing intent.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.view.BaseActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：消息内容是BaseActivity里广播action的短名(例如NEW_NOTICE)，
 * 转成本应用内的这个广播；SETTLE_FEE_CHANGE的附加字段是订单的JSON，带上orderId和orderType
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Candidate actions. A message "X" matches any action that ends in ".X", and all matches are
     * sent.
     */
    private static final String[] ACTIONS = {BaseActivity.NEW_NOTICE, BaseActivity.FORCE_OFFLINE, BaseActivity.GET_WORKCAR,
            BaseActivity.LOSE_WORKCAR, BaseActivity.SETTLE_FEE_CHANGE, BaseActivity.RECONNECTED_GETUI};

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other JPush action is ignored, since only custom messages carry the short name.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        for (String action : ACTIONS) {
            if (action.endsWith("." + message)) {
                Intent local = new Intent(action);
                local.setPackage(context.getPackageName());
                if (BaseActivity.SETTLE_FEE_CHANGE.equals(action)) {
                    // Parsed only for the settle-fee action: orderId is read as a long and
                    // orderType as a string.
                    JsonObject order = new JsonParser().parse(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).getAsJsonObject();
                    local.putExtra("orderId", order.get("orderId").getAsLong());
                    local.putExtra("orderType", order.get("orderType").getAsString());
                }
                context.sendBroadcast(local);
            }
        }
    }
}
