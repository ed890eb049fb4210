/*
 * Plain data holder for an added value service: app key, pid, id and the other services text.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 添加增值服务
 */
public class AddService {
    public String appkey;
    public long pid;
    public long id;
    public String otherServices;
}
