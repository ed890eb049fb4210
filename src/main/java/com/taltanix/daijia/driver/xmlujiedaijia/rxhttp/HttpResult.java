package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

/**
 * 与 http/NormalBody 相同的返回格式，只是 data 直接按调用声明的类型解析。
 */
public class HttpResult<T> {
    public int code;
    public String message;
    public T data;
}
