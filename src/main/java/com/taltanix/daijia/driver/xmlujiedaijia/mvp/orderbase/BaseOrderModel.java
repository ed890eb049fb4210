/*
 * Declares the server calls an order screen makes, each returning an RxJava Observable that a
 * presenter subscribes to.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.xmlujiedaijia.mvp.BaseModel;

import rx.Observable;

public interface BaseOrderModel extends BaseModel{

    Observable<Object> requestAcceptOrder(long orderId, String employToken);

    Observable<Object> requestRefuseOrder(long orderId, String employToken,String cause);

    Observable<Object> requestArriveAppoint(long orderId,String employToken);

    Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng);
}
