/*
 * Plain data holder for a driver who can take over an order.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 可以转单的司机
 */
public class TurnOrderBean {
    public Long driverId;
    public String driverName;
    public String driverPhone;
}
