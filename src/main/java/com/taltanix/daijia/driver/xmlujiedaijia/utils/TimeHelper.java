/*
 * Keeps two running clocks on a DynamicOrder, one for waiting and one for driving. Each call
 * settles the elapsed time into whole minutes plus carried seconds. Calling with changeStatus true
 * hands timing over to the other clock. The two public methods mirror each other field for field,
 * and each one persists its changes through the order's own update methods.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;

/**
 * 等候时间和行驶时间的计算。
 * <p>
 * 每段计时由三项记录：已计的整分钟（waitedTime / travelTime），不满一分钟的余秒（adjustRemainingWait /
 * adjustRemainingTravel），以及上次结算的时间戳（waitTimeStamp / travelTimeStamp）。每次计算把
 * "现在 - 时间戳 + 余秒" 换算成整分钟加到分钟数上，余下的整秒记为新的余秒，时间戳移到现在
 * (不足一秒的零头留在时间戳里，所以频繁计算也不丢时间)。
 * 所以计时器用余秒作起点，数满60秒再算一次，正好多出一分钟。时间戳为0表示这一段还没开始，不计时。
 * <p>
 * changeStatus为true表示这一段到此结束、切换到另一段：另一段的时间戳同时设为现在，
 * 这样中途等候/继续行驶时，另一段不会把切换前的时间算进去；余秒留着，下次同一段接着累加。
 * <p>
 * 结果写回数据库（界面会重新读库显示），并返回同一个对象。
 */
public class TimeHelper {

    private TimeHelper() {
    }

    /**
     * 结算等候时间
     *
     * @param changeStatus 等候结束、开始行驶
     */
    public static DynamicOrder calcWaitTime(DynamicOrder order, boolean changeStatus) {
        if (order == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Worked example: stamp 10:00:00.000, now 10:02:35.400, carried 20 s gives totalMs 175400,
        // which is 2 minutes added, 55 s carried, and a new stamp of 10:02:35.000.
        if (order.waitTimeStamp > 0) {
            long totalMs = elapsedMillis(order.waitTimeStamp, now, order.adjustRemainingWait);
            long remainMs = totalMs % 60000;
            order.waitedTime += (int) (totalMs / 60000);
            order.adjustRemainingWait = (int) (remainMs / 1000);
            // Only the sub-second part is subtracted, because the whole seconds are already held
            // in adjustRemainingWait and counting them in the stamp too would add them twice.
            order.waitTimeStamp = now - remainMs % 1000;
            order.updateWaitMin();
            order.updateRemainWait();
            order.updateWaitTimestamp();
        }
        // The travel stamp is set even when the wait clock never started, so driving always starts
        // counting from this moment.
        if (changeStatus) {
            order.travelTimeStamp = now;
            order.updateTravelTimestamp();
        }
        return order;
    }

    /**
     * 结算行驶时间
     *
     * @param changeStatus 行驶结束、开始等候
     */
    public static DynamicOrder calcDriveTime(DynamicOrder order, boolean changeStatus) {
        if (order == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // A stamp of 0 means the travel clock never started, so nothing is settled; only the
        // handover below can still happen.
        if (order.travelTimeStamp > 0) {
            long totalMs = elapsedMillis(order.travelTimeStamp, now, order.adjustRemainingTravel);
            long remainMs = totalMs % 60000;
            order.travelTime += (int) (totalMs / 60000);
            order.adjustRemainingTravel = (int) (remainMs / 1000);
            // The leftover milliseconds stay in the stamp, as in calcWaitTime, so repeated calls
            // lose no time.
            order.travelTimeStamp = now - remainMs % 1000;
            order.updateTravelMin();
            order.updateRemainTravel();
            order.updateTravelTimestamp();
        }
        if (changeStatus) {
            order.waitTimeStamp = now;
            order.updateWaitTimestamp();
        }
        return order;
    }

    /**
     * 从时间戳到现在的毫秒数加上余秒；时钟回拨时不计负数
     */
    private static long elapsedMillis(long stamp, long now, int remainingSec) {
        // If the device clock moved backwards, the gap becomes 0 instead of taking minutes away,
        // and a negative carried value is likewise ignored.
        long ms = Math.max(now - stamp, 0);
        return ms + Math.max(remainingSec, 0) * 1000L;
    }
}
