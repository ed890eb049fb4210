/*
 * Plain data holder for a line's id and its start and end addresses with coordinates.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 司机跑的专线线路
 */
public class ZhuanxianRoute {
    public long id;
    public String startAddress;
    public double startLat;
    public double startLng;
    public String endAddress;
    public double endLat;
    public double endLng;
}
