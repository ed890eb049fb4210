/*
 * Position of one nearby driver, as latitude and longitude.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 附近的司机(地图上的标记)
 */
public class NearDriver {
    public double lat;
    public double lng;
}
