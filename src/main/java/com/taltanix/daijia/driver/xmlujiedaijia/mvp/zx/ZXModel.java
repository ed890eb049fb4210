/*
 * Backs each order action with a network call through the shared Api instance. Every response
 * passes through HttpResultFunc, the request runs on the io scheduler, and results arrive on the
 * Android main thread. Driver id, name and token are read from DriverApp when a method is called.
 * The key set in the constructor is appended to each apiZx request.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZXModel implements ZXContact.Model {

    private Context context;
    /**
     * Sent as the last argument of every apiZx call; requestFindOne goes through apiDj and does
     * not use it.
     */
    private String appKey;

    public ZXModel(Context context) {
        this.context = context;
        appKey = "YOUR_APP_KEY";
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiZx.zxAccept(orderId, appKey)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String cause) {
        // Refusal carries the driver's id and real name as the operator, read from the app-wide
        // driver info when this method runs, not when the observable is subscribed.
        long employId = DriverApp.getInstance().getDriverId();
        String operator = DriverApp.getInstance().getDriverInfo().realName;
        return Api.getInstance().apiZx.zxRefuse(orderId, employId, cause, operator, appKey)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiZx.zxArrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waited) {
        return Api.getInstance().apiZx.zxStartDrive(orderId, employToken, appKey)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> requestFindOne(long orderId) {
        // Uses the token from the logged-in driver info, since this method takes only the order
        // id.
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        return Api.getInstance().apiDj.zxFindOne(orderId, employToken)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String address, double lat, double lng) {
        // The API takes longitude before latitude, the reverse of this method's parameter order.
        return Api.getInstance().apiZx.zxChangeEnd(orderId, address, lng, lat, appKey)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
