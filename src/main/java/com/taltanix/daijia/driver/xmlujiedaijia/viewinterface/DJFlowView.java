/*
 * Callbacks a driving-flow screen implements so other code can push results into it: loading
 * state, wait and travel time with fees, start-drive and end-change outcomes, arrival failure and
 * order adjustment.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.viewinterface;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;

/**
 * 代驾过程view
 */
public interface DJFlowView {

    void showWaitSec(long sec);

    void changeEndSuccess();

    void changeEndFailed();

    void actHideLoading();

    void actShowLoading();

    void startDriveFailed();

    void startDriveSuccess();

    void changeWaitTimeAndFee(int waitTime);

    void showOutOrWait();

    void showTravelTimeAndFee(int time);

    void beforeOutWait(boolean show);

    void toAppointment();

    void adjustComplete(DynamicOrder dynamicOrder);

    void arriveFailed();
}
