/*
 * Builds the freight order requests. Each method picks an apiWx endpoint, passes the order id, a
 * token where that endpoint takes one and the appKey, then hands the call to onMain.
 * requestFindOne reads the token itself, requestReach sends none, and requestChangeEnd makes no
 * request at all.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResult;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every request is mapped through HttpResultFunc, subscribed on the io scheduler and delivered on
 * the main thread, so subscribers may touch views directly.
 */
public class HYModel implements HYContact.Model {

    private Context context;
    /**
     * Set once in the constructor and sent unchanged with every request.
     */
    private String appKey;

    public HYModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }

    /**
     * The order of steps matters. map runs first, so HttpResultFunc sees the raw HttpResult.
     * subscribeOn puts the request on io, and observeOn moves only the downstream events to the
     * main thread.
     */
    private <T> Observable<T> onMain(Observable<HttpResult<T>> request) {
        return request.map(new HttpResultFunc<T>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return onMain(Api.getInstance().apiWx.hyAccept(orderId, employToken, appKey));
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String cause) {
        return onMain(Api.getInstance().apiWx.hyRefuse(orderId, employToken, cause, appKey));
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return onMain(Api.getInstance().apiWx.hyArrive(orderId, employToken, appKey));
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return onMain(Api.getInstance().apiWx.hyStartDrive(orderId, employToken, waitedTime, appKey));
    }

    @Override
    public Observable<HYOrder> requestFindOne(long orderId) {
        // Unlike the other methods, the token is read from the app's driver info at call time
        // rather than taken as a parameter.
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        return onMain(Api.getInstance().apiWx.hyFindOne(orderId, employToken, appKey));
    }

    @Override
    public Observable<Object> requestReach(long orderId, long wayPointId) {
        // Only the order id, the waypoint id and appKey go to this endpoint; no employ token is
        // passed.
        return onMain(Api.getInstance().apiWx.hyReach(orderId, wayPointId, appKey));
    }

    /**
     * 货运的终点是最后一个途经点，随途经点一起修改（AlterWayPointActivity），没有单独修改终点的接口。
     */
    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // Returns a failing Observable instead of throwing, so callers get the
        // UnsupportedOperationException through onError when they subscribe.
        return Observable.error(new UnsupportedOperationException("货运订单请修改途经点"));
    }
}
