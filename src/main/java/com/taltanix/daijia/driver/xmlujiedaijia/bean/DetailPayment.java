/*
 * Plain record of one payment entry: a type code, type labels, an amount and a happened time, with
 * the last two boxed so they can be null.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class DetailPayment{
    public int rcType;
    public String recordType;
    public String recordTypeStr;
    public Double money;
    public Long happend;
}
