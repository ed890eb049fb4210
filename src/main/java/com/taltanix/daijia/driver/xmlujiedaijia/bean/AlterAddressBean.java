/*
 * Carries the estimated mileage, fare parts and travel time for a changed address, together with
 * its list of waypoints.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

public class AlterAddressBean {
    public double premileage;

    public double premileagePrice;

    public double prerunTimePrice;

    public double prestartPrice;

    public int pretravelTime;

    public List<WayPoint> waypoints;

}
