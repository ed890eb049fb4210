/*
 * One notice entry: an integer id with its text.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class ItemNotice {

    public int id;
    public String content;//公告内容

}
