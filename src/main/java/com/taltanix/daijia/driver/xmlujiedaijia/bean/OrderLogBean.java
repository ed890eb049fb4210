package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 货运订单的一条状态记录
 */
public class OrderLogBean implements Serializable {
}
