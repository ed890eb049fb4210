/*
 * Plain holder whose public fields are filled from a notice query response.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 公告查询结果: 未读条数和最新的公告(没有时为null)
 */
public class NoticeQueryResult {
    public int notRead;//未读条数
    public NoticeResult notice;
}
