/*
 * Defines the contract for ZX order screens: the view adds nothing to the shared order view, the
 * presenter adds a change-destination action, and the model adds fetching one order and starting
 * the drive.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface ZXContact {
    interface View extends BaseOrderView {

    }

    abstract class Presenter extends BaseOrderPresenter {
        public abstract void changeEnd(String address, double lat, double lng);
    }

    interface Model extends BaseOrderModel {
        Observable<ZXOrder> requestFindOne(long orderId);

        Observable<Object> requestStartDrive(long orderId, String employToken, int waited);
    }

}
