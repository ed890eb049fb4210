/*
 * Data holder for one search hit, with coordinates in a nested Location object.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 检索到的一个地点(附近的厕所)
 */
public class WcInfo {
    public String name;
    public String address;
    public Location location;

    public static class Location {
        public double lat;
        public double lng;
    }
}
