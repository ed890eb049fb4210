/*
 * Robolectric tests of the chauffeur (daijia) and intercity (zhuanxian) order flows, run against
 * the in-process server that AppTestBase starts. Each test logs the demo driver in, taps an order
 * row on the work screen and builds the OldMiddleWaitActivity it starts. It then clicks through
 * the flow, checking which views show, the server's stored order and the app's local DynamicOrder
 * record. Orders 5003 and 5004 are already in the server's data, and one test adds order 5201
 * itself. The helpers idle the main looper after clicks and poll with waitFor wherever answers
 * arrive asynchronously.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.TurnOrderActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.taltanix.daijia.driver.xmlujiedaijia.VoiceAndMakeUpTest.inputPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chauffeur and intercity flows on OldMiddleWaitActivity, opened from the work screen's list. */
public class ChauffeurIntercityTest extends AppTestBase {
    /**
     * Every flow screen built by open is kept here, so closeScreens can take it through pause,
     * stop and destroy after each test.
     */
    private final List<ActivityController<OldMiddleWaitActivity>> screens = new ArrayList<>();

    /** Leaves the flow screens, which stops their per-second timers. */
    @After
    public void closeScreens() {
        for (ActivityController<OldMiddleWaitActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void chauffeurOrderGoesFromAcceptedToDrivingAndWaiting() throws Exception {
        // Each test starts a new server, so order 5003 begins in the same starting state here and
        // in the other tests that open it.
        OldMiddleWaitActivity flow = open(loginDemoDriver(), 5003);

        click(flow, R.id.omw_accept);
        waitFor(() -> shown(flow, R.id.omw_to_appoint));
        // Accepting moves the server's status to 2; arriving later moves it to 3.
        assertEquals(2, status(5003));
        click(flow, R.id.omw_to_appoint);
        assertTrue(shown(flow, R.id.omw_arrive));
        click(flow, R.id.omw_arrive);
        waitFor(() -> shown(flow, R.id.omw_run_or_wait_con));
        assertEquals(3, status(5003));

        // waiting before the start: the screen counts the seconds of the waiting minute
        click(flow, R.id.omw_start_wait);
        assertTrue(shown(flow, R.id.omw_wait_con));
        assertEquals(2, dynamic(5003, "daijia").subStatus);
        String waitText = text(flow, R.id.omw_wait_time);
        // The wait-time text has to change by itself, which shows that the screen's per-second
        // timer is running.
        waitFor(() -> !text(flow, R.id.omw_wait_time).equals(waitText));

        click(flow, R.id.omw_continue);
        waitFor(() -> shown(flow, R.id.omw_taxi_con));
        assertEquals(4, status(5003));
        assertEquals(3, dynamic(5003, "daijia").subStatus);

        // Middle waiting sets the local subStatus to 5 while the server status stays at 4;
        // continuing restores subStatus 3.
        click(flow, R.id.omw_middle_wait);
        assertTrue(shown(flow, R.id.omw_wait_con));
        assertEquals(5, dynamic(5003, "daijia").subStatus);
        click(flow, R.id.omw_continue);
        assertTrue(shown(flow, R.id.omw_taxi_con));
        assertEquals(3, dynamic(5003, "daijia").subStatus);
        assertEquals(4, status(5003));

        click(flow, R.id.omw_change_end);
        // inputPlace, shared with VoiceAndMakeUpTest, supplies the chosen place name and
        // coordinates to the end-change step.
        inputPlace("金牛万达东门", "30.71083", "104.03972");
        waitFor(() -> text(flow, R.id.omw_to_place).equals("金牛万达东门"));
        assertEquals("金牛万达东门", serverOrder(5003).get("toPlace").getAsString());
    }

    @Test
    public void intercityOrderArrivesAndChangesItsEnd() throws Exception {
        OldMiddleWaitActivity flow = open(loginDemoDriver(), 5004);
        assertFalse("only the chauffeur flow has the transfer menu", shown(flow, R.id.omw_menu));

        click(flow, R.id.omw_accept);
        waitFor(() -> shown(flow, R.id.omw_to_appoint));
        assertEquals(2, status(5004));
        click(flow, R.id.omw_to_appoint);
        click(flow, R.id.omw_arrive);
        waitFor(() -> shown(flow, R.id.omw_run_or_wait_con));
        assertEquals(3, status(5004));
        // For the intercity order the local record is found under type zhuanxian and holds
        // subStatus 7 once arrived.
        assertEquals(7, dynamic(5004, "zhuanxian").subStatus);

        // the new end is where the driver puts it, not where the driver is
        click(flow, R.id.omw_change_end);
        inputPlace("青城山", "30.90003", "103.57002");
        waitFor(() -> text(flow, R.id.omw_to_place).equals("青城山"));
        JsonObject order = serverOrder(5004);
        assertEquals("青城山", order.get("toPlace").getAsString());
        // Coordinates are compared within 1e-6, which is finer than the five decimals that were
        // entered.
        assertEquals(30.90003, order.get("endLat").getAsDouble(), 1e-6);
        assertEquals(103.57002, order.get("endLng").getAsDouble(), 1e-6);
    }

    @Test
    public void transferListsTheServersDriversAndHandsTheOrderOn() throws Exception {
        OldMiddleWaitActivity flow = open(loginDemoDriver(), 5003);
        flow.findViewById(R.id.omw_menu).performClick();
        // The menu rows sit in BeginOrderPopupWindow's popup_items container; the first row opens
        // the transfer screen.
        LinearLayout items = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_items);
        items.getChildAt(0).performClick();
        Intent intent = shadowOf(flow).getNextStartedActivity();
        assertEquals(TurnOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The app's text for code -100 is the toast that both failing calls below are expected to
        // show.
        String failed = RetrofitUtils.codeString(RuntimeEnvironment.getApplication(), -100);

        // with the server out of reach, the list's load and a pull to refresh it say so and end
        setServerUrl(closedUrl());
        // Built while the address is unreachable, so its first load fails.
        TurnOrderActivity offline = Robolectric.buildActivity(TurnOrderActivity.class, intent).setup().get();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout spinner = offline.findViewById(R.id.driver_swipeRefresh);
        // pull calls the screen's refresh listener directly; the wait then checks that the failed
        // refresh turns the spinner off.
        pull(spinner);
        waitFor(() -> !spinner.isRefreshing());
        setServerUrl(server.getUrl());
        TurnOrderActivity turn = Robolectric.buildActivity(TurnOrderActivity.class, intent).setup().get();

        // the drivers of the company now at work: 刘师傅 and 陈师傅, not 杨师傅 (off work)
        RecyclerView drivers = turn.findViewById(R.id.driver_recyclerView);
        // Both rows must be laid out before their view holders can be read.
        waitFor(() -> drivers.getAdapter().getItemCount() == 2 && drivers.findViewHolderForAdapterPosition(1) != null);
        View first = drivers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("刘师傅", ((TextView) first.findViewById(R.id.turn_driver_name)).getText().toString());
        assertEquals("陈师傅", ((TextView) drivers.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.turn_driver_name)).getText().toString());

        // a transfer that cannot reach the server takes the loading view down and says so
        setServerUrl(closedUrl());
        // Clears the toast left by the offline screen, so the wait below only passes on a new
        // failure toast.
        ShadowToast.reset();
        first.performClick();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(turn.isFinishing());
        // The failed transfer leaves the order with driver 1.
        assertEquals(1, serverOrder(5003).get("driverId").getAsLong());
        setServerUrl(server.getUrl());

        first.performClick();
        // With the server back, the same tap transfers the order: driver 2 holds it, its status
        // returns to 1, the flow screen closes and the local record is gone.
        waitFor(turn::isFinishing);
        assertEquals(2, serverOrder(5003).get("driverId").getAsLong());
        assertEquals(1, status(5003));
        assertTrue(flow.isFinishing());
        assertNull(dynamic(5003, "daijia"));
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingWithOrWithoutACauseHandsTheOrderBack() throws Exception {
        WorkActivity work = loginDemoDriver();
        OldMiddleWaitActivity chauffeur = open(work, 5003);
        click(chauffeur, R.id.omw_refuse);
        // Types the cause into the InputRemarkDialog that refusing opens, then confirms it.
        inputRemark("客户改约");
        waitFor(chauffeur::isFinishing);
        JsonObject order = serverOrder(5003);
        // A refused order returns to status 0 with no driver and keeps the typed cause.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(0, order.get("driverId").getAsLong());
        assertEquals("客户改约", order.get("refuseCause").getAsString());

        // the intercity refusal names the driver by id, without the token
        OldMiddleWaitActivity intercity = open(work, 5004);
        click(intercity, R.id.omw_refuse);
        // An empty remark is stored as an empty cause rather than left out.
        inputRemark("");
        waitFor(intercity::isFinishing);
        assertEquals(0, status(5004));
        assertEquals("", serverOrder(5004).get("refuseCause").getAsString());
    }

    @Test
    public void refusedStepsResyncOrKeepTheOrderWhereItIs() throws Exception {
        JsonObject later = new JsonObject();  // an intercity order booked an hour ahead
        later.addProperty("orderId", 5201);
        later.addProperty("orderType", "zhuanxian");
        later.addProperty("driverId", 1);
        later.addProperty("passengerId", 101);
        later.addProperty("time", System.currentTimeMillis() + 3600000);
        later.addProperty("fromPlace", "天府广场");
        later.addProperty("toPlace", "都江堰");
        // Added straight to the server's store before login, so the work list that login loads
        // includes it.
        server.getStore().adminAddOrder(later);
        WorkActivity work = loginDemoDriver();

        // arriving when the server already has the arrival: refused (-10), then taken from the server
        OldMiddleWaitActivity flow = open(work, 5003);
        click(flow, R.id.omw_accept);
        waitFor(() -> shown(flow, R.id.omw_to_appoint));
        // toBlocking().first() waits on the test thread until the server has recorded the arrival,
        // before the app's own arrive click is made.
        Api.getInstance().apiDj.djArrive(DriverApp.getInstance().getDriverInfo().employToken, 5003L).toBlocking().first();
        click(flow, R.id.omw_to_appoint);
        click(flow, R.id.omw_arrive);
        waitFor(() -> shown(flow, R.id.omw_run_or_wait_con));
        assertEquals(7, dynamic(5003, "daijia").subStatus);

        // no GPS: the service does not start
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the start-service click only shows a toast: the server status
        // stays at 3 and the waiting controls remain.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(flow, R.id.omw_start_service);
        assertEquals("请打开GPS定位", ShadowToast.getTextOfLatestToast());
        assertEquals(3, status(5003));
        assertTrue(shown(flow, R.id.omw_run_or_wait_con));

        // an intercity order cannot start waiting before its time
        OldMiddleWaitActivity early = open(work, 5201);
        click(early, R.id.omw_accept);
        waitFor(() -> shown(early, R.id.omw_to_appoint));
        click(early, R.id.omw_to_appoint);
        click(early, R.id.omw_arrive);
        waitFor(() -> shown(early, R.id.omw_run_or_wait_con));
        click(early, R.id.omw_start_wait);
        assertEquals("预约时间未到，不能开始等待", ShadowToast.getTextOfLatestToast());
        // The early order keeps subStatus 7 and its screen does not change.
        assertEquals(7, dynamic(5201, "zhuanxian").subStatus);
        assertTrue(shown(early, R.id.omw_run_or_wait_con));
    }

    /** Taps the order's row in the work screen's list and builds the screen it starts. */
    private OldMiddleWaitActivity open(WorkActivity work, long orderId) throws Exception {
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        // The row may not be laid out yet; row scrolls toward it and waitFor polls until it is.
        waitFor(() -> row(list, orderId) != null);
        row(list, orderId).findViewById(R.id.root_view).performClick();
        // Robolectric only records the started intent, so the test builds the activity from it
        // itself.
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(OldMiddleWaitActivity.class.getName(), intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(OldMiddleWaitActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    private static View row(RecyclerView list, long orderId) {
        List<BaseOrder> orders = ((WorkOrderAdapter) list.getAdapter()).getOrders();
        for (int i = 0; orders != null && i < orders.size(); i++) {
            if (orders.get(i).orderId == orderId) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    list.scrollToPosition(i);   // rows below the screen are laid out once scrolled to
                }
                // null makes the caller's waitFor try again once the scroll has been laid out.
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** A pull to refresh: the layout shows its spinner and tells the screen's listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) shows the spinner but does not notify the listener, so the private
        // listener field is read by reflection and called directly, the way a user's pull would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Types into the open InputRemarkDialog and confirms. */
    private static void inputRemark(String text) {
        // Relies on the remark dialog being the most recent dialog shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_remark_edit)).setText(text);
        dialog.findViewById(R.id.input_remark_ok).performClick();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DynamicOrder dynamic(long orderId, String type) {
        // Reads the app's local record for the order; it is null once the record has been removed.
        return DynamicOrder.findByIDAndType(orderId, type);
    }

    private JsonObject serverOrder(long orderId) {
        // adminState returns the server's whole store as JSON; this scans its orders array for the
        // id.
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test when the server has no such order.
        throw new AssertionError("no order " + orderId);
    }

    private int status(long orderId) {
        return serverOrder(orderId).get("status").getAsInt();
    }
}
