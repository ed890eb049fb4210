package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * 今日收入: 记录、总额和订单数
 */
public class PaymentResult {
    public List<PayRecord> todayRecords;
    public double todayTotal;
    public int todayOrderCount;
}
