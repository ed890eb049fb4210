/*
 * Pairs a total entry count with a list of entries; the count is kept apart from the list size.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

public class LiushuiResult {
    public int totalElements;//总条数
    public List<LiushuiBean> content;
}
