/*
 * Extends the base order contracts for one screen: Model adds rx Observable server calls to start
 * a drive, fetch one HYOrder and report a way point reached, and Presenter adds destination
 * changes and way point arrival.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * Groups the model, view and presenter contracts for the freight order screen.
 */
public interface HYContact {
    interface Model extends BaseOrderModel {

        /**
         * The reply is typed Object, so no field of it is read through this type.
         */
        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);

        Observable<HYOrder> requestFindOne(long orderId);

        /**
         * 到达途经点
         */
        Observable<Object> requestReach(long orderId, long wayPointId);
    }

    /**
     * Adds no methods to BaseOrderView.
     */
    interface View extends BaseOrderView {

    }

    /**
     * An abstract class, so a concrete presenter extends it and inherits BaseOrderPresenter's
     * members.
     */
    abstract class Presenter extends BaseOrderPresenter {

        /**
         * Changes the order's destination address and coordinates.
         */
        public abstract void changeEnd(String toPlace, double lat, double lng);

        /**
         * 到达途经点
         */
        public abstract void arriveJingPoint(long wayPointId);
    }
}
