/*
 * Callbacks for an order fill-in screen: loading toggles, the outcome of creating a passenger,
 * lists of ZC and PT types, a Zhuanxian price and driver route, creating an order for a passenger,
 * and closing the screen.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.viewinterface;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZhuanxianRoute;

import java.util.List;

/**
 * 补单页面
 */
public interface FillOrderView {
    void actHideLoading();

    void actShowLoading();

    /**
     * Receives a PassengerBean, the same type that startCreateOrder accepts.
     */
    void createPassengerSuc(PassengerBean passengerBean);

    void showZCType(List<ZCAndPTType> list);

    void showPTType(List<ZCAndPTType> list);

    void showZxPrice(ZhuanxianPrice zhuanxianPrice);

    /**
     * Creates the new order for the given passenger.
     */
    void startCreateOrder(PassengerBean passengerBean);

    void actFinish();

    void showDriverRoute(ZhuanxianRoute zhuanxianRoute);
}
