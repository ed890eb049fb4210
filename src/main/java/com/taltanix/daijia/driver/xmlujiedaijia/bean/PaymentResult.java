/*
 * Plain data holder with public fields and no logic; todayRecords holds PayRecord entries.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * 今日收入: 记录、总额和订单数；本月收入总额
 */
public class PaymentResult {
    public List<PayRecord> todayRecords;
    public double todayTotal;
    public int todayOrderCount;
    public double monthTotal;
}
