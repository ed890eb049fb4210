/*
 * Serializable holder for payment details when an order is completed: the passenger and employee,
 * prepaid money, coupon, virtual currency, discount, company names and payment state.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 一些有关支付的信息
 */
public class CompleteTaskInfo implements Serializable {
    public long id;
    public String passengerType;
    public String passengerName;
    public String passengerPhone;
    public String employName;
    public String employPhone;
    public double employId;
    public double preyMoney;
    public double couponMoney;
    public double virtual;//虚拟币
    /**
     * Starts at 10 rather than 0, so a new instance that never sets discount carries 10.
     */
    public double discount = 10d;//折扣
    public boolean overdraw;//是否倒贴
    public String orderNumber;
    public String orderType;
    public String orderCompanyName; //司机所属公司
    public String passengerCompanyName; //乘客所属公司
    public boolean payed;//到账

}
