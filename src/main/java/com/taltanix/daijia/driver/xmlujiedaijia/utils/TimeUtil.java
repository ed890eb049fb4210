/*
 * Turns a booking timestamp into a short label relative to the local midnight that starts today.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 预约时间的友好显示：今天、明天、后天写成"今天 HH:mm"等，其余写成"MM月dd日 HH:mm"，
     * 不是今年的写成"yyyy年MM月dd日 HH:mm"
     */
    public static String getTimeStr(long time, Context context) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        // Zeroing the fields leaves today's local midnight, which all the day offsets below are
        // measured from.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        long dayMillis = 24L * 60 * 60 * 1000;
        long diff = time - today.getTimeInMillis();
        // With midnight at M, a time of M+30h gives a diff between 24h and 48h, so it reads as
        // tomorrow; any past time has a negative diff and falls through to the date forms.
        if (diff >= 0 && diff < dayMillis) {
            return "今天 " + hm;
        } else if (diff >= dayMillis && diff < 2 * dayMillis) {
            return "明天 " + hm;
        } else if (diff >= 2 * dayMillis && diff < 3 * dayMillis) {
            return "后天 " + hm;
        } else if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
