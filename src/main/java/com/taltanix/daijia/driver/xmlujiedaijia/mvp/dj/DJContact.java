/*
 * The contract for the DJ order screen. The model adds start-drive and fetch-one requests to the
 * base order model, the view adds nothing of its own, and the presenter adds a way to change the
 * destination.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface DJContact {
    interface Model extends BaseOrderModel {

        /**
         * waitedTime is the driver's accumulated waiting time, sent with the start request.
         */
        Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);

        Observable<DJOrder> requestFindOne(long orderId);
    }

    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {

        public abstract void changeEnd(String toPlace, double lat, double lng);
    }
}
