/*
 * Serializable holder for a passenger's id, name and phone, so it can be passed in an Intent or
 * Bundle.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 补单时的乘客(客户)
 */
public class PassengerBean implements Serializable {
    public long id;
    public String name;
    public String phone;
}
