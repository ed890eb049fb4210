/*
 * Runs the app from the login screen to the work screen against the test server, then checks how
 * the work screen reacts to network loss and return, pushed messages and the work button. Server
 * state is set through the store's admin calls and read back from adminState; the app is driven by
 * clicks, broadcasts and waitFor polls. The last test checks the login form's empty-field checks,
 * where nothing reaches the server.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: logging in and the work screen. */
public class LoginWorkTest extends AppTestBase {

    /**
     * Adds a paid freight order, logs in, and checks the listed orders against the server and the
     * income for today and yesterday.
     */
    @Test
    public void demoDriverLogsInAndSeesTheServersOrdersAndIncome() throws Exception {
        // the dispatch console's input: a freight order of the demo driver, its fees confirmed and
        // paid online today
        JsonObject order = new JsonParser().parse("{orderType:'freight', driverId:1, passengerId:101, status:3,"
                + " paymentNode:0, fromPlace:'天府广场', startLat:30.65742, startLng:104.06589, toPlace:'磨子桥',"
                + " endLat:30.63695, endLng:104.07721, waypoints:[{address:'天府广场', lat:30.65742, lng:104.06589},"
                + " {address:'磨子桥', lat:30.63695, lng:104.07721}]}").getAsJsonObject();
        // adminAddOrder returns the stored order, whose generated orderId is then used for the
        // fees and the payment.
        String paid = server.getStore().adminAddOrder(order).get("orderId").getAsString();
        Map<String, String> fees = new HashMap<>();
        fees.put("orderId", paid);
        fees.put("realCash", "88.5");
        // realCash 88.5 is confirmed and then paid, so the work screen's income must read 88.50
        // over one order.
        server.getStore().confirmTask(fees);
        server.getStore().adminPay(Long.parseLong(paid));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.me().getSharedPreferences().getBoolean("isLogin", false));
        assertEquals(demoDriver().get("employToken").getAsString(), DriverApp.getInstance().getDriverInfo().employToken);

        final WorkActivity work = Robolectric.buildActivity(WorkActivity.class, next).setup().get();
        // The expected list is the demo driver's server orders with status 1 to 4; orders in any
        // other status are left out.
        final Set<Long> serverOrders = new HashSet<>();
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("status").getAsInt();
            if (o.get("driverId").getAsLong() == 1 && status >= 1 && status <= 4) {
                serverOrders.add(o.get("orderId").getAsLong());
            }
        }
        final WorkOrderAdapter orders = (WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter();
        // Polls until both the order count and the income have arrived.
        waitFor(() -> orders.getItemCount() == serverOrders.size() && "88.50".equals(text(work, R.id.work_today_money)));
        Set<Long> listed = new HashSet<>();
        for (BaseOrder o : orders.getOrders()) {
            listed.add(o.orderId);
        }
        assertEquals(serverOrders, listed);
        assertTrue(listed.contains(Long.parseLong(paid)));
        assertEquals("1", text(work, R.id.work_today_order_count));
        assertEquals("张师傅", text(work, R.id.user_name));
        assertEquals("蓉城代驾", text(work, R.id.user_company));
        assertEquals("川A12345", text(work, R.id.car_no));

        // yesterday's income: the server's records of yesterday, none
        work.findViewById(R.id.yesterday_con).performClick();
        waitFor(() -> "0.00".equals(text(work, R.id.work_today_money)));
        assertEquals(0, ((RecyclerView) work.findViewById(R.id.work_income_recyclerView)).getAdapter().getItemCount());
        assertEquals("0", text(work, R.id.work_today_order_count));
    }

    @Test
    public void lostNetworkShowsOnTheWorkScreenAndItsReturnReloadsTheOrders() throws Exception {
        final WorkActivity work = loginDemoDriver();
        final WorkOrderAdapter orders = (WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter();
        waitFor(() -> orders.getItemCount() > 0);
        final int listed = orders.getItemCount();
        ConnectivityManager connectivity = (ConnectivityManager) work.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // A null active network plus the connectivity broadcast is what the screen takes as a
        // loss.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        work.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(work.getString(R.string.work_no_net), text(work, R.id.work_addr));
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals(work.getString(R.string.no_net), ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        // The back key must close the no-network dialog.
        told.onBackPressed();   // closed with the back key
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(told.isShowing());

        // an order dispatched while the network was gone comes with its return
        server.getStore().adminAddOrder(new JsonParser().parse("{orderType:'daijia', driverId:1, passengerId:101,"
                + " fromPlace:'春熙路', startLat:30.65225, startLng:104.07904}").getAsJsonObject());
        // Restoring the saved NetworkInfo and broadcasting again reloads the list, now one longer
        // with the order added while offline, and sets the address back to locating.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        work.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> orders.getItemCount() == listed + 1);
        assertEquals(work.getString(R.string.work_locating), text(work, R.id.work_addr));

        // the next loss is told again
        shadowOf(connectivity).setActiveNetworkInfo(null);
        work.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog must show, not the closed one.
        assertTrue(again != told && again.isShowing());
        assertEquals(work.getString(R.string.no_net), ((TextView) again.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pushedMessagesRefreshTheNoticesAndTakeTheDriverOffline() throws Exception {
        final WorkActivity work = loginDemoDriver();
        // Waits for the first notices to load, so the later change can only come from the push.
        waitFor(() -> !text(work, R.id.work_msg_text).isEmpty());
        server.getStore().adminAddNotice(new JsonParser().parse("{title:'暴雨预警', content:'今晚有暴雨，请减速慢行。'}").getAsJsonObject());
        // NEW_NOTICE makes the screen fetch the notices again and show the newest title.
        push("NEW_NOTICE");
        waitFor(() -> "暴雨预警".equals(text(work, R.id.work_msg_text)));

        // FORCE_OFFLINE finishes the work screen within the push's looper idle, with no wait.
        push("FORCE_OFFLINE");
        assertTrue(work.isFinishing());
    }

    @Test
    public void workButtonTakesTheDriverOnAndOffWork() throws Exception {
        final WorkActivity work = loginDemoDriver();
        final Button start = work.findViewById(R.id.work_start);
        assertEquals(work.getString(R.string.work_btn_on), start.getText().toString());

        // Going on work sets onWork on the server, DriverApp's status to 1 and the button to its
        // off text; the second click clears the server flag and restores the on text.
        start.performClick();
        waitFor(() -> demoDriver().get("onWork").getAsBoolean() && work.getString(R.string.work_btn_off).equals(start.getText().toString()));
        assertEquals(1, DriverApp.getInstance().getDriverInfo().status);

        start.performClick();
        waitFor(() -> !demoDriver().get("onWork").getAsBoolean() && work.getString(R.string.work_btn_on).equals(start.getText().toString()));
    }

    @Test
    public void anEmptyAccountOrPasswordIsToldAndNotSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.login_account);
        EditText password = login.findViewById(R.id.login_password);

        // Account empty, then password empty: each gives its own toast.
        password.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());

        account.setText("demo");
        password.setText("");
        login.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        // Neither attempt shows a dialog, starts a screen, finishes the login screen or gets the
        // server to issue a token.
        assertNull("no login under way", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue("the server gave out no token", demoDriver().get("employToken").isJsonNull());
    }

    /** Hands the app a custom message as the push service does. */
    private static void push(String message) {
        // Limited to the app's package and followed by an idle, so the receiver has handled the
        // message when push returns.
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The demo driver as the server holds it. */
    private JsonObject demoDriver() {
        // Reads a fresh server snapshot on each call; the demo driver is the one with id 1.
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == 1) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no demo driver");
    }
}
