/*
 * Data holder for one selectable type; isSelected holds whether that block is currently chosen.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 专车/跑腿的服务类型(补单页可选的类型块)
 */
public class ZCAndPTType {
    public long id;
    public String typeName;
    public String typepicture;//图标地址
    public boolean isSelected;
}
