/*
 * Robolectric tests for the voice order list and the driver's order make-up screen, each starting
 * from the demo driver's work screen and checking the stub server's store afterwards. Each screen
 * is built from the intent the previous one started, and ActivityController is used where a test
 * drives lifecycle steps such as pause and resume. Playback is checked through ShadowMediaPlayer
 * and the static DriverApp.player, and each recording's media info must be registered before it
 * starts playing. waitFor polls asynchronous loads, and the click helper idles the main looper so
 * debounced clicks count.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.view.OrderMakeUpActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.VoiceAcceptedActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.VoiceOrdersActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Voice orders (list, playing, accepting, cancelling) and making up an order, from the work screen. */
public class VoiceAndMakeUpTest extends AppTestBase {

    @Test
    public void voiceOrderIsPlayedAcceptedAndCancelled() throws Exception {
        WorkActivity work = loginDemoDriver();
        work.findViewById(R.id.voice_con).performClick();
        ActivityController<VoiceOrdersActivity> listScreen = Robolectric.buildActivity(VoiceOrdersActivity.class,
                shadowOf(work).getNextStartedActivity()).setup();
        VoiceOrdersActivity list = listScreen.get();
        RecyclerView rows = list.findViewById(R.id.voice_recyclerView);
        // Waits for the three voice orders and for row 0's holder to be bound.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;

        // the recording comes from the server, then plays
        File file = new File(Environment.getExternalStorageDirectory(), "AA_VOICE/voiceFile_7001.wav");
        DataSource recording = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.findViewById(R.id.voice_con).performClick();
        waitFor(() -> DriverApp.player != null && DriverApp.player.isPlaying()
                && recording.equals(shadowOf(DriverApp.player).getDataSource()));
        // The saved file has the same length as the stub server's source file.
        assertEquals(new File("stubs/server/files/voice/voice_1.wav").length(), file.length());

        // it plays to its end and its row counts down to 0, where it stays while the next row plays
        TextView left = row.findViewById(R.id.voice_left_time);
        // Advancing the looper by 3 s plays the 3000 ms recording to its end; the player is then
        // released and set to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> DriverApp.player == null && "00'00''".equals(left.getText().toString()));
        File next = new File(Environment.getExternalStorageDirectory(), "AA_VOICE/voiceFile_7002.wav");
        DataSource nextRecording = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(next));
        ShadowMediaPlayer.addMediaInfo(nextRecording, new ShadowMediaPlayer.MediaInfo(5000, 0));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_con).performClick();
        // The second row's recording (5000 ms) starts, while the first row's countdown should stay
        // at zero.
        waitFor(() -> DriverApp.player != null && nextRecording.equals(shadowOf(DriverApp.player).getDataSource()));
        // The real sleep lets at least one tick pass, and the idle then runs what that tick
        // posted.
        Thread.sleep(1500);   // the playing timer ticks once a second
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00'00''", left.getText().toString());

        // Accepting finishes the list, and the server records state 1 and driver 1 for order 7001.
        row.findViewById(R.id.accept_order_con).performClick();
        waitFor(list::isFinishing);
        JsonObject voice = serverVoice(7001);
        assertEquals(1, voice.get("state").getAsInt());
        assertEquals(1, voice.get("driverId").getAsLong());
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The next screen receives the accepted order as a serialized VoiceOrder.
        assertEquals(7001, ((VoiceOrder) intent.getSerializableExtra("voiceOrder")).id);
        listScreen.pause().stop();
        assertNull("the list's playback ends with the screen", DriverApp.player);

        VoiceAcceptedActivity accepted = Robolectric.buildActivity(VoiceAcceptedActivity.class, intent).setup().get();
        accepted.findViewById(R.id.accepted_window).performClick();
        ((RadioButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.xiao_dan)).setChecked(true);
        waitFor(accepted::isFinishing);
        assertEquals(0, serverVoice(7001).get("state").getAsInt());
    }

    @Test
    public void aReturnToTheVoiceListAfterItsSecondPageListsEachOrderOnce() throws Exception {
        // Eight more voice orders are added to the three seeded ones, 11 in all; the digit i gives
        // each a distinct phone number.
        for (int i = 0; i < 8; i++) {
            server.getStore().adminAddVoice(new JsonParser().parse("{companyId:1, passengerPhone:'1360000040" + i + "',"
                    + " audio:'files/voice/voice_1.wav'}").getAsJsonObject());
        }
        WorkActivity work = loginDemoDriver();
        work.findViewById(R.id.voice_con).performClick();
        ActivityController<VoiceOrdersActivity> listScreen = Robolectric.buildActivity(VoiceOrdersActivity.class,
                shadowOf(work).getNextStartedActivity()).setup();
        RecyclerView rows = (RecyclerView) listScreen.get().findViewById(R.id.voice_recyclerView);
        // The first page holds 10 orders.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        // Scrolling to the last loaded row and letting 2 s pass loads the second page, which holds
        // the one remaining order: 10 + 1 = 11.
        rows.smoothScrollToPosition(9);   // to the bottom: the second page comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        listScreen.pause().resume();   // the list is emptied, then loaded again
        // Waits for a count that is not a multiple of 11, which skips 0 (emptied) and 11 (not yet
        // reloaded); after a reload the first page alone gives 10.
        waitFor(() -> rows.getAdapter().getItemCount() % 11 != 0);
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void errandOrderMadeUpByTheDriverIsCreatedAtTheServerAndListed() throws Exception {
        WorkActivity work = loginDemoDriver();
        work.findViewById(R.id.work_start).performClick();
        // Polls the server until the driver is on work before opening the make-up screen.
        waitFor(() -> demoDriver().get("onWork").getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();   // lets the click debounce pass
        work.findViewById(R.id.work_create).performClick();
        // build checks that the started intent targets OrderMakeUpActivity before creating it.
        OrderMakeUpActivity makeUp = build(OrderMakeUpActivity.class, work);

        // the errand types come from the server and are picked on PtDetailTypeAdapter's tiles
        makeUp.findViewById(R.id.business_paotui).performClick();
        // After the errand business is picked, the rule label shows its placeholder until a type
        // is chosen.
        waitFor(() -> text(makeUp, R.id.rule_name).equals("请选择类型"));
        click(makeUp, R.id.change_calc_con);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tiles are found as the first RecyclerView in the dialog's view tree.
        RecyclerView tiles = find(types.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        // Picking the first tile and confirming sets the rule label to that type's name.
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog's button handler posts its listener
        assertEquals("帮我买", text(makeUp, R.id.rule_name));

        click(makeUp, R.id.order_location);
        // Start and end are entered through the place dialog, each opened by its own button.
        inputPlace("春熙路", "30.65225", "104.07904");
        click(makeUp, R.id.end_location);
        inputPlace("国际金融中心", "30.65449", "104.08158");
        ((EditText) makeUp.findViewById(R.id.order_phone)).setText("13600000999");
        ((EditText) makeUp.findViewById(R.id.order_contact)).setText("钱先生");
        click(makeUp, R.id.order_create);
        waitFor(makeUp::isFinishing);
        assertEquals("补单成功", ShadowToast.getTextOfLatestToast());

        // Finds the new order by the phone number entered above; if none matches, made stays null
        // and the first assertion fails.
        JsonObject made = null;
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("orders")) {
            if ("13600000999".equals(str(e.getAsJsonObject(), "passengerPhone"))) {
                made = e.getAsJsonObject();
            }
        }
        assertEquals("errand", str(made, "orderType"));
        assertEquals("司机补单", str(made, "fromSource"));
        assertEquals("帮我买", str(made, "errandType"));
        // The server keeps the picked type's id with the order.
        assertEquals(11, made.get("typeId").getAsLong());
        assertEquals("钱先生", str(made, "passengerName"));
        assertEquals("国际金融中心", str(made, "toPlace"));
        assertEquals(30.65225, made.get("startLat").getAsDouble(), 1e-6);
        assertEquals(1, made.get("driverId").getAsLong());
        // The made-up order is assigned straight to the demo driver, with status 2.
        assertEquals(2, made.get("status").getAsInt());

        // the work screen lists it from the server
        long id = made.get("orderId").getAsLong();
        // A new WorkActivity without an intent loads its order list from the server again.
        WorkActivity again = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView orders = again.findViewById(R.id.work_order_recyclerView);
        waitFor(() -> listed(((WorkOrderAdapter) orders.getAdapter()).getOrders(), id));
    }

    private static <T extends Activity> T build(Class<T> type, Activity from) {
        // Reads the intent the activity last started and fails unless it targets the expected
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the open place dialog (OrderMakeUpActivity's, also the flow's new end) and confirms. */
    static void inputPlace(String address, String lat, String lng) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.place_input_addr)).setText(address);
        ((EditText) dialog.findViewById(R.id.place_input_lat)).setText(lat);
        ((EditText) dialog.findViewById(R.id.place_input_lng)).setText(lng);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first match, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns false when the adapter has no list yet, so a waitFor on it keeps polling until
     * orders load.
     */
    private static boolean listed(List<BaseOrder> orders, long id) {
        for (int i = 0; orders != null && i < orders.size(); i++) {
            if (orders.get(i).orderId == id) {
                return true;
            }
        }
        return false;
    }

    /** A click, then the main looper's posts, so the next debounced click counts. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null for a null object, a missing key or a JSON null, so lookups on an order that
     * was not found fail as assertions.
     */
    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private JsonObject demoDriver() {
        // The demo driver is the first entry in the store's driver list.
        return server.getStore().adminState().getAsJsonArray("drivers").get(0).getAsJsonObject();
    }

    private JsonObject serverVoice(long id) {
        // Looks up a voice order by id in the store's state and throws an AssertionError if there
        // is none.
        for (JsonElement e : server.getStore().adminState().getAsJsonArray("voiceOrders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no voice order " + id);
    }
}
