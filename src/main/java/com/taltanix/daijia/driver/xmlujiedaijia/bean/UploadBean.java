/*
 * Extends LocPoint with a row id, the order ids and type, and the running flag.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 上传轨迹的一个点(jsonLocFile里数组的元素)，由LocationInfo转换而来
 */
public class UploadBean extends LocPoint {
    public long id;
    public String orderIds;
    public String orderType;
    /**
     * 1 行驶中的点, 0 其他
     */
    public int run;
}
