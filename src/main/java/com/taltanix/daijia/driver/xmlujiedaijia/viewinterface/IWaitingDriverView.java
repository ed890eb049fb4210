/*
 * Contract for a waiting-driver list screen: loading with a message, pull-to-refresh state, the
 * list or a failure to fetch it, and navigation to a latitude and longitude.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.viewinterface;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.WorkcarItemInfo;

import java.util.List;

/**
 * 等单司机列表view接口
 */
public interface IWaitingDriverView {
    void initView();

    void showLoading(String message);

    void hideLoading();

    void getListFailed();

    void showList(List<WorkcarItemInfo> list);

    void showRefreshing();

    void stopRefresh();

    void startNav(double lat, double lng);
}
