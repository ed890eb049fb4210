package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 附近的司机(地图上的标记)
 */
public class NearDriver {
    public long id;//司机id
    public String realName;
    public String phone;
    public double lat;
    public double lng;
}
