/*
 * Generic response envelope that exposes only its data field, filled by deserialization.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 服务端返回的外层(上传回单等接口): data 是结果
 */
public class EmResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
