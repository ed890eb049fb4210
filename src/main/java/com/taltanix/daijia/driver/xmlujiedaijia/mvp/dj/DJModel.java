/*
 * Supplies the DJ order server calls as RxJava Observables. Each method calls the matching Api
 * endpoint, maps the raw result through HttpResultFunc (built with the stored Context), subscribes
 * on the IO scheduler and delivers results on the Android main thread. Presenters subscribe to
 * these and handle success and failure themselves.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DJModel implements DJContact.Model {
    private Context context;
    public DJModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiDj.djAccept(orderId, employToken).map(new HttpResultFunc<Object>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String cause) {
        return Api.getInstance().apiDj.djRefuse(orderId, employToken, cause).map(new HttpResultFunc<Object>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // Unlike accept and refuse, the arrive, start-drive and change-end endpoints each have
        // their own argument order, so check the Api signature before swapping arguments.
        return Api.getInstance().apiDj.djArrive(employToken, orderId).map(new HttpResultFunc<Object>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiDj.djStartDrive(employToken, orderId, waitedTime).map(new HttpResultFunc<Object>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestFindOne(long id) {
        // Only the order id is sent here, with no employToken.
        return Api.getInstance().apiDj.djFindOne(id).map(new HttpResultFunc<DJOrder>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double endLat, double endLng) {
        return Api.getInstance().apiDj.djChangeEnd(orderId, employToken, toPlace, endLat, endLng).map(new HttpResultFunc<Object>(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
