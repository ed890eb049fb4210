package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * 地点检索的结果: status 0 为成功，total 是结果总数，results 是这一页
 */
public class PlaceResult {
    public int status;
    public int total;
    public List<WcInfo> results;
}
