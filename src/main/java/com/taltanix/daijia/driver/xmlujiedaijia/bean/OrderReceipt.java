package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 货运订单上传的一张回单图片
 */
public class OrderReceipt implements Serializable {
}
