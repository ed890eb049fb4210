/*
 * Carries the task lists of the home screen, one list for each kind of order.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

public class HomeResult {
    public List<PTOrder> errandTasks;//跑腿订单
    public List<HYOrder> freightTasks;//货运订单
    public List<DJOrder> daijiaTasks;//代驾订单
    public List<ZXOrder> zhuanxianTasks;//专线订单
    public List<ZCOrder> zhuanTasks;//专车订单
}
