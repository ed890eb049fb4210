/*
 * Plain holder pairing a vehicle type's ids and name with a price id.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class CarTypeBean {

    public long typeId;

    public String typeName;

    public long carTypeId;

    public long priceId;
}
