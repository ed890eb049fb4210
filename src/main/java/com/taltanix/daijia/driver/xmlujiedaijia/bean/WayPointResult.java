/*
 * Plain data holder for one route stop: its position and address.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 工作线路的途经点
 */
public class WayPointResult {
    public int sequence;
    public String address;
}
