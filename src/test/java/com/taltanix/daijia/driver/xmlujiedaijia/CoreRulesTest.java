/*
 * Checks the core rules of the order flows against the local database and the test server that the
 * inherited base supplies. Most tests follow the same pattern: save order rows through the bean
 * classes, call the code under test, then read the rows back by id and type to check what was
 * stored. The timing and pricing tests run locally. The list and response tests first log the demo
 * driver in, so requests carry its token, and then poll with waitFor because the results arrive
 * asynchronously.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.xmlujiedaijia.presenter.WorkPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.WorkInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the order flows rest on: timing, fees, the order list's reconciliation, the server's codes. */
public class CoreRulesTest extends AppTestBase {

    /**
     * Wait and drive time are counted in whole minutes, and the leftover seconds are carried to
     * the next settlement. Ending the wait also starts the drive clock.
     */
    @Test
    public void timeHelperSettlesWholeMinutesAndCarriesSeconds() {
        DynamicOrder order = new DynamicOrder();
        order.orderId = 7001;
        order.orderType = "daijia";
        order.waitedTime = 4;
        order.adjustRemainingWait = 45;
        order.travelTime = 10;
        order.saveOrder();

        TimeHelper.calcDriveTime(order, false); // driving not started (stamp 0): nothing counted
        long now = System.currentTimeMillis();
        order.waitTimeStamp = now - 150200;     // 2:30.2 ago, with 45 s carried: 3 min 15 s
        // The true flag ends waiting here: it adds the minutes to waitedTime and, as the
        // assertions show, stamps travelTimeStamp with the current time.
        TimeHelper.calcWaitTime(order, true);
        DynamicOrder saved = DynamicOrder.findByIDAndType(7001L, "daijia");
        // 150.2 s plus 45 s carried is 195.2 s: 3 whole minutes go onto the 4 already waited, and
        // 15 s stay carried.
        assertEquals(7, saved.waitedTime);
        assertEquals(15, saved.adjustRemainingWait);
        assertEquals(10, saved.travelTime);
        assertTrue("driving starts when waiting ends", saved.travelTimeStamp >= now);

        // The drive stamp is moved back by hand so the drive gets a known elapsed time.
        saved.travelTimeStamp = System.currentTimeMillis() - 61200;
        saved.adjustRemainingTravel = 20;   // 1:21.2 in all
        long waitStamp = saved.waitTimeStamp;
        // A drive settlement must leave the wait figures and the wait stamp as they were.
        TimeHelper.calcDriveTime(saved, false);
        DynamicOrder driven = DynamicOrder.findByIDAndType(7001L, "daijia");
        // 61.2 s plus 20 s carried is 81.2 s: 1 minute onto the 10 driven, with 21 s carried.
        assertEquals(11, driven.travelTime);
        assertEquals(21, driven.adjustRemainingTravel);
        assertEquals(7, driven.waitedTime);
        assertEquals(waitStamp, driven.waitTimeStamp);
    }

    /**
     * Each order is built at hh:30 on today's date, so the hour alone decides which of the two
     * charge rules applies.
     */
    @Test
    public void calcUtilsPricesByTheRuleOfTheOrdersTime() {
        // by day: 12.5 km billed (14.5 less 2 changed): 7*2.5 + 2.5*3 = 25; 45 min driven: 2 units, 6;
        // 23 min waited: 3 units, 6
        CalcUtils day = calc(8001, "daijia", 12, false);
        // 12:30 falls inside the 7-21 rule, so the start price is that rule's 20.
        assertEquals(20, day.qbFee, 0.001);
        assertEquals(25, day.disFee, 0.001);
        assertEquals(6, day.travalTimeCost, 0.001);
        assertEquals(6, day.waitFee, 0.001);
        assertEquals(57, day.shouldCash, 0.001);
        assertEquals(57, DynamicOrder.findByIDAndType(8001L, "daijia").shouldCash, 0.001);
        // at night (a period over midnight): 30 + 9.5*3.5 + 2*4 + 3*3
        assertEquals(80.25, calc(8002, "daijia", 23, false).shouldCash, 0.001);
        // freight paid at dispatch keeps the estimate it was given
        CalcUtils freight = calc(8003, "freight", 12, false);
        assertEquals(0, freight.disFee, 0.001);
        assertEquals(99, freight.shouldCash, 0.001);
        // a fixed price stays the order's price
        CalcUtils fixed = calc(8004, "daijia", 12, true);
        // The distance fee is still computed as 25, but shouldCash keeps the 99 already stored on
        // the progress row.
        assertEquals(25, fixed.disFee, 0.001);
        assertEquals(99, fixed.shouldCash, 0.001);
    }

    /**
     * Saves an order whose time is the given hour and minute 30, with a day rule and a night rule.
     * It also saves a progress row with 14500 m driven, 2000 m of changed mileage, 45 min of
     * travel, 23 min of waiting and a prior shouldCash of 99. The CalcUtils constructor then
     * computes the fees from these rows and, as the tests check, writes shouldCash back to the
     * progress row.
     */
    private static CalcUtils calc(long orderId, String type, int hour, boolean fixPrice) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        BaseOrder order = type.equals("freight") ? new HYOrder() : new DJOrder();
        order.orderId = orderId;
        order.orderType = type;
        order.time = c.getTimeInMillis();
        order.fixPrice = fixPrice;
        order.chargeStartTimes = Arrays.asList(
                rule(7, 21, 20, 2, 3, segment(3, 10, 2.5), segment(10, 0, 3)),
                rule(22, 6, 30, 3, 4, segment(3, 0, 3.5)));
        // The order is saved through its concrete type.
        if (order instanceof HYOrder) {
            ((HYOrder) order).saveOrder();
        } else {
            ((DJOrder) order).saveOrder();
        }
        DynamicOrder dynamic = new DynamicOrder();
        dynamic.orderId = orderId;
        dynamic.orderType = type;
        dynamic.mileage = 14500;
        dynamic.changedMileage = 2000;
        dynamic.travelTime = 45;
        dynamic.waitedTime = 23;
        dynamic.shouldCash = 99;
        dynamic.saveOrder();
        return new CalcUtils(orderId, type);
    }

    /** From startHour:00 to endHour:59; 10 free minutes of waiting a 5, 30 of driving a 10. */
    private static PriceInfo rule(int startHour, int endHour, double start, double waitPrice, double travelPrice,
                                  DistancePriceInfo... segments) {
        PriceInfo p = new PriceInfo();
        p.startHour = startHour;
        p.endHour = endHour;
        p.endMinute = 59;
        p.startPrice = start;
        p.freeWaitTime = 10;
        p.waitUnitTime = 5;
        p.waitUnitPrice = waitPrice;
        p.freeTravelTime = 30;
        p.travelUnitTime = 10;
        p.travelUnitPrice = travelPrice;
        p.chargeStartDistances = Arrays.asList(segments);
        return p;
    }

    /**
     * A `to` of 0 leaves the segment open-ended: the day price bills all 2.5 km beyond 10 km at
     * the 3 of segment(10, 0, 3).
     */
    private static DistancePriceInfo segment(double from, double to, double money) {
        DistancePriceInfo d = new DistancePriceInfo();
        d.startdistance = from;
        d.distance = to;
        d.money = money;
        return d;
    }

    /**
     * The local rows are prepared as follows. 5003 has progress the server also knows about. 9001
     * is a DJOrder with progress and price rows that the server does not list. 9002 is a typed row
     * with no progress. After the rebuild, the list must match the server exactly, the progress on
     * 5003 must be kept, and every row of 9001 and 9002 must be removed.
     */
    @Test
    public void workPresenterRebuildsOrdersFromTheServerAndKeepsProgress() throws Exception {
        String token = loginOnServer();
        DynamicOrder running = new DynamicOrder();   // the driver's progress on a server order
        running.orderId = 5003;
        running.orderType = "daijia";
        running.subStatus = 3;
        running.travelTime = 12;
        running.saveOrder();
        DJOrder gone = new DJOrder();                // an order the server no longer lists
        gone.orderId = 9001;
        gone.orderType = "daijia";
        gone.saveOrder();
        DynamicOrder goneDynamic = new DynamicOrder();
        goneDynamic.orderId = 9001;
        goneDynamic.orderType = "daijia";
        goneDynamic.saveOrder();
        PriceInfo gonePrice = new PriceInfo();
        gonePrice.orderId = 9001;
        gonePrice.orderType = "daijia";
        gonePrice.save();
        ZCOrder stale = new ZCOrder();               // a typed row with no progress
        stale.orderId = 9002;
        stale.orderType = "zhuanche";
        stale.saveOrder();

        final OrderListView view = new OrderListView();
        new WorkPresenter(view, RuntimeEnvironment.getApplication()).indexOrders(token);
        // showOrderList is the only callback the stub keeps, so a non-null list marks the end of
        // indexOrders.
        waitFor(() -> view.orders != null);

        Set<Long> listed = new HashSet<>();
        for (BaseOrder o : view.orders) {
            listed.add(o.orderId);
        }
        Set<Long> serverOrders = new HashSet<>();
        JsonObject freight5002 = null;
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("status").getAsInt();
            // This recomputes the expected list from the server's state: orders of driver 1 whose
            // status is between 1 and 4, inclusive.
            if (o.get("driverId").getAsLong() == 1 && status >= 1 && status <= 4) {
                serverOrders.add(o.get("orderId").getAsLong());
            }
            if (o.get("orderId").getAsLong() == 5002) {
                freight5002 = o;
            }
        }
        assertEquals(serverOrders, listed);
        // Once the order the server no longer lists is gone, a single DJOrder row remains.
        assertEquals(1, DJOrder.findAll().size());
        assertNull(ZCOrder.findByID(9002L));
        DynamicOrder kept = DynamicOrder.findByIDAndType(5003L, "daijia");
        assertEquals(3, kept.subStatus);
        assertEquals(12, kept.travelTime);
        // Order 5001 had no local progress before, so the progress row created for it starts at
        // subStatus -1.
        assertEquals(-1, DynamicOrder.findByIDAndType(5001L, "freight").subStatus);
        // paid on loading: what is due starts as the server's estimate, built from its parts
        double estimate = freight5002.get("prestartPrice").getAsDouble() + freight5002.get("prerunTimePrice").getAsDouble()
                + freight5002.get("premileagePrice").getAsDouble();
        assertEquals(estimate, DynamicOrder.findByIDAndType(5002L, "freight").shouldCash, 0.001);
        assertNull(DynamicOrder.findByIDAndType(9001L, "daijia"));
        assertNull(DJOrder.findByID(9001L));
        assertTrue(PriceInfo.findByOrderIdAndOrderType(9001L, "daijia").isEmpty());
    }

    /**
     * A successful response reaches onNext as the typed bean. A refused one reaches onError with
     * the server's code and shows that code's text as a toast. Only the expired-token code also
     * sends the token-out-date broadcast.
     */
    @Test
    public void httpResultFuncGivesDataOrTheServersCode() throws Exception {
        String token = loginOnServer();
        Application app = RuntimeEnvironment.getApplication();
        DJModel model = new DJModel(app);
        final List<Object> results = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        HaveErrSubscriberListener<Object> listener = new HaveErrSubscriberListener<Object>() {
            @Override
            public void onError(int code) {
                codes.add(code);
            }

            @Override
            public void onNext(Object o) {
                results.add(o);
            }
        };

        model.requestFindOne(5003).subscribe(new MySubscriber<Object>(app, false, false, listener));
        waitFor(() -> !results.isEmpty());
        assertEquals("春熙路", ((DJOrder) results.get(0)).fromPlace);

        // the order is only dispatched: not yet arrivable
        model.requestArriveAppoint(5003, token).subscribe(new MySubscriber<Object>(app, false, false, listener));
        waitFor(() -> codes.size() == 1);
        assertEquals(-10, (int) codes.get(0));
        assertEquals(RetrofitUtils.codeString(app, -10), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tokenOutDateBroadcasts(app));

        // The token "expired" is refused as out of date, so the second error is
        // TOKEN_OUT_DATE_CODE.
        model.requestAcceptOrder(5003, "expired").subscribe(new MySubscriber<Object>(app, false, false, listener));
        waitFor(() -> codes.size() == 2);
        assertEquals(RetrofitUtils.TOKEN_OUT_DATE_CODE, (int) codes.get(1));
        assertEquals(1, tokenOutDateBroadcasts(app));
        // The refused accept leaves the server order at status 1.
        assertEquals(1, server.getStore().findOne("daijia", 5003).get("status").getAsInt());
    }

    /**
     * Counts every broadcast Robolectric has recorded for the app with the token-out-date action.
     * The count is cumulative across the test, which is why it steps from 0 to 1.
     */
    private static int tokenOutDateBroadcasts(Application app) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (RetrofitUtils.TOKEN_OUT_DATE_ACTION.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    /** The demo driver logged in on the server and kept as the app's driver; returns the token. */
    private String loginOnServer() {
        // The store's login result is mapped by Gson onto DriverInfo. Setting it on DriverApp
        // makes it the driver that later requests read their token from.
        JsonObject info = server.getStore().login("demo", "123456", server.getUrl());
        DriverInfo driver = new Gson().fromJson(info, DriverInfo.class);
        DriverApp.getInstance().setDriverInfo(driver);
        return driver.employToken;
    }

    /** The work screen's interface, keeping the order list it is shown. */
    private static class OrderListView implements WorkInterface {
        /**
         * Stays null until the presenter shows a list; the test polls on it.
         */
        List<BaseOrder> orders;

        @Override public void showOrderList(List<BaseOrder> list) {
            orders = list;
        }

        /**
         * The other view callbacks play no part in these checks and do nothing.
         */
        @Override public void showNoInternet() { }
        @Override public void showInternetReconned() { }
        @Override public void actShowLoading() { }
        @Override public void actHideLoading() { }
        @Override public void stopRefresh() { }
        @Override public void refreshNotice() { }
        @Override public void showNotice(int unreadCount, NoticeResult noticeResult) { }
        @Override public void showNoticeZero() { }
        @Override public void showNearDriver(List<NearDriver> list) { }
        @Override public void changeMapLoc(BDLocation location) { }
        @Override public void changeDriverStatus() { }
        @Override public void showHead(byte[] icon) { }
        @Override public void showMyVoiceCon(VoiceOrder voiceOrder) { }
        @Override public void showVoiceCon(int voiceOrderCount) { }
        @Override public void showPayments(List<PayRecord> payRecords, double todayTotal, int todayOrderCount) { }
        @Override public void showMonthIncome(double monthTotal) { }
        @Override public void showWhat() { }
    }
}
