package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 专线线路的价格: 拼车(每人)、包车、寄货
 */
public class ZhuanxianPrice {
    public long lineId;
    public double pincheMoney;
    public double baocheMoney;
    public double jihuoMoney;
}
