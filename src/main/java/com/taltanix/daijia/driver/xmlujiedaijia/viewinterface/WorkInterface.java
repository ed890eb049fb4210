/*
 * Contract for the driver's main work screen: network loss and reconnection, loading and refresh
 * state, notices with an unread count or none, nearby drivers, map location from a Baidu
 * BDLocation, driver status, the head image, order lists, voice-order counts, and payment and
 * monthly income figures.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.viewinterface;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;

import java.util.List;

public interface WorkInterface {
    void showNoInternet();

    void showInternetReconned();

    void actShowLoading();

    void actHideLoading();

    void stopRefresh();

    void refreshNotice();

    void showNotice(int unreadCount, NoticeResult noticeResult);

    void showNoticeZero();

    void showNearDriver(List<NearDriver> list);

    void changeMapLoc(BDLocation location);

    void changeDriverStatus();

    /**
     * The head image arrives as raw bytes, not as a decoded bitmap.
     */
    void showHead(byte[] icon);

    void showOrderList(List<BaseOrder> list);

    void showMyVoiceCon(VoiceOrder voiceOrder);

    void showVoiceCon(int voiceOrderCount);

    /**
     * The list comes with today's total and today's order count.
     */
    void showPayments(List<PayRecord> payRecords, double todayTotal, int todayOrderCount);

    void showMonthIncome(double monthTotal);

    void showWhat();
}
