/*
 * Holds one order entry for a record list. It turns the numeric status into a Chinese label for
 * display. The boxed amount, time and id fields can be null when absent.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class LiushuiBean {

    public boolean treatment;//是否需要处理
    public String fromPlace;//起点
    public String toPlace;//终点
    public String orderNumber;//单号
    public int status;//订单状态
    public Double realCash;//应收金额
    public Long time;//订单时间,服务器时间的时时间戳
    public Long orderId;
    public boolean baoxiao;

    /**
     * Maps status 1 to 6 to a label. Status 4 shows 待付款 instead of 运输中 when treatment is true. Any
     * other value, such as 0 or 7, returns an empty string.
     */
    public String getOrderStatusString() {
        String statusString = "";//订单状态
        switch (status) {
            case 1:
                statusString = "已派单";
                break;
            case 2:
                statusString = "已接单";
                break;
            case 3:
                statusString = "已就位";
                break;
            case 4:
                statusString = "运输中";
                if (treatment) {
                    statusString = "待付款";
                }
                break;
            case 5:
                statusString = "已完成";
                break;
            case 6:
                statusString = "已销单";
                break;
        }
        return statusString;
    }

}
