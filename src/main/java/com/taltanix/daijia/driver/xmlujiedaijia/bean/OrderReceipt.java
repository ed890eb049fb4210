package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 货运订单上传的一张回单图片
 */
public class OrderReceipt implements Serializable {
    public long id;
    public long waypointId;
    public int status;//上传时的类型: 0 起点, 1 终点, 2 途经点, 3 收货付款
    public String url;
}
