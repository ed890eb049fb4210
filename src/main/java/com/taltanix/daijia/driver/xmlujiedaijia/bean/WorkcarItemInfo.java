/*
 * Plain data holder for one waiting driver, with their car plate and position.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 线路上等单的司机
 */
public class WorkcarItemInfo {
    public String employName;
    public String employPhone;
    public String carNumber;
    public double lat;
    public double lng;
}
