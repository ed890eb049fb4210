package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 服务端返回的外层(上传回单等接口): code 0 为成功，data 是结果
 */
public class EmResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
