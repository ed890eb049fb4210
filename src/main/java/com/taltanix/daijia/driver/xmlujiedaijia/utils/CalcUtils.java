/*
 * Recomputes an order's fees when constructed and exposes the results as public fields. It first
 * copies the stored DynamicOrder values and loads the typed order to find the tariff for its time.
 * It then computes each fee with CalcStaticUtil, passes them to updateFee, and copies again so the
 * fields match the DynamicOrder. Every early return leaves the fields as the first copy, or at
 * their default of 0 when no DynamicOrder exists.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;

/**
 * 计价：按订单时间的收费标准和DynamicOrder里的里程、行驶时间、等候时间算出各项费用，
 * 写回DynamicOrder(updateFee)，结果也放在本对象的字段里。
 * <p>
 * 起步价 + 里程费(里程减去changedMileage) + 行驶时长费 + 等候费，就是shouldCash。
 * 一口价订单(fixPrice)的shouldCash保持订单下发时的价格不变，各分项照算。
 * 发货时付款(paymentNode 0)的货运单按下单时的预估收费，什么都不改；它的等候费由确认费用界面加倍后另加。
 * 找不到订单或DynamicOrder，或没有收费标准时什么都不改，字段取DynamicOrder里原有的值。
 */
public class CalcUtils {
    public double qbFee;//起步价
    public double disFee;//里程费
    public double travalTimeCost;//行驶时长费
    public double waitFee;//等候费
    public double shouldCash;//应收
    public double mileage;//里程(米)
    public int travelTime;//行驶时间(分钟)
    public int waitedTime;//等候时间(分钟)

    public CalcUtils(long orderId, String orderType) {
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            return;
        }
        copyFrom(dynamicOrder);

        BaseOrder order = findOrder(orderId, orderType);
        PriceInfo price = CalcStaticUtil.getPriceByOrderTime(order);
        // Type strings are matched exactly, so an unknown type finds no order and stops here.
        if (order == null || price == null || ("freight".equals(orderType) && dynamicOrder.paymentNode == 0)) {
            return;
        }

        // changedMileage is subtracted before the tiers apply, never going below zero; for
        // example, 12800 m minus 300 m bills 12500 m.
        double billMileage = Math.max(dynamicOrder.mileage - dynamicOrder.changedMileage, 0);
        dynamicOrder.qbFee = CalcStaticUtil.round2(price.startPrice);
        dynamicOrder.disFee = CalcStaticUtil.calcuteDistance(billMileage, price);
        dynamicOrder.travalTimeCost = CalcStaticUtil.calcuteTravel(dynamicOrder.travelTime, price);
        dynamicOrder.waitFee = CalcStaticUtil.calcuteWait(dynamicOrder.waitedTime, price);
        // Fixed-price orders keep the stored shouldCash. Otherwise the fees are summed and
        // rounded, for example 10 + 21.5 + 4 + 6 = 41.5.
        if (!order.fixPrice) {
            dynamicOrder.shouldCash = CalcStaticUtil.round2(dynamicOrder.qbFee + dynamicOrder.disFee
                    + dynamicOrder.travalTimeCost + dynamicOrder.waitFee);
        }
        dynamicOrder.updateFee();
        // The second copy picks up the new fees. Mileage, travelTime and waitedTime are not
        // changed by this method.
        copyFrom(dynamicOrder);
    }

    /**
     * Copies the five fee fields and the three inputs from the DynamicOrder.
     */
    private void copyFrom(DynamicOrder dynamicOrder) {
        qbFee = dynamicOrder.qbFee;
        disFee = dynamicOrder.disFee;
        travalTimeCost = dynamicOrder.travalTimeCost;
        waitFee = dynamicOrder.waitFee;
        shouldCash = dynamicOrder.shouldCash;
        mileage = dynamicOrder.mileage;
        travelTime = dynamicOrder.travelTime;
        waitedTime = dynamicOrder.waitedTime;
    }

    /**
     * 按类型取本地保存的订单
     */
    private static BaseOrder findOrder(long orderId, String orderType) {
        if ("daijia".equals(orderType)) {
            return DJOrder.findByID(orderId);
        } else if ("freight".equals(orderType)) {
            return HYOrder.findByID(orderId);
        } else if ("zhuanche".equals(orderType)) {
            return ZCOrder.findByID(orderId);
        } else if ("errand".equals(orderType)) {
            return PTOrder.findByID(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            return ZXOrder.findByID(orderId);
        }
        return null;
    }
}
