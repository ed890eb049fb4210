/*
 * Callbacks a presenter uses to switch an order screen between layouts and refresh its counters as
 * the order moves through its steps.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.xmlujiedaijia.mvp.BaseView;

public interface BaseOrderView extends BaseView{

    void showBaseInfo();

    void showToAppointBtn();

    void showToAppointLayout();

    void showRunOrWaitLayout();

    /**
     * Receives the wait seconds counted since the last minute rollover.
     */
    void sendWaitSec(int waitSec);

    //出行事件
    void startService();
    void waitingChange();
    void travelingChange();
    void showTaxiLayout();
    void showWaitLayout();


    void showMileageTop();
    void showFeeTop();

    void arriveJingSuc();

    void initCheating();

    void changeEndSuc();

    void expandOrCollsSubInfo(boolean expand);
}
