/*
 * Restarts the location service when a broadcast with the GRAY_ACTTION action arrives, but only
 * while at least one DynamicOrder is stored locally. After that check it writes a timestamped line
 * to a log file, and any failure while writing is ignored.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.FileUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;

import java.util.List;

public class DirtyReceiver extends BroadcastReceiver {
    public static final String GRAY_ACTTION = "com.taltanix.daijia.driver.xmlujiedaijia.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("DirtyReceiver", "收到了广播");
        if (GRAY_ACTTION.equals(action)) {//我们自己定义的灰色保活手段唤醒广播的action
            Log.e("DirtyReceiver", "灰色保活手段唤醒广播的action");
            List<DynamicOrder> list = DynamicOrder.findAll();
            // An empty order list means nothing needs tracking, so the receiver returns without
            // starting the service or writing the log line.
            if (list.size() == 0)    //当前司机没有任何一个正在进行的订单，不需要定位
                return;
            Log.e("DirtyReceiver", "重新开启Service");
            // The running check matches on this class-name string, so it must be changed if
            // LocService is renamed or moved.
            if (!Utils.isServiceRunning(context, "com.taltanix.daijia.driver.xmlujiedaijia.service.LocService")) {
                Intent i = new Intent(context, LocService.class);
                i.setAction(LocService.ACTION_START_LOCATION);
                // Setting the package keeps the start intent inside this app.
                i.setPackage(context.getPackageName());
                context.startService(i);
            }

            try {
                String log = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "唤醒了定位服务。\n";
                FileUtil.write(context, "xiaoka", "xiaoka.txt", log);
            } catch (Exception e) {

            }
        }
    }
}
