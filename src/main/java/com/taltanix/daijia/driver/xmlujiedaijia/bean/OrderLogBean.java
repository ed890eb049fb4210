package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 货运订单的一条状态记录
 */
public class OrderLogBean implements Serializable {
    public long id;
    public int status;
    public String content;//状态说明
    public long created;//时间
}
