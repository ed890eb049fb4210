/*
 * Callback for the success value of a request run through MySubscriber.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

/**
 * 只关心成功结果；出错时 MySubscriber 只提示错误。
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
