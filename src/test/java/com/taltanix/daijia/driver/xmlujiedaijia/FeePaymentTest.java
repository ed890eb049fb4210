/*
 * Exercises SureMoneyActivity with Robolectric against the test server. Each test logs the demo
 * driver in; this also opens the work screen, whose list loads the orders. feeScreen then moves a
 * freight order through accept, arrive and start on the server, computes its fees locally and
 * opens the fee screen with the extras HYFlowActivity passes. The tests tap buttons and dialogs,
 * then check both the screen's text and the server's state. A first confirm moves the local
 * subStatus from 4 to 6 and records the amounts on the server. A completed payment deletes the
 * local progress row and starts WorkActivity.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.PayCentreActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.SureMoneyActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taltanix.daijia.driver.xmlujiedaijia.FreightFlowTest.click;
import static com.taltanix.daijia.driver.xmlujiedaijia.FreightFlowTest.dyn;
import static com.taltanix.daijia.driver.xmlujiedaijia.FreightFlowTest.row;
import static com.taltanix.daijia.driver.xmlujiedaijia.FreightFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SureMoneyActivity: a freight order's fees as HYFlowActivity hands them over, confirmed and paid. */
public class FeePaymentTest extends AppTestBase {

    /**
     * Controllers of the fee screens opened in a test, so closeFeeScreens can tear down each one.
     * A test that closes a screen itself removes it from here first.
     */
    private final List<ActivityController<SureMoneyActivity>> screens = new ArrayList<>();

    @After
    public void closeFeeScreens() {
        for (ActivityController<SureMoneyActivity> screen : screens) {
            screen.pause().stop().destroy();   // as the system does after finish: the poll stops
        }
    }

    /**
     * A fixed price of 30 with no coupon comes to a total of 30. The first tap confirms it and
     * turns the button into the pay button. The second tap offers two pay types, and paying from
     * the customer's balance settles the order.
     */
    @Test
    public void confirmedFeesArePaidFromTheCustomersBalanceAndThePollFinishesTheOrder() throws Exception {
        loginDemoDriver();
        SureMoneyActivity fees = feeScreen(5001);
        waitFor(() -> "¥30.00".equals(text(fees, R.id.total_money)));
        assertEquals("30.00元", text(fees, R.id.start_money));
        assertEquals(fees.getString(R.string.no_coupon), text(fees, R.id.discount_coupon));

        click(fees, R.id.sure_money);
        waitFor(() -> dyn(5001).subStatus == 6);
        assertEquals("支付", text(fees, R.id.sure_money));
        JsonObject order = serverOrder(5001);
        assertEquals(30.0, order.get("realCash").getAsDouble(), 0.001);
        assertEquals(30.0, order.get("shouldPay").getAsDouble(), 0.001);
        assertFalse(order.get("paid").getAsBoolean());

        click(fees, R.id.sure_money);
        ViewGroup payTypes = payTypes();
        assertEquals(Arrays.asList(fees.getString(R.string.user_yu_e), fees.getString(R.string.driver_pay)), texts(payTypes));
        payTypes.getChildAt(0).performClick();
        // The local progress row is deleted once the payment is complete, so its absence marks
        // completion.
        waitFor(() -> dyn(5001) == null);
        order = serverOrder(5001);
        assertEquals("balance", order.get("payType").getAsString());
        assertEquals(5, order.get("status").getAsInt());
        assertEquals(470.0, passenger(101).get("virtual").getAsDouble(), 0.001);
        assertEquals(WorkActivity.class.getName(), shadowOf(fees).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The coupon and the discount apply to fees and extra fees only. Tolls are added after them.
     */
    @Test
    public void couponsAndDiscountsLeaveTheTollWhole() throws Exception {
        // fixed prices: 15 for a customer with a coupon of 20, 30 for one with a 8.5 discount
        server.getStore().adminAddOrder(fixedPriceOrder(5401, 102, 15));
        server.getStore().adminAddOrder(fixedPriceOrder(5402, 103, 30));
        loginDemoDriver();

        // the coupon takes the fees down to 0, not below; the toll is paid on top
        SureMoneyActivity coupon = feeScreen(5401);
        waitFor(() -> "¥0.00".equals(text(coupon, R.id.total_money)));
        assertEquals("优惠券  (金额券)", text(coupon, R.id.discount_coupon_1));
        assertEquals("-20.00元", text(coupon, R.id.discount_coupon));
        addMoney(coupon, R.id.add_toll_money, "10");
        assertEquals("¥10.00", text(coupon, R.id.total_money));
        click(coupon, R.id.sure_money);
        waitFor(() -> dyn(5401).subStatus == 6);
        assertEquals(10.0, dyn(5401).postPaid, 0.001);
        assertEquals(10.0, serverOrder(5401).get("shouldPay").getAsDouble(), 0.001);

        // the discount comes off fees and extra fees in whole yuan: 35 * 15% = 5.25, so 5
        SureMoneyActivity discount = feeScreen(5402);
        // 30 at a 15% discount is 4.5, cut to whole yuan as 4, so the total is 26.
        waitFor(() -> "¥26.00".equals(text(discount, R.id.total_money)));   // 30 * 15% = 4.5, so 4
        assertEquals("优惠券  (8.5折券)", text(discount, R.id.discount_coupon_1));
        addMoney(discount, R.id.add_other_money, "5");
        addMoney(discount, R.id.add_toll_money, "10");
        // The fees are now 30 + 5 = 35, and 15% of that is 5.25, cut to 5. The toll is added
        // undiscounted: 35 - 5 + 10 = 40.
        assertEquals("¥40.00", text(discount, R.id.total_money));
        assertEquals("-5.00元", text(discount, R.id.discount_coupon));
        click(discount, R.id.sure_money);
        waitFor(() -> dyn(5402).subStatus == 6);
        assertEquals(40.0, serverOrder(5402).get("shouldPay").getAsDouble(), 0.001);
        assertEquals(5.0, dyn(5402).couponMoney, 0.001);
    }

    /**
     * Fees of 30 plus 250 of other fees make 280, more than the driver's balance of 200. Choosing
     * driver pay shows a toast and opens PayCentreActivity. The order stays unpaid, at subStatus
     * 6.
     */
    @Test
    public void driverPayingMoreThanHisBalanceIsSentToTheRecharge() throws Exception {
        loginDemoDriver();
        SureMoneyActivity fees = feeScreen(5001);
        waitFor(() -> "¥30.00".equals(text(fees, R.id.total_money)));
        addMoney(fees, R.id.add_other_money, "250");
        click(fees, R.id.sure_money);
        waitFor(() -> dyn(5001).subStatus == 6);

        click(fees, R.id.sure_money);
        payTypes().getChildAt(1).performClick();   // the driver pays the 280 with his 200
        waitFor(() -> shadowOf(fees).peekNextStartedActivity() != null);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(fees).getNextStartedActivity();
        assertEquals(PayCentreActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(serverOrder(5001).get("paid").getAsBoolean());
        assertEquals(6, dyn(5001).subStatus);

        // The pay centre loads the driver's balance and shows the same 200.
        PayCentreActivity payCentre = Robolectric.buildActivity(PayCentreActivity.class, next).setup().get();
        waitFor(() -> "¥200.00".equals(text(payCentre, R.id.pay_centre_balance)));
    }

    /**
     * An order left after confirmation stays in the work list. Tapping its row reopens
     * SureMoneyActivity already in pay mode. A payment made on the server is then picked up by the
     * screen's poll, which completes the order.
     */
    @Test
    public void anOrderLeftAtItsPaymentIsReopenedFromTheListAndFinishedByThePayment() throws Exception {
        WorkActivity work = loginDemoDriver();
        SureMoneyActivity fees = feeScreen(5001);
        waitFor(() -> "¥30.00".equals(text(fees, R.id.total_money)));
        click(fees, R.id.sure_money);
        waitFor(() -> dyn(5001).subStatus == 6);
        // The screen is destroyed and removed from the list, so closeFeeScreens does not destroy
        // it a second time.
        screens.remove(0).pause().stop().destroy();   // the driver goes back to the work screen

        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> row(list, 5001) != null);
        row(list, 5001).findViewById(R.id.root_view).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(SureMoneyActivity.class.getName(), intent.getComponent().getClassName());
        // The reopened screen takes the emptied first slot, so screens.get(0) refers to it.
        screens.add(Robolectric.buildActivity(SureMoneyActivity.class, intent).setup());
        SureMoneyActivity payment = screens.get(0).get();
        assertEquals("支付", text(payment, R.id.sure_money));
        waitFor(() -> "¥30.00".equals(text(payment, R.id.total_money)));

        server.getStore().adminPay(5001);
        waitFor(() -> dyn(5001) == null);
        assertEquals(WorkActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Re-adding 5001 on the server puts the order back at dispatch, so the server refuses the
     * confirm. The screen stays in confirm mode with the add-fee row visible, and the local
     * subStatus stays at 4.
     */
    @Test
    public void aConfirmTheServerRefusesLeavesTheFeesToBeConfirmedAgain() throws Exception {
        loginDemoDriver();
        SureMoneyActivity fees = feeScreen(5001);
        waitFor(() -> "¥30.00".equals(text(fees, R.id.total_money)));
        server.getStore().adminAddOrder(fixedPriceOrder(5001, 101, 30));   // the console dispatches the order anew
        click(fees, R.id.sure_money);
        waitFor(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("确认费用", text(fees, R.id.sure_money));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.add_layout).getVisibility());
        assertEquals(4, dyn(5001).subStatus);
    }

    /* ---------------------------------------------------------------- helpers */

    /**
     * The order at its end as HYFlowActivity leaves it: accepted, arrived and started on the server,
     * fees calculated and subStatus 4 locally; opens the fee screen with the flow's extras.
     */
    private SureMoneyActivity feeScreen(long orderId) throws Exception {
        // The order's local progress row exists only after the work list has loaded the order, and
        // the steps below need it.
        waitFor(() -> dyn(orderId) != null);   // the work list has loaded the order
        String token = DriverApp.getInstance().getDriverInfo().employToken;
        // These calls block, so the server has the order accepted, arrived and started before the
        // fee screen opens.
        Api.getInstance().apiWx.hyAccept(orderId, token, "YOUR_APP_KEY").toBlocking().first();
        Api.getInstance().apiWx.hyArrive(orderId, token, "YOUR_APP_KEY").toBlocking().first();
        Api.getInstance().apiWx.hyStartDrive(orderId, token, 0, "YOUR_APP_KEY").toBlocking().first();
        DynamicOrder order = dyn(orderId);
        order.subStatus = 4;
        order.updateStatus();
        // The constructor computes the fees and saves them on the progress row. dyn is read again
        // after it, so the extra carries the computed fees.
        new CalcUtils(orderId, "freight");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureMoneyActivity.class)
                .putExtra(HYFlowActivity.HY_ORDER, HYOrder.findByID(orderId))
                .putExtra(HYFlowActivity.DYNAMIC_ORDER, dyn(orderId))
                .putExtra("orderId", orderId)
                .putExtra("orderType", "freight");
        ActivityController<SureMoneyActivity> screen = Robolectric.buildActivity(SureMoneyActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Gson's parser accepts the unquoted keys and single-quoted strings used here. The two
     * waypoints repeat the start and end places.
     */
    private static JsonObject fixedPriceOrder(long orderId, long passengerId, double price) {
        return new JsonParser().parse("{orderId:" + orderId + ", orderType:'freight', driverId:1, passengerId:" + passengerId
                + ", paymentNode:1, fixPrice:true, shouldCash:" + price + ", fromPlace:'天府广场', startLat:30.65742,"
                + " startLng:104.06589, toPlace:'磨子桥', endLat:30.63695, endLng:104.07721, waypoints:["
                + "{address:'天府广场', lat:30.65742, lng:104.06589}, {address:'磨子桥', lat:30.63695, lng:104.07721}]}")
                .getAsJsonObject();
    }

    /** Taps an add-fee button and confirms the amount in the dialog it opens. */
    private static void addMoney(SureMoneyActivity fees, int button, String money) {
        // The button opens an amount dialog. Confirming and then idling the main looper lets the
        // screen apply the amount and close the dialog before any totals are read.
        click(fees, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_money)).setText(money);
        dialog.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The pay-type sheet's items. */
    private static ViewGroup payTypes() {
        // The looper is idled so the sheet opened by the last tap is showing before it is looked
        // up as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
    }

    /**
     * Reads each item's text, in display order; every child is taken to be a TextView.
     */
    private static List<String> texts(ViewGroup items) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private JsonObject serverOrder(long orderId) {
        return find("orders", "orderId", orderId);
    }

    private JsonObject passenger(long id) {
        return find("passengers", "id", id);
    }

    /**
     * Scans the named list in the server's admin state for the first entry whose key matches the
     * id. It fails the test with an AssertionError when no entry matches.
     */
    private JsonObject find(String list, String key, long id) {
        for (JsonElement e : server.getStore().adminState().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + id);
    }
}
