/*
 * Plain holder for one notice's title and body text.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 一条公告(工作界面的公告栏显示最新的一条)
 */
public class NoticeResult {
    public String title;//公告标题
    public String content;//公告内容
}
