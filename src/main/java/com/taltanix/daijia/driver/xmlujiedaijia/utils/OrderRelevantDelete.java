/*
 * Removes one order's local data as a fixed sequence of delete calls, keyed by order id and type
 * string.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;

/**
 * 删除一个订单在本地的全部相关记录: 按类型的订单行、动态订单、价格和里程计费、途经点、定位点。
 */
public class OrderRelevantDelete {

    /**
     * An unknown type string deletes no typed row, but the DynamicOrder, prices and location
     * points matching the id and type are still removed.
     */
    public static void delete(long orderId, String orderType) {
        if ("daijia".equals(orderType)) {
            DJOrder.deleteById(orderId);
        } else if ("zhuanche".equals(orderType)) {
            ZCOrder.deleteById(orderId);
        } else if ("errand".equals(orderType)) {
            PTOrder.deleteById(orderId);
        } else if ("freight".equals(orderType)) {
            HYOrder.deleteById(orderId);
            // Waypoints are removed by id alone, and only for freight orders.
            WayPoint.deleteByOrderId(orderId);
        } else if ("zhuanxian".equals(orderType)) {
            ZXOrder.deleteById(orderId);
        }

        // 调用方一般已删过动态订单，这里再删一次没有影响
        DynamicOrder dynamicOrder = new DynamicOrder();
        dynamicOrder.orderId = orderId;
        dynamicOrder.orderType = orderType;
        dynamicOrder.delete();

        PriceInfo.deleteByOrderIdAndOrderType(orderId, orderType);
        LocationInfo.deleteByOrderId(orderId, orderType);
    }
}
