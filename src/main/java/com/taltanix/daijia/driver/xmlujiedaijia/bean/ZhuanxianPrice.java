/*
 * Plain data holder with the per-person carpool fare for a line.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 专线线路的价格: 拼车(每人)
 */
public class ZhuanxianPrice {
    public double pincheMoney;
}
