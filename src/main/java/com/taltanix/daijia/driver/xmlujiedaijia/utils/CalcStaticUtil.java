/*
 * Fee formulas over a PriceInfo. They pick the tariff whose daily period contains the order time,
 * price distance in tiers, and price waiting and travel time in rounded-up units beyond a free
 * allowance. Each fee method returns 0 for a null tariff and rounds to cents through round2.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;

import java.util.Calendar;
import java.util.List;

/**
 * 按收费标准(PriceInfo)计算各项费用的静态方法，CalcUtils和确认费用界面共用。
 * 费用都保留两位小数。
 */
public class CalcStaticUtil {

    private CalcStaticUtil() {
    }

    /**
     * 订单时间(order.time)所在时段的收费标准。时段含开始也含结束那一分钟，开始晚于结束表示跨零点
     * (例如22:00到06:59)。先用订单自带的chargeStartTimes，没有时用本地保存的；
     * 都没有或没有时段包含订单时间时返回null。
     */
    public static PriceInfo getPriceByOrderTime(BaseOrder order) {
        if (order == null) {
            return null;
        }
        List<PriceInfo> prices = order.chargeStartTimes;
        if (prices == null || prices.isEmpty()) {
            prices = PriceInfo.findByOrderIdAndOrderType(order.orderId, order.orderType);
        }
        if (prices == null || prices.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(order.time);
        // Only the hour and minute of order.time, in the device time zone, are compared; the date
        // and seconds are ignored, so 22:30:59 is minute 1350.
        int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // When periods overlap, the first match in list order wins, and null entries are skipped.
        for (PriceInfo price : prices) {
            if (price != null && inPeriod(price, minuteOfDay)) {
                return price;
            }
        }
        return null;
    }

    /**
     * Wrap-around example for 22:00-06:59: start is 1320 and end is 419. Minute 1350 passes the
     * first test, minute 300 passes the second, and minute 720 fails both.
     */
    private static boolean inPeriod(PriceInfo price, int minuteOfDay) {
        int start = price.startHour * 60 + price.startMinute;
        int end = price.endHour * 60 + price.endMinute;
        if (start <= end) {
            return minuteOfDay >= start && minuteOfDay <= end;
        }
        return minuteOfDay >= start || minuteOfDay <= end;
    }

    /**
     * 等候费：超出免费等候时间的分钟数，每waitUnitTime分钟(不足也算一次)收waitUnitPrice。
     * 例如免费10分钟、每5分钟2元，等了23分钟：超出13分钟，算3次，6元。
     */
    public static double calcuteWait(int waitedTime, PriceInfo price) {
        if (price == null) {
            return 0;
        }
        return round2(unitFee(waitedTime - price.freeWaitTime, price.waitUnitTime, price.waitUnitPrice));
    }

    /**
     * 行驶时长费：超出免费行驶时间的分钟数，每travelUnitTime分钟(不足也算一次)收travelUnitPrice。
     */
    public static double calcuteTravel(int travelTime, PriceInfo price) {
        if (price == null) {
            return 0;
        }
        return round2(unitFee(travelTime - price.freeTravelTime, price.travelUnitTime, price.travelUnitPrice));
    }

    /**
     * 里程费。每条DistancePriceInfo是一段：从startdistance公里到distance公里的部分每公里收money元，
     * distance不大于startdistance表示这一段没有上限。第一段开始前的里程含在起步价里。
     * 例如 0-3公里0元、3-10公里每公里2元、10公里以上每公里3元，行驶12.5公里：7*2 + 2.5*3 = 21.5元。
     *
     * @param mileage 里程，单位米
     */
    public static double calcuteDistance(double mileage, PriceInfo price) {
        if (price == null || price.chargeStartDistances == null) {
            return 0;
        }
        // Negative mileage counts as zero, and metres become kilometres, so 12500 becomes 12.5.
        double km = Math.max(mileage, 0) / 1000.0;
        double fee = 0;
        for (DistancePriceInfo d : price.chargeStartDistances) {
            // Segments starting at or beyond the driven distance add nothing.
            if (d == null || km <= d.startdistance) {
                continue;
            }
            // For 12.5 km, the 3-10 segment is capped at 10 and bills 7 km, while an open-ended
            // segment from 10 uses the full 12.5 and bills 2.5 km.
            double top = d.distance > d.startdistance ? Math.min(km, d.distance) : km;
            fee += (top - d.startdistance) * d.money;
        }
        return round2(fee);
    }

    /**
     * 超出部分按单位计次；单位时间不大于0时按每分钟一次
     */
    private static double unitFee(int overMinutes, int unitTime, double unitPrice) {
        // Zero or negative overage, meaning still within the free allowance, costs nothing.
        if (overMinutes <= 0) {
            return 0;
        }
        int unit = unitTime > 0 ? unitTime : 1;
        // Integer ceiling division: 11 minutes over with a unit of 5 gives 15/5 = 3 charges, and
        // exactly 10 over gives 14/5 = 2.
        int times = (overMinutes + unit - 1) / unit;
        return times * unitPrice;
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double round2(double value) {
        // Multiplies by 100, rounds to a long with Math.round (halves go up), and divides back:
        // 21.456 becomes 2145.6, then 2146, then 21.46.
        return Math.round(value * 100) / 100.0;
    }
}
