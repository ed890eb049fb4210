/*
 * Adds an error callback that receives the numeric failure code.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

/**
 * 出错时还要拿到错误码（服务器的 code，网络失败为 -100）。
 */
public interface HaveErrSubscriberListener<T> extends NoErrSubscriberListener<T> {
    void onError(int code);
}
