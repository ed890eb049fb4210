package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 添加增值服务
 */
public class AddServiceBean {
}
