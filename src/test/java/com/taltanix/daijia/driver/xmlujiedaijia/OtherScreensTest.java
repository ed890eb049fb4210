/*
 * Robolectric tests that log in the demo driver through AppTestBase, open secondary screens from
 * the work screen, and check what each screen shows against the stub server's store. Each test
 * seeds or reads that store through server.getStore(), drives the UI with click and swipe, and
 * uses waitFor to poll until asynchronous loads settle. The helpers next and fromMoreList take the
 * intent the previous screen started and build that activity directly, so each screen is created
 * by hand from its intent. click and swipe idle the main looper after acting, so posted work runs
 * before the next assertion.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.BookingWorkCar;
import com.taltanix.daijia.driver.xmlujiedaijia.view.GrabOrderActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.RebateActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.ReferrerActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WCActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkLineActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectPictureDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens without a flow of their own, each opened from its entry on the work screen. */
public class OtherScreensTest extends AppTestBase {

    @Test
    public void nearbyToiletsListTheServersPlacesAroundTheDriverAndNavigate() throws Exception {
        // The stored location is set before login, so the nearby search runs around this point,
        // which matches the location string in the expected search below.
        BDLocation me = new BDLocation();
        me.setLatitude(30.6570);
        me.setLongitude(104.0660);
        DriverApp.getInstance().setmLastBDLocation(me);
        WorkActivity work = loginDemoDriver();
        // Item 2 of the more list is expected to start WCActivity; the cast fails the test if
        // another screen opens.
        final WCActivity wc = (WCActivity) fromMoreList(work, 2);

        // Builds the search the screen is expected to send and asks the store directly, so the
        // expected places come from the same source the screen reads.
        Map<String, String> search = new HashMap<>();
        search.put("query", "厕所");
        search.put("region", "成都市");
        search.put("location", "30.657,104.066");
        search.put("radius", "2000");
        search.put("page_num", "0");
        search.put("page_size", "10");
        JsonArray places = server.getStore().placeSearch(search).getAsJsonArray("results");
        assertTrue(places.size() > 0);
        final RecyclerView list = wc.findViewById(R.id.place_recyclerView);
        // Waits until the adapter holds every result and at least one row is laid out, because
        // only laid-out children can be read.
        waitFor(() -> list.getAdapter().getItemCount() == places.size() && list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.place_name));
        }
        List<String> expected = new ArrayList<>();
        for (JsonElement e : places) {
            expected.add(e.getAsJsonObject().get("name").getAsString());
        }
        // Only laid-out rows are compared, so the expected names are cut to that count: ten
        // results with six visible rows compares the first six.
        assertEquals(expected.subList(0, shown.size()), shown);
        BaiduMap map = ((MapView) wc.findViewById(R.id.map_wc)).getMap();
        // Every result gets a marker, including results whose rows are not laid out.
        assertEquals(places.size(), map.getMarkers().size());

        JsonObject first = places.get(0).getAsJsonObject().getAsJsonObject("location");
        // Tapping a row centres the map on that place.
        click(list.getChildAt(0));
        assertEquals(first.get("lat").getAsDouble(), map.getMapStatus().target.latitude, 1e-9);
        click(list.getChildAt(0).findViewById(R.id.place_nav));
        // The navigation dialog is found by its fragment tag; its arguments carry the destination
        // and the driver position set at the start.
        DialogFragment nav = (DialogFragment) wc.getFragmentManager().findFragmentByTag("snai");
        assertEquals(first.get("lng").getAsDouble(), nav.getArguments().getDouble("endLng"), 1e-9);
        assertEquals(30.6570, nav.getArguments().getDouble("myLat"), 1e-9);

        // a search address that answers an error page: the spinner stops and no place is listed
        setServerUrl(server.getUrl() + "none/");
        // The new address applies only to the screen opened after the change, so a second
        // WCActivity is opened.
        final WCActivity failed = (WCActivity) fromMoreList(work, 2);
        final SwipeRefreshLayout refresh = failed.findViewById(R.id.place_refreshLayout);
        // Polls until the spinner stops instead of waiting a fixed time.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.place_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void grabbingTheShownOrderMakesItTheDriversAtTheServer() throws Exception {
        // open intercity and errand orders: the grab screen can neither show nor grab them
        for (String type : new String[]{"zhuanxian", "errand"}) {
            // Each order is built from JSON text with its type spliced in, so one loop seeds both
            // excluded types.
            server.getStore().adminAddOrder(new JsonParser().parse("{orderType:'" + type + "', passengerId:101,"
                    + " fromPlace:'天府广场', startLat:30.65742, startLng:104.06589}").getAsJsonObject());
        }
        // a third page: freight with a middle stop, moving, a receipt and money to collect
        server.getStore().adminAddOrder(new JsonParser().parse("{orderType:'freight', passengerId:102, paymentNode:0,"
                + " flitting:true, receipt:true, payMount:50, fromPlace:'天府广场', startLat:30.65742, startLng:104.06589,"
                + " toPlace:'世纪城', endLat:30.57306, endLng:104.06643, waypoints:[{address:'天府广场', lat:30.65742,"
                + " lng:104.06589}, {address:'磨子桥', lat:30.63695, lng:104.07721}, {address:'世纪城', lat:30.57306,"
                + " lng:104.06643}]}").getAsJsonObject());
        BDLocation me = new BDLocation();
        me.setLatitude(30.6570);
        me.setLongitude(104.0660);
        DriverApp.getInstance().setmLastBDLocation(me);
        WorkActivity work = loginDemoDriver();
        String token = DriverApp.getInstance().getDriverInfo().employToken;
        // Puts the driver on work at the server with the token the login stored; the grab list is
        // loaded after this.
        server.getStore().setWork(token, true, server.getUrl());
        final GrabOrderActivity grab = (GrabOrderActivity) fromMoreList(work, 1);
        final ViewPager pager = grab.findViewById(R.id.grab_pager);
        // Three pages: order 5101, order 5102 and the freight order added above, so the two orders
        // of the excluded types are left out.
        waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
        assertEquals("代驾", text(pager, R.id.order_type));
        // The first page is a chauffeur order, so the freight-only labels stay hidden.
        for (int id : new int[]{R.id.need_move, R.id.need_receipt, R.id.need_pay_mount}) {
            assertEquals(View.GONE, pager.findViewById(id).getVisibility());
        }
        View map = grab.findViewById(R.id.grab_map);
        assertEquals(View.GONE, map.getVisibility());
        // The map starts hidden; the button shows it, changes its label and turns the arrow by 180
        // degrees.
        click(grab.findViewById(R.id.grab_map_btn));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals("点击隐藏地图", text(grab.getWindow().getDecorView(), R.id.grab_map_text));
        assertEquals(180f, grab.findViewById(R.id.grab_map_arrow).getRotation(), 0);
        assertFalse(((MapView) map).getMap().getMarkers().isEmpty());

        // a swipe to the freight order 5102: the camera fits it (and the driver), not the page built after it
        swipe(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        // The expected centre is the midpoint of the two latitudes: (30.6844 + 30.6448) / 2 =
        // 30.6646.
        assertEquals((30.6844 + 30.6448) / 2, ((MapView) map).getMap().getMapStatus().target.latitude, 1e-9);
        // the third page shows its start and final stop, and its order keeps the middle stop
        swipe(pager, 1);
        // The page is found by its text, because a ViewPager's child order need not follow page
        // order.
        RecyclerView stops = (RecyclerView) page(pager, "世纪城").findViewById(R.id.way_list);
        // Two rows: the start and the final stop, with the middle stop left out of the list.
        assertEquals(2, stops.getAdapter().getItemCount());
        assertEquals("世纪城", text(stops.getChildAt(1), R.id.way_title));
        // Reads the screen's private orders field by reflection to check that the model still
        // holds all three waypoints, where index 1 is the middle stop.
        List<BaseOrder> orders = ReflectionHelpers.getField(grab, "orders");
        assertEquals("磨子桥", ((HYOrder) orders.get(2)).waypoints.get(1).address);
        // hiding the map there and going back: the chauffeur page shows no freight labels
        click(grab.findViewById(R.id.grab_map_btn));
        // Two swipes back return from the third page to the first.
        swipe(pager, -1);
        swipe(pager, -1);
        for (int id : new int[]{R.id.need_move, R.id.need_receipt, R.id.need_pay_mount}) {
            assertEquals(View.GONE, page(pager, "代驾").findViewById(id).getVisibility());
        }

        // Grabs the order on the current page, the first one (5101); the pager then drops to two
        // pages.
        click(grab.findViewById(R.id.grab_btn));
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(grab.getString(R.string.grab_succeed), ShadowToast.getTextOfLatestToast());
        // The server's record of 5101 now has status 2 and driver 1, the demo driver.
        JsonObject order = serverOrder(5101);
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(1, order.get("driverId").getAsLong());
    }

    @Test
    public void toCityListsTheServersLinesAndBooksTheChosenOne() throws Exception {
        WorkActivity work = loginDemoDriver();
        click(work.findViewById(R.id.toCity));
        final WorkLineActivity lines = (WorkLineActivity) next(work);
        final ListView list = lines.findViewById(R.id.line_list);
        // The server answers two lines; row 1 is checked.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("成都东站", text(list.getChildAt(1), R.id.start_addr));
        assertEquals("宽窄巷子", text(list.getChildAt(1), R.id.end_addr));
        // Picking a line finishes the list and starts the booking screen with that line's roadId.
        click(list.getChildAt(1));
        assertTrue(lines.isFinishing());
        Intent booking = shadowOf(lines).getNextStartedActivity();
        assertEquals(2L, booking.getLongExtra("roadId", 0));

        // off work: the server refuses and the screen stays empty
        final BookingWorkCar refused = Robolectric.buildActivity(BookingWorkCar.class, booking).setup().get();
        waitFor(() -> refused.findViewById(R.id.empty_con).getVisibility() == View.VISIBLE);
        assertEquals("请先上班", ShadowToast.getTextOfLatestToast());
        // The refused request leaves the driver's roadId at 0 on the server.
        assertEquals(0, demo().get("roadId").getAsLong());

        server.getStore().setWork(DriverApp.getInstance().getDriverInfo().employToken, true, server.getUrl());
        final BookingWorkCar booked = Robolectric.buildActivity(BookingWorkCar.class, booking).setup().get();
        final RecyclerView drivers = booked.findViewById(R.id.booking_recyclerView);
        // On work, the booking succeeds: the server stores roadId 2 and the list shows the demo
        // driver as the one booked driver.
        waitFor(() -> drivers.getChildCount() == 1);
        assertEquals(2, demo().get("roadId").getAsLong());
        assertEquals(demo().get("realName").getAsString(), text(drivers.getChildAt(0), R.id.workcar_name));
        assertEquals(booked.getString(R.string.booking_count, 1), text(booked.getWindow().getDecorView(), R.id.booking_count));
    }

    @Test
    public void drawerShowsTheMonthsIncomeAndTheServersReferrersAndRebates() throws Exception {
        // Seeds a finished freight order for driver 1, records a real cash amount of 66.6 and
        // marks it paid, so the month's income comes from that order.
        JsonObject paid = server.getStore().adminAddOrder(new JsonParser().parse("{orderType:'freight', driverId:1,"
                + " passengerId:101, status:3, paymentNode:1, fromPlace:'天府广场', startLat:30.65742, startLng:104.06589}")
                .getAsJsonObject());
        Map<String, String> fees = new HashMap<>();
        fees.put("orderId", paid.get("orderId").getAsString());
        fees.put("realCash", "66.6");
        server.getStore().confirmTask(fees);
        server.getStore().adminPay(paid.get("orderId").getAsLong());
        final WorkActivity work = loginDemoDriver();
        // The drawer shows the income with two decimals: 66.6 appears as "66.60".
        waitFor(() -> "66.60".equals(text(work.getWindow().getDecorView(), R.id.drawer_month)));

        // The referrer list loads two entries from the server; the first one is checked by name
        // and phone.
        click(work.findViewById(R.id.drawer_referrer));
        final RecyclerView referrers = (RecyclerView) ((ReferrerActivity) next(work)).findViewById(R.id.referrer_recyclerView);
        waitFor(() -> referrers.getChildCount() == 2);
        assertEquals("李四", text(referrers.getChildAt(0), R.id.referrer_name));
        assertEquals("13900000011", text(referrers.getChildAt(0), R.id.referrer_phoneNumber));

        click(work.findViewById(R.id.drawer_rebate));
        final RecyclerView rebates = (RecyclerView) ((RebateActivity) next(work)).findViewById(R.id.rebate_recyclerView);
        waitFor(() -> rebates.getChildCount() == 2);
        // The rebate amount is shown as the server's value in text, here "20.0".
        assertEquals("20.0", text(rebates.getChildAt(0), R.id.rebate_money));
    }

    @Test
    public void anExpiredLoginOnTheReferrerListReturnsToTheLoginScreen() throws Exception {
        WorkActivity work = loginDemoDriver();
        server.getStore().login("demo", "123456", server.getUrl());   // the same account logs in elsewhere
        click(work.findViewById(R.id.drawer_referrer));
        final ReferrerActivity referrers = (ReferrerActivity) next(work);
        // Polls for a started activity; peek leaves it queued so the next line can read it.
        waitFor(() -> shadowOf(referrers).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(referrers).getNextStartedActivity().getComponent().getClassName());
        assertTrue(referrers.isFinishing());
        // The default is true, so the check fails if the flag is missing rather than cleared.
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
    }

    @Test
    public void freightPicturesAreChosenThroughTheSampleDialog() throws Exception {
        // the flow's map needs the position LocService keeps
        BDLocation me = new BDLocation();
        me.setLatitude(30.6570);
        me.setLongitude(104.0660);
        DriverApp.getInstance().setmLastBDLocation(me);
        final WorkActivity work = loginDemoDriver();
        final RecyclerView orders = work.findViewById(R.id.work_order_recyclerView);
        // row scrolls to order 5001 and returns null until its holder is bound, so waitFor keeps
        // polling.
        waitFor(() -> row(orders, 5001) != null);
        click(row(orders, 5001).findViewById(R.id.root_view));
        final HYFlowActivity flow = (HYFlowActivity) next(work);
        // accept, drive to the loading point and arrive: the flow asks for the loading pictures
        final View waiting = flow.findViewById(R.id.wait_layout_container);
        // The three steps are clicked in order, and each waits for its button to show because each
        // appears only after the step before it.
        for (int step : new int[]{R.id.jiedan_layout, R.id.to_appointment, R.id.arrive_freight}) {
            final View button = flow.findViewById(step);
            waitFor(() -> button.isShown());
            click(button);
        }
        waitFor(() -> waiting.isShown());
        final RecyclerView pictures = flow.findViewById(R.id.review_select_picture);
        // One tile at first: the empty slot for adding a picture.
        waitFor(() -> pictures.getChildCount() == 1);

        // Tapping the empty tile opens SelectPictureDialog with the prompt for this picture.
        click(pictures.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectPictureDialog);
        assertEquals("请拍摄货物装车后照片", text(dialog.getWindow().getDecorView(), R.id.simple_text));
        // The camera choice closes the dialog and starts an ACTION_GET_CONTENT picker for images.
        click(dialog.findViewById(R.id.camera));
        assertFalse(dialog.isShowing());
        Intent picker = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A small real file is written so the returned Uri points at something on disk.
        File image = new File(flow.getCacheDir(), "loaded.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(flow).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter data becomes the picked path followed by an empty string, which is the add
        // tile.
        assertEquals(Arrays.asList(image.getPath(), ""), ((BaseQuickAdapter) pictures.getAdapter()).getData());

        // Tile 1 is now the add tile, and its dialog asks for the shipping note.
        click(pictures.getChildAt(1));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("请拍摄发货单,没有可不传", text(dialog.getWindow().getDecorView(), R.id.simple_text));
        click(dialog.findViewById(R.id.gallery));
        picker = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // five pictures at most: of five more picked, four are taken
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
        for (int i = 1; i < 5; i++) {
            picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        shadowOf(flow).receiveResult(picker, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // One picture plus four of the five new ones is five, the limit, and the add tile makes
        // six items.
        assertEquals(6, pictures.getAdapter().getItemCount());
    }

    /** Opens the work screen's "more" list and taps its item at index; returns the screen it starts. */
    private Activity fromMoreList(WorkActivity work, int index) throws Exception {
        // Opens the action sheet dialog and taps its child at index, which is what starts the next
        // activity.
        click(work.findViewById(R.id.work_more));
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        click(items.getChildAt(index));
        return next(work);
    }

    /**
     * Takes the intent the activity last started and builds its class by name; setup runs create,
     * start and resume.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Returns null when the list has no orders yet, the id is absent or the holder is not bound
     * after scrolling, so callers poll it with waitFor.
     */
    private static View row(RecyclerView list, long orderId) {
        List<BaseOrder> orders = ((WorkOrderAdapter) list.getAdapter()).getOrders();
        for (int i = 0; orders != null && i < orders.size(); i++) {
            if (orders.get(i).orderId == orderId) {
                // Scrolls first and idles the looper so the row is laid out before its holder is
                // looked up.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** The pager's page that shows text. */
    private static View page(ViewPager pager, String text) {
        // Searches the pages one by one and returns the first page whose views include the text;
        // if none does, it throws.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    /** Swipes the pager a page on (1) or back (-1) as a finger does, and lets it settle over a few frames. */
    private static void swipe(ViewPager pager, int direction) {
        pager.beginFakeDrag();
        // Drags by 60% of the pager's width, against the direction: with direction 1 on a 1080 px
        // pager, the drag is -648 px, to the left.
        pager.fakeDragBy(-direction * pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        View root = pager.getRootView();
        // Each round advances the looper by 500 ms and draws the root into a bitmap, which runs
        // the pager's scroll computation so the settle animation moves on.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then lets the main looper run (ButterKnife's clicks are debounced until it does). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject demo() {
        // The demo driver is the first entry in the store's driver list.
        return server.getStore().adminState().getAsJsonArray("drivers").get(0).getAsJsonObject();
    }

    private JsonObject serverOrder(long id) {
        // Looks up the order in the store's current state by id and throws an AssertionError if
        // there is none.
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }
}
