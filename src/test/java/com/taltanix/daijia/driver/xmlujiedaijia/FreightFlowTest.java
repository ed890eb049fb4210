/*
 * Drives freight orders through HYFlowActivity and the screens it starts, checking after each step
 * both the local DynamicOrder (subStatus, loadStatus, pointNo) and the server's copy of the order,
 * read from the test server's admin state. Every test logs in the demo driver and opens an order
 * from the work screen's list through open. It then steps the flow with click, slide and
 * pickPicture, which each idle the main looper so posted UI work has run before the next
 * assertion. Server replies are awaited with waitFor. The @Before hook puts a position into
 * DriverApp before any screen is built.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.SureMoneyActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.UploadReceiptActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ng.max.slideview.SlideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The freight flow on HYFlowActivity, from the work screen's list to the fee screen. */
public class FreightFlowTest extends AppTestBase {

    /**
     * Runs before every test, so the position is in place before loginDemoDriver builds any
     * screen.
     */
    @Before
    public void position() {
        BDLocation me = new BDLocation();   // the flow's map needs the position LocService keeps
        me.setLatitude(30.6570);
        me.setLongitude(104.0660);
        DriverApp.getInstance().setmLastBDLocation(me);
    }

    /**
     * Walks order 5001, whose three WayPoint rows are start, one way point and end: accept, go,
     * arrive, load with a picture, slide to the way point, unload, slide to the end, then unload
     * with the receipt picture.
     */
    @Test
    public void orderWithOneWayPointGoesFromOfferedToTheFeeScreen() throws Exception {
        WorkActivity work = loginDemoDriver();
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        // row gives null until the order is in the adapter and its row is laid out, so this polls
        // until the server's order is on screen.
        waitFor(() -> row(list, 5001) != null);
        TextView accept = (TextView) row(list, 5001).findViewById(R.id.first_btn);
        assertEquals(work.getString(R.string.jie_dan), accept.getText().toString());
        accept.performClick();
        // Accepting is answered by the server: the order reaches status 2, the local copy starts
        // at subStatus 0, and the row's first button then changes to the phone text.
        waitFor(() -> status(5001) == 2 && dyn(5001).subStatus == 0);
        waitFor(() -> row(list, 5001) != null && work.getString(R.string.phone)
                .equals(((TextView) row(list, 5001).findViewById(R.id.first_btn)).getText().toString()));

        HYFlowActivity flow = open(work, 5001);
        List<WayPoint> points = WayPoint.findByOrderId(5001L);
        assertEquals(3, points.size());
        // The subStatus of 1 is asserted with no waitFor, so it must be set by the time the
        // click's looper idle returns.
        click(flow, R.id.to_appointment);
        assertEquals(1, dyn(5001).subStatus);
        // Arriving goes through the server; the load button show_appoint_time appears once the
        // server has set status 3.
        click(flow, R.id.arrive_freight);
        waitFor(() -> shown(flow, R.id.show_appoint_time));
        assertEquals(3, status(5001));

        // loaded with a picture, the driver starts: the picture is the start point's
        pickPicture(flow, R.id.review_select_picture);
        // Starting needs the picture picked just above. Afterwards the server has status 4,
        // loadStatus is 1, and the screen names the next stop, way point 1 at 磨子桥.
        click(flow, R.id.show_appoint_time);
        waitFor(() -> shown(flow, R.id.slide_view));
        assertEquals(4, status(5001));
        assertEquals(1, dyn(5001).loadStatus);
        assertEquals("途径点1", text(flow, R.id.time_or_waypoint));
        assertEquals("磨子桥", text(flow, R.id.hy_order_time));

        // Sliding at a way point sets arriveJingPoint on the server, moves pointNo from 0 to 1 and
        // subStatus to 5, and shows the unload button without the picture area.
        slide(flow);
        waitFor(() -> shown(flow, R.id.finish_unload));
        assertTrue(serverOrder(5001).get("arriveJingPoint").getAsBoolean());
        assertEquals(1, dyn(5001).pointNo);
        assertEquals(5, dyn(5001).subStatus);
        assertFalse("pictures only at the end", shown(flow, R.id.upload_img_layout));

        // Finishing the unload at a way point returns the order to subStatus 3 and aims the slide
        // bar at the destination.
        click(flow, R.id.finish_unload);
        waitFor(() -> shown(flow, R.id.slide_view));
        assertEquals(3, dyn(5001).subStatus);
        assertEquals("目的地", text(flow, R.id.time_or_waypoint));
        assertEquals("世纪城", text(flow, R.id.hy_order_time));

        // At the end pointNo is 2 and the picture area is shown; a picture is picked before the
        // unload so the flow can close.
        slide(flow);
        waitFor(() -> shown(flow, R.id.finish_unload));
        assertEquals(2, dyn(5001).pointNo);
        assertTrue(shown(flow, R.id.upload_img_layout));
        pickPicture(flow, R.id.review_select_picture);
        click(flow, R.id.finish_unload);
        waitFor(flow::isFinishing);

        // The fee screen gets the order id as a long extra; the server order stays at status 4
        // while the local subStatus is 4.
        Intent fees = shadowOf(flow).getNextStartedActivity();
        assertEquals(SureMoneyActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals(5001L, fees.getLongExtra("orderId", 0));
        assertEquals(4, dyn(5001).subStatus);
        assertEquals(4, status(5001));
        // Receipts read as status@waypointId: the start's load picture with status 0 and the end's
        // picture with status 1; the way point at index 1 has none.
        List<String> receipts = receipts(5001);
        assertEquals(2, receipts.size());
        assertEquals("0@" + points.get(0).id, receipts.get(0));
        assertEquals("1@" + points.get(2).id, receipts.get(1));
    }

    /**
     * Refuses order 5001 from the flow's refuse button and order 5002 from the list's second
     * button, each with a cause typed into the remark dialog.
     */
    @Test
    public void refusalWithACauseHandsTheOrderBackFromTheFlowOrTheList() throws Exception {
        WorkActivity work = loginDemoDriver();
        HYFlowActivity flow = open(work, 5001);
        assertTrue(shown(flow, R.id.jiedan_layout));
        click(flow, R.id.refuse_layout);
        inputRemark("货物超重");
        waitFor(flow::isFinishing);
        // On the server a refusal resets both status and driverId to 0 and keeps the typed cause.
        JsonObject order = serverOrder(5001);
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(0, order.get("driverId").getAsLong());
        assertEquals("货物超重", order.get("refuseCause").getAsString());

        // the list's refuse button asks the cause too, and the local order goes with the refusal
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> row(list, 5002) != null);
        row(list, 5002).findViewById(R.id.second_btn).performClick();
        // The cause has spaces around it and is stored trimmed; the local DynamicOrder is deleted,
        // so dyn returns null.
        inputRemark("  车辆故障 ");
        waitFor(() -> status(5002) == 0 && dyn(5002) == null);
        assertEquals("车辆故障", serverOrder(5002).get("refuseCause").getAsString());
        // The list must have reloaded and hold orders, yet neither refused one; the size check
        // stops an empty list, seen mid-reload, from passing.
        waitFor(() -> ids(list).size() > 0 && !ids(list).contains(5002L) && !ids(list).contains(5001L));
    }

    /**
     * Builds order 5301 mid-route and paid at receipt (paymentNode 1, receipt true), then checks
     * the last leg, a failed upload and its retry, the picture rule at the end and the fee screen.
     */
    @Test
    public void fromTheLastWayPointTheSlideArrivesAtTheEndWhereTheReceiptIsAsked() throws Exception {
        JsonObject order = new JsonParser().parse("{orderId:5301, orderType:'freight', driverId:1, passengerId:101,"
                + " paymentNode:1, receipt:true, fromPlace:'天府广场', startLat:30.65742, startLng:104.06589,"
                + " toPlace:'世纪城', endLat:30.57306, endLng:104.06643, waypoints:["
                + "{address:'天府广场', lat:30.65742, lng:104.06589}, {address:'磨子桥', lat:30.63695, lng:104.07721},"
                + " {address:'世纪城', lat:30.57306, lng:104.06643, contacts:'钱女士'}]}").getAsJsonObject();
        // Added before login, so the work screen's first load already contains it.
        server.getStore().adminAddOrder(order);
        WorkActivity work = loginDemoDriver();
        // the order was loaded and has left the way point when the app was closed
        String token = DriverApp.getInstance().getDriverInfo().employToken;
        // Accept, arrive and start are called straight on the API with blocking waits, putting the
        // server at the stage the local record below is set to match.
        Api.getInstance().apiWx.hyAccept(5301, token, "YOUR_APP_KEY").toBlocking().first();
        Api.getInstance().apiWx.hyArrive(5301, token, "YOUR_APP_KEY").toBlocking().first();
        Api.getInstance().apiWx.hyStartDrive(5301, token, 0, "YOUR_APP_KEY").toBlocking().first();
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> row(list, 5301) != null);
        // Each field change is saved by its own update call; the record then says loaded, past way
        // point 1 and driving to the end.
        DynamicOrder stored = dyn(5301);
        stored.subStatus = 3;
        stored.updateStatus();
        stored.loadStatus = 1;
        stored.updateLoadStatus();
        stored.pointNo = 1;
        stored.updatePointNo();
        stored.waitedTime = 30;   // 10 minutes past the 20 free ones: 5.00
        stored.updateWaitMin();

        HYFlowActivity flow = open(work, 5301);
        assertTrue(shown(flow, R.id.slide_view));
        assertEquals("目的地", text(flow, R.id.time_or_waypoint));
        assertEquals("钱女士", text(flow, R.id.cus_txt));
        // the arrival's upload fails (nothing listens at the address): the driver is told and slides again
        setServerUrl(closedUrl());
        slide(flow);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(flow, R.id.slide_view));
        assertEquals(1, dyn(5301).pointNo);
        setServerUrl(server.getUrl());
        slide(flow);
        waitFor(() -> shown(flow, R.id.finish_unload));
        assertEquals(2, dyn(5301).pointNo);
        assertTrue(shown(flow, R.id.upload_img_layout));
        // arriveJingPoint stays absent because the arrival was at the destination, not at a way
        // point.
        assertFalse("the end is no way point", serverOrder(5301).has("arriveJingPoint"));

        // Without a picture the unload only shows the select-picture toast and the flow stays
        // open.
        click(flow, R.id.finish_unload);
        assertEquals(flow.getString(R.string.select_pictrue_alert_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(flow.isFinishing());
        pickPicture(flow, R.id.review_select_picture);
        click(flow, R.id.finish_unload);
        waitFor(flow::isFinishing);
        Intent intent = shadowOf(flow).getNextStartedActivity();
        assertEquals(SureMoneyActivity.class.getName(), intent.getComponent().getClassName());
        // Index 2 is the end. Its receipt, with status 1, is the only one, as no picture was taken
        // at loading in this test.
        long end = WayPoint.findByOrderId(5301L).get(2).id;
        assertEquals(Collections.singletonList("1@" + end), receipts(5301));
        assertEquals(4, dyn(5301).subStatus);

        // paid at receipt, the wait fee is in what is charged: start 30 + wait 5
        ActivityController<SureMoneyActivity> feeScreen = Robolectric.buildActivity(SureMoneyActivity.class, intent).setup();
        SureMoneyActivity fees = feeScreen.get();
        waitFor(() -> "¥35.00".equals(text(fees, R.id.total_money)));
        assertEquals("5.00元", text(fees, R.id.wait_money));
        click(fees, R.id.sure_money);
        waitFor(() -> dyn(5301).subStatus == 6);
        feeScreen.pause().stop().destroy();
        assertEquals(35.0, serverOrder(5301).get("realCash").getAsDouble(), 0.001);
    }

    /**
     * Order 5002 is paid at dispatch: after loading, the flow goes straight to the fee screen,
     * returns to HYFlowActivity once the customer pays, and ends on UploadReceiptActivity instead
     * of a fee screen.
     */
    @Test
    public void orderPaidAtDispatchIsPaidAfterLoadingAndEndsWithTheReceipt() throws Exception {
        WorkActivity work = loginDemoDriver();
        HYFlowActivity flow = open(work, 5002);
        List<WayPoint> points = WayPoint.findByOrderId(5002L);
        assertEquals("发货时付款", text(flow, R.id.payment_node));
        click(flow, R.id.jiedan_layout);
        waitFor(() -> shown(flow, R.id.to_appointment));
        assertEquals(2, status(5002));
        click(flow, R.id.to_appointment);
        click(flow, R.id.arrive_freight);
        waitFor(() -> shown(flow, R.id.show_appoint_time));
        pickPicture(flow, R.id.review_select_picture);
        click(flow, R.id.show_appoint_time);
        waitFor(flow::isFinishing);

        // the fees are paid before the goods leave: confirmed, then paid online by the customer
        Intent intent = shadowOf(flow).getNextStartedActivity();
        assertEquals(SureMoneyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SureMoneyActivity> feeScreen = Robolectric.buildActivity(SureMoneyActivity.class, intent).setup();
        SureMoneyActivity fees = feeScreen.get();
        JsonObject estimate = serverOrder(5002);
        // For example, a shouldCash of 100 gives due 80, shown as ¥80.00; after confirming, the
        // server's shouldPay must equal it.
        double due = estimate.get("shouldCash").getAsDouble() - 20;   // the estimate less the coupon of 20
        waitFor(() -> String.format(Locale.CHINESE, "¥%.2f", due).equals(text(fees, R.id.total_money)));
        assertEquals(String.format(Locale.CHINESE, "%.2f元", estimate.get("premileagePrice").getAsDouble()), text(fees, R.id.mileage_money));
        click(fees, R.id.sure_money);
        waitFor(() -> dyn(5002).subStatus == 6);
        assertEquals(due, serverOrder(5002).get("shouldPay").getAsDouble(), 0.001);
        // adminPay marks the order paid on the server. The fee screen then closes itself, and the
        // order is back in transit: status 4, subStatus 3, loaded.
        server.getStore().adminPay(5002);
        waitFor(fees::isFinishing);
        feeScreen.pause().stop().destroy();
        assertEquals(4, status(5002));
        assertEquals(3, dyn(5002).subStatus);
        assertEquals(1, dyn(5002).loadStatus);

        // the flow goes on to the end, where the receipt is uploaded and the order is done
        intent = shadowOf(fees).getNextStartedActivity();
        assertEquals(HYFlowActivity.class.getName(), intent.getComponent().getClassName());
        HYFlowActivity driving = Robolectric.buildActivity(HYFlowActivity.class, intent).setup().get();
        assertEquals("目的地", text(driving, R.id.time_or_waypoint));
        slide(driving);
        waitFor(driving::isFinishing);
        assertEquals(8, dyn(5002).subStatus);
        intent = shadowOf(driving).getNextStartedActivity();
        assertEquals(UploadReceiptActivity.class.getName(), intent.getComponent().getClassName());
        // Uploading the receipt completes the order: server status 5, and the local order and its
        // WayPoint rows are deleted.
        UploadReceiptActivity upload = Robolectric.buildActivity(UploadReceiptActivity.class, intent).setup().get();
        pickPicture(upload, R.id.upload_receipt_pictures);
        click(upload, R.id.upload_receipt_btn);
        waitFor(() -> status(5002) == 5);
        waitFor(() -> dyn(5002) == null);
        // The load picture sits at the start with status 0, and the uploaded receipt at index 1,
        // the end, with status 1.
        assertEquals(Arrays.asList("0@" + points.get(0).id, "1@" + points.get(1).id), receipts(5002));
        assertTrue("the order's points go with it", WayPoint.findByOrderId(5002L).isEmpty());
    }

    /* ---------------------------------------------------------------- helpers */

    /** Taps the order's row in the work screen's list and builds the flow screen it starts. */
    private static HYFlowActivity open(WorkActivity work, long orderId) throws Exception {
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> row(list, orderId) != null);
        row(list, orderId).findViewById(R.id.root_view).performClick();
        // The tap must start HYFlowActivity; any other target fails here.
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(HYFlowActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(HYFlowActivity.class, intent).setup().get();
    }

    /**
     * Finds the adapter position holding orderId and returns that row's view. If the holder is not
     * laid out, it scrolls there and returns null so a waitFor caller retries after layout; an
     * absent order also gives null.
     */
    static View row(RecyclerView list, long orderId) {
        List<BaseOrder> orders = ((WorkOrderAdapter) list.getAdapter()).getOrders();
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderId == orderId) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    list.scrollToPosition(i);
                }
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** Taps the picture list's add tile and answers the picker with a new image file. */
    static void pickPicture(Activity activity, int listId) throws Exception {
        // The last item is the add tile. count is read before the tap so the closing assertion
        // proves exactly one picture was added.
        RecyclerView pictures = activity.findViewById(listId);
        int count = pictures.getAdapter().getItemCount();
        waitFor(() -> pictures.findViewHolderForAdapterPosition(count - 1) != null);
        pictures.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tile may open a choice dialog first; its camera button is pressed only when that
        // dialog is showing, otherwise the tile has started the picker itself.
        Dialog sample = ShadowDialog.getLatestDialog();
        if (sample != null && sample.isShowing() && sample.findViewById(R.id.camera) != null) {
            sample.findViewById(R.id.camera).performClick();
        }
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picture is a small file written in the cache dir, so the returned Uri points at a
        // file that exists.
        File image = File.createTempFile("picture", ".jpg", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // RESULT_OK with the file's Uri, followed by an idle, lets the activity add the picture
        // before the count check.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count + 1, pictures.getAdapter().getItemCount());
    }

    /** Drags the slide bar's knob from its start to its end and lets go. */
    private static void slide(Activity activity) {
        SlideView bar = activity.findViewById(R.id.slide_view);
        // Idles first so the bar has been laid out and getWidth returns its real width as the
        // drag's end.
        shadowOf(Looper.getMainLooper()).idle();
        float end = bar.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down at x 1, then a move to the right edge after 50 ms and the release there after 100
        // ms, all at y 5, making one full drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open InputRemarkDialog and confirms. */
    private static void inputRemark(String text) {
        // Takes the latest dialog to be the remark dialog opened by the click just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_remark_edit)).setText(text);
        dialog.findViewById(R.id.input_remark_ok).performClick();
    }

    private static List<Long> ids(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (BaseOrder o : ((WorkOrderAdapter) list.getAdapter()).getOrders()) {
            ids.add(o.orderId);
        }
        return ids;
    }

    /**
     * Idles after the click so posted work has run; replies from the server still need waitFor.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden parent layout
     * also counts as not shown.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Null once the local freight order is deleted, which the tests check after a refusal and
     * after completion.
     */
    static DynamicOrder dyn(long orderId) {
        return DynamicOrder.findByIDAndType(orderId, "freight");
    }

    /**
     * Reads a fresh admin snapshot on each call and fails the test with an AssertionError if the
     * order is absent.
     */
    JsonObject serverOrder(long orderId) {
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    int status(long orderId) {
        return serverOrder(orderId).get("status").getAsInt();
    }

    /** The order's pictures on the server, as "upload status@way point id". */
    List<String> receipts(long orderId) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : serverOrder(orderId).getAsJsonArray("orderReceipts")) {
            list.add(e.getAsJsonObject().get("status").getAsInt() + "@" + e.getAsJsonObject().get("waypointId").getAsLong());
        }
        return list;
    }
}
