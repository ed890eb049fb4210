package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 一条收入记录。orderType: 0 代驾, 1 专车, 2 跑腿, 3 注册, 4 货运, 5 专线
 */
public class PayRecord {
    public int orderType;
    public double money;
    public long happend;//发生时间
}
