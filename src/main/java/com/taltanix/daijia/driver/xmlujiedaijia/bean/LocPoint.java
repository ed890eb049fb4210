/*
 * One location fix: coordinates, fix time, status, heading and error radius.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class LocPoint {
    public double latitude;
    public double longitude;
    public long  locDate;//定位时间

    public String locType;//定位状态
    public float direction;//方向
    public int radius;//定位误差范围
}
