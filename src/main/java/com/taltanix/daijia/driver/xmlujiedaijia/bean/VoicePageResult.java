/*
 * Holds one page of voice orders plus the count across all pages.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * 语音订单的一页
 */
public class VoicePageResult {
    public int totalElements;
    public List<VoiceOrder> content;
}
