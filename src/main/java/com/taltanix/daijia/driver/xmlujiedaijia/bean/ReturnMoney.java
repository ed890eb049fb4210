/*
 * Plain data holder for one rebate amount and the time it happened.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 一条返利
 */
public class ReturnMoney {
    public double money;
    public long happend;//发生时间
}
