/*
 * Lets a driver enter an order on a customer's behalf and submit it to the server in two requests:
 * first the passenger is created from the phone and contact fields, then the order is created with
 * that passenger's id. The five business buttons lead to selectType, which records orderType,
 * switches the layout sections and fetches type lists or the driver's route the first time they
 * are needed. Places are collected through the shared inputPlace dialog into separate fields for
 * each business, and fromPlace/toPlace pick the pair that matches orderType at submit time. Most
 * changes to a place, the passenger count or the price call showEstimate to refresh the shown
 * mileage or price. Every network response passes through checkBody before its data is parsed.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.PtDetailTypeAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.FillOrderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 补单：司机替客户下单并自己接下。选业务（专车、代驾、跑腿、货运、专线），填时间、地点、
 * 客户电话和联系人，专车/跑腿选类型，货运填装卸货地、途经点和要求，专线按线路和人数估价，
 * 然后在服务器建乘客和订单。从语音订单来时（Intent的voiceOrder）可以播放客户的语音。
 */
public class OrderMakeUpActivity extends BaseActivity implements FillOrderView {

    /**
     * The five business buttons; selectType unchecks every one except the button just chosen, so
     * at most one stays checked.
     */
    RadioButton zhuancheBtn;
    RadioButton daijiaBtn;
    RadioButton paotuiBtn;
    RadioButton huoyunBtn;
    RadioButton zhuanxianBtn;
    TextView orderTimeBtn;
    TextView startLoc;
    View space0;
    View space1;
    View space2;
    View space3;
    View space4;
    View space5;
    TextView endLoc;
    TextView mileageTxt;
    LinearLayout es_money_con;
    TextView es_money_txt;
    LinearLayout loading_cash_container;
    ProgressBar loading_cash;
    LinearLayout rootView;
    EditText editFlightNumber;
    TextView about;
    TextView unit;
    LinearLayout line_con;
    TextView line_start_addr;
    TextView line_end_addr;
    LinearLayout zhuanxian_se_con;
    TextView zhuanxian_start_city;
    TextView zhuanxian_start_addr;
    TextView zhuanxian_end_city;
    TextView zhuanxian_end_addr;
    LinearLayout firstMenu;
    TextView cus_no;
    LinearLayout budan_freight_jing;
    TextView b_start_addr;
    TextView b_start_phone;
    TextView b_end_addr;
    TextView b_end_phone;
    RecyclerView jing_recycler;
    TextView add_jing;
    LinearLayout daijia_xian_con;
    LinearLayout changeCalcCon;
    LinearLayout budan_freight_remark;
    CheckBox need_move;
    CheckBox need_receipt;
    CheckBox need_return_money;
    TextView ruleNameTxt;
    ImageView voiceImg;
    LinearLayout voiceCon;
    TextView playState;
    TextView freightContent;
    CheckBox djxCheckBox;
    CheckBox ywxCheckBox;
    TextView orderContent;
    EditText orderPhone;
    EditText orderContact;

    /**
     * 选中的业务，BaseOrderPresenter里的类型
     */
    private String orderType;
    /**
     * 出发时间，0表示现在
     */
    private long orderTime;
    /**
     * Start and end used by zhuanche, daijia and paotui; startPlace may be prefilled from the last
     * location fix in onCreate, and either one may be null until entered.
     */
    private Place startPlace;
    private Place endPlace;
    /**
     * Boarding and drop-off places for zhuanxian, filled with the route's endpoints by
     * showDriverRoute and editable afterwards.
     */
    private Place zxStartPlace;
    private Place zxEndPlace;
    /**
     * Loading and unloading places for huoyun; unlike the other pairs these carry a phone number.
     */
    private Place hyStartPlace;
    private Place hyEndPlace;
    /**
     * Huoyun via points in entry order; detail() sends them between the start and end points, and
     * JingAdapter shows and deletes them.
     */
    private List<Place> jingList = new ArrayList<>();
    /**
     * Created in onCreate before any place can be added, because addJing notifies it.
     */
    private JingAdapter jingAdapter;
    /**
     * Cached type lists; null means not fetched yet, so selectType queries the server only while
     * the matching list is still null.
     */
    private List<ZCAndPTType> zcTypes;
    private List<ZCAndPTType> ptTypes;
    /**
     * Set by showDriverRoute; its id is needed for the price query and is sent as lineId.
     */
    private ZhuanxianRoute zhuanxianRoute;
    /**
     * Null until queryZxPrice succeeds; while null, no zhuanxian price is shown or estimated.
     */
    private ZhuanxianPrice zhuanxianPrice;
    /**
     * Passenger count for zhuanxian, in the range 1 to 6 as offered by cusNochange; it multiplies
     * the per-seat price.
     */
    private int cusNo = 1;
    /**
     * 货运需要回款的金额
     */
    private double payMount;
    /**
     * Non-null only when the screen was opened with a "voiceOrder" extra; it gates playVoice and
     * the voice panel.
     */
    private VoiceOrder voiceOrder;
    /**
     * Holds the most recently created player so that onStop can end playback.
     */
    private VoicePlayUiHelper playUiHelper;

    /**
     * Built once in onCreate; every request also sends employToken, read from the driver info at
     * the same time.
     */
    private ApiService api;
    private String employToken;

    /**
     * 一个地点：地址、坐标，货运的地点另有电话
     */
    static class Place {
        /**
         * Required: inputPlace refuses to return a Place whose trimmed address is blank.
         */
        String address;
        /**
         * Zero when the coordinate text could not be parsed; showEstimate treats a zero latitude
         * as having no coordinates.
         */
        double lat;
        double lng;
        /**
         * Filled only when the dialog was opened withPhone; otherwise it stays null and is sent as
         * such in waypoint JSON.
         */
        String phone;
    }

    /**
     * Called by inputPlace only after the address was validated and the dialog dismissed.
     */
    interface OnPlaceListener {
        void onPlace(Place place);
    }

    /**
     * Reads the token and builds the API before anything else, because later handlers use both
     * without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_make_up);
        ButterKnife.bind(this);
        setStateBar();
        setTitle(R.string.make_up_title);
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        api = RetrofitUtils.createApi(ApiService.class);

        // The via point list is laid out inside the page's own scrolling, so nested scrolling is
        // turned off to let the page scroll as a whole.
        jingAdapter = new JingAdapter();
        jing_recycler.setLayoutManager(new LinearLayoutManager(this));
        jing_recycler.setNestedScrollingEnabled(false);
        jing_recycler.setAdapter(jingAdapter);

        // 语音订单转来的补单：可以听客户的语音，电话先填上
        voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        // With no voice order the voice panel is hidden, and the phone field is left for the
        // driver to type.
        if (voiceOrder != null) {
            voiceCon.setVisibility(View.VISIBLE);
            orderPhone.setText(voiceOrder.passengerPhone);
        } else {
            voiceCon.setVisibility(View.GONE);
        }

        // 起点默认司机当前的位置
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // A fix with a blank address is ignored, which leaves startPlace null and forces the
        // driver to enter a start before submitting.
        if (loc != null && StringUtils.isNotBlank(loc.getAddrStr())) {
            startPlace = new Place();
            startPlace.address = loc.getAddrStr();
            startPlace.lat = loc.getLatitude();
            startPlace.lng = loc.getLongitude();
            startLoc.setText(startPlace.address);
        }
        cus_no.setText(String.valueOf(cusNo));
        // Daijia is checked as the initial business; orderType itself is set only inside
        // selectType and stays null until that runs.
        daijiaBtn.setChecked(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice still playing when the screen goes to the background.
        if (playUiHelper != null) {
            playUiHelper.terminatePlay();
        }
    }

    /* ---------------- 业务选择 ---------------- */

    void zhuanChe(boolean isChecked) {
        // Acts only on a true argument; the false calls that come from selectType unchecking the
        // other buttons are ignored, which avoids loops.
        if (isChecked) {
            selectType(BaseOrderPresenter.ZHUANCHE, zhuancheBtn);
        }
    }

    void daiJia(boolean isChecked) {
        if (isChecked) {
            selectType(BaseOrderPresenter.DAIJIA, daijiaBtn);
        }
    }

    void paoTui(boolean isChecked) {
        if (isChecked) {
            selectType(BaseOrderPresenter.PAOTUI, paotuiBtn);
        }
    }

    void huoYun(boolean isChecked) {
        if (isChecked) {
            selectType(BaseOrderPresenter.HUOYUN, huoyunBtn);
        }
    }

    void zhuanxian(boolean isChecked) {
        if (isChecked) {
            selectType(BaseOrderPresenter.ZHUANXIAN, zhuanxianBtn);
        }
    }

    /**
     * 五个按钮不在一个RadioGroup里，选中一个时取消其他的
     */
    private void selectType(String type, RadioButton checked) {
        // orderType is stored first because showTypeLayout, currentTypes and showEstimate all read
        // it rather than the parameter.
        orderType = type;
        RadioButton[] buttons = {zhuancheBtn, daijiaBtn, paotuiBtn, huoyunBtn, zhuanxianBtn};
        for (RadioButton button : buttons) {
            // Only buttons that are still checked get unchecked, so the chosen button's own state
            // is never touched.
            if (button != checked && button.isChecked()) {
                button.setChecked(false);
            }
        }
        // The layout is switched before any fetch starts, so the matching section is visible while
        // its data loads.
        showTypeLayout();
        if (BaseOrderPresenter.ZHUANCHE.equals(type)) {
            // A cached list is shown again instead of being fetched again, which keeps the
            // driver's earlier type selection.
            if (zcTypes == null) {
                queryTypes(type);
            } else {
                showZCType(zcTypes);
            }
        } else if (BaseOrderPresenter.PAOTUI.equals(type)) {
            if (ptTypes == null) {
                queryTypes(type);
            } else {
                showPTType(ptTypes);
            }
        } else if (BaseOrderPresenter.ZHUANXIAN.equals(type)) {
            // Once a route is loaded, reselecting zhuanxian keeps the existing route, price and
            // places.
            if (zhuanxianRoute == null) {
                queryDriverRoute();
            }
        }
        // Refreshed on every switch because the estimate depends on the business, for example a
        // price for zhuanxian but a distance for the others.
        showEstimate();
    }

    /**
     * Each section's visibility is derived only from orderType, so calling this again for the same
     * business gives the same layout.
     */
    private void showTypeLayout() {
        boolean zhuanche = BaseOrderPresenter.ZHUANCHE.equals(orderType);
        boolean daijia = BaseOrderPresenter.DAIJIA.equals(orderType);
        boolean paotui = BaseOrderPresenter.PAOTUI.equals(orderType);
        boolean huoyun = BaseOrderPresenter.HUOYUN.equals(orderType);
        boolean zx = BaseOrderPresenter.ZHUANXIAN.equals(orderType);
        // 普通起终点这一行（含交换按钮）专车、代驾、跑腿用
        View seRow = (View) findViewById(R.id.change_se).getParent();
        // The swap button's parent row is shown only for zhuanche, daijia and paotui; huoyun and
        // zhuanxian use their own place sections.
        seRow.setVisibility(zhuanche || daijia || paotui ? View.VISIBLE : View.GONE);
        editFlightNumber.setVisibility(zhuanche ? View.VISIBLE : View.GONE);
        line_con.setVisibility(zx ? View.VISIBLE : View.GONE);
        zhuanxian_se_con.setVisibility(zx ? View.VISIBLE : View.GONE);
        ((View) cus_no.getParent()).setVisibility(zx ? View.VISIBLE : View.GONE);
        budan_freight_jing.setVisibility(huoyun ? View.VISIBLE : View.GONE);
        budan_freight_remark.setVisibility(huoyun ? View.VISIBLE : View.GONE);
        daijia_xian_con.setVisibility(daijia ? View.VISIBLE : View.GONE);
        // The type picker row is shown only for businesses that keep a type list.
        changeCalcCon.setVisibility(zhuanche || paotui ? View.VISIBLE : View.GONE);
        // The hint also serves as the title of the content dialog, so paotui asks for the errand
        // content and the others ask for a memo.
        orderContent.setHint(paotui ? getString(R.string.make_up_errand_content) : getString(R.string.make_up_memo));
        // Cleared so that the type names of the previous business do not stay on screen;
        // showZCType or showPTType fill it again.
        ruleNameTxt.setText("");
    }

    /* ---------------- 时间、地点 ---------------- */

    void showTimePickerDialog() {
        // The pickers start from now when orderTime is 0, or from the chosen time otherwise.
        final Calendar calendar = Calendar.getInstance();
        if (orderTime > 0) {
            calendar.setTimeInMillis(orderTime);
        }
        // Date first, then time: the time dialog opens only from the date callback, so cancelling
        // the date leaves orderTime unchanged.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(OrderMakeUpActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds and milliseconds are zeroed so the stored time is exactly the
                        // picked minute; picking 14 and 30 gives 14:30:00.000 on the chosen day.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        // From now on the order carries this absolute time in milliseconds instead
                        // of 0.
                        orderTime = calendar.getTimeInMillis();
                        orderTimeBtn.setText(getString(R.string.make_up_time) + Utils.DateFormatUtils.format(orderTime, "yyyy-MM-dd HH:mm"));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Reopens the dialog with the current start so it can be edited; the same pattern is used by
     * the other place handlers.
     */
    void startPlace() {
        inputPlace(this, getString(R.string.make_up_start), startPlace, false, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                startPlace = place;
                startLoc.setText(place.address);
                // The estimate is refreshed because the distance depends on both endpoints.
                showEstimate();
            }
        });
    }

    void endPlace() {
        inputPlace(this, getString(R.string.make_up_end), endPlace, false, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                endPlace = place;
                endLoc.setText(place.address);
                showEstimate();
            }
        });
    }

    /**
     * 交换起点和终点
     */
    void changeSe() {
        // Swapping works with nulls: if only a start was set, it becomes the end and the start is
        // shown as empty.
        Place temp = startPlace;
        startPlace = endPlace;
        endPlace = temp;
        startLoc.setText(startPlace == null ? "" : startPlace.address);
        endLoc.setText(endPlace == null ? "" : endPlace.address);
        showEstimate();
    }

    /**
     * Editing the zhuanxian places does not refresh the estimate, because the zhuanxian price
     * depends only on the route price and cusNo.
     */
    void choiceStart() {
        inputPlace(this, getString(R.string.make_up_zx_start), zxStartPlace, false, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                zxStartPlace = place;
                zhuanxian_start_addr.setText(place.address);
            }
        });
    }

    void choiceEnd() {
        inputPlace(this, getString(R.string.make_up_zx_end), zxEndPlace, false, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                zxEndPlace = place;
                zhuanxian_end_addr.setText(place.address);
            }
        });
    }

    /**
     * Huoyun places are entered with a phone field and show both address and phone after they are
     * set.
     */
    void hyStart() {
        inputPlace(this, getString(R.string.make_up_hy_start), hyStartPlace, true, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                hyStartPlace = place;
                b_start_addr.setText(place.address);
                b_start_phone.setText(place.phone);
                showEstimate();
            }
        });
    }

    void hyEnd() {
        inputPlace(this, getString(R.string.make_up_hy_end), hyEndPlace, true, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                hyEndPlace = place;
                b_end_addr.setText(place.address);
                b_end_phone.setText(place.phone);
                showEstimate();
            }
        });
    }

    /**
     * 添加货运途经点（点列表中的一行可删除）
     */
    void addJing() {
        // A via point is always entered from scratch, with the coordinates prefilled from the
        // current location.
        inputPlace(this, getString(R.string.make_up_jing), null, true, new OnPlaceListener() {
            @Override
            public void onPlace(Place place) {
                jingList.add(place);
                jingAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 输入一个地点：地址必填，坐标默认原来的点，没有时用司机当前位置(补单和流程里改终点共用)
     */
    static void inputPlace(final Activity activity, String title, Place old, final boolean withPhone, final OnPlaceListener listener) {
        // Static and parameterised by Activity so other screens can reuse it; the result is
        // returned only through the listener.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_place, null, false);
        final EditText addrEdit = view.findViewById(R.id.place_input_addr);
        final EditText latEdit = view.findViewById(R.id.place_input_lat);
        final EditText lngEdit = view.findViewById(R.id.place_input_lng);
        final EditText phoneEdit = view.findViewById(R.id.place_input_phone);
        // The phone field is hidden but still filled from old below; its text is read back only
        // when withPhone is true.
        phoneEdit.setVisibility(withPhone ? View.VISIBLE : View.GONE);
        // Editing an existing place prefills all of its values, including coordinates that may be
        // 0.
        if (old != null) {
            addrEdit.setText(old.address);
            latEdit.setText(String.valueOf(old.lat));
            lngEdit.setText(String.valueOf(old.lng));
            phoneEdit.setText(old.phone);
        } else {
            // For a new place only the coordinates come from the last location fix; with no fix
            // they stay empty and parse to 0.
            BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
            if (loc != null) {
                latEdit.setText(String.valueOf(loc.getLatitude()));
                lngEdit.setText(String.valueOf(loc.getLongitude()));
            }
        }
        // The positive button gets a null listener here and its real handler is set after show,
        // because the button exists only once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .create();
        dialog.show();
        // 输入不全时不关闭对话框
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addrEdit.getText().toString().trim();
                // A blank address keeps the dialog open and shows a prompt, so the listener never
                // gets a Place without an address.
                if (StringUtils.isBlank(address)) {
                    ToastUtil.showMessage(activity, activity.getString(R.string.make_up_input_addr));
                    return;
                }
                Place place = new Place();
                place.address = address;
                // Empty or non-numeric coordinates become 0 instead of failing, for example "abc"
                // gives lat 0.
                place.lat = parseDouble(latEdit.getText().toString());
                place.lng = parseDouble(lngEdit.getText().toString());
                if (withPhone) {
                    place.phone = phoneEdit.getText().toString().trim();
                }
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it under this one.
                dialog.dismiss();
                listener.onPlace(place);
            }
        });
    }

    /**
     * Any parse failure, including a number-format error, returns 0; a valid text such as " 30.5 "
     * is trimmed and gives 30.5.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /* ---------------- 专线 ---------------- */

    /**
     * 乘车人数
     */
    void cusNochange() {
        // The list index is zero-based, so choosing the third item ("3") sets cusNo to 3.
        final String[] items = {"1", "2", "3", "4", "5", "6"};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_up_cus_no))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a per-seat price of 45.5, three passengers give an estimate of
                        // 136.50.
                        cusNo = which + 1;
                        cus_no.setText(items[which]);
                        showEstimate();
                    }
                }).show();
    }

    /**
     * Fetches the driver's route; on success showDriverRoute fills the places and then chains the
     * price query.
     */
    private void queryDriverRoute() {
        actShowLoading();
        api.queryDriverRoute(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                actHideLoading();
                // checkBody has already shown the error when it returns null, so nothing else
                // happens here.
                NormalBody body = checkBody(response);
                if (body != null) {
                    showDriverRoute(new Gson().fromJson(body.data, ZhuanxianRoute.class));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                actHideLoading();
                // Transport failures show the generic message for code -100, the same code
                // checkBody uses for HTTP errors.
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    @Override
    public void showDriverRoute(ZhuanxianRoute route) {
        // The route's start and end addresses are shown both as the line summary and as the city
        // labels of the zhuanxian section.
        zhuanxianRoute = route;
        line_start_addr.setText(route.startAddress);
        line_end_addr.setText(route.endAddress);
        zhuanxian_start_city.setText(route.startAddress);
        zhuanxian_end_city.setText(route.endAddress);
        // 上下车地点默认线路的起终点
        zxStartPlace = new Place();
        // Boarding and drop-off default to the route's endpoints, so a zhuanxian order can be
        // submitted without opening the place dialogs.
        zxStartPlace.address = route.startAddress;
        zxStartPlace.lat = route.startLat;
        zxStartPlace.lng = route.startLng;
        zxEndPlace = new Place();
        zxEndPlace.address = route.endAddress;
        zxEndPlace.lat = route.endLat;
        zxEndPlace.lng = route.endLng;
        zhuanxian_start_addr.setText(zxStartPlace.address);
        zhuanxian_end_addr.setText(zxEndPlace.address);
        // The price depends on the route, so it can only be queried after the route id is known.
        queryZxPrice(route.id);
    }

    private void queryZxPrice(long lineId) {
        // A small inline spinner is used instead of the full loading dialog, and it is hidden on
        // both success and failure.
        loading_cash_container.setVisibility(View.VISIBLE);
        api.queryZxPrice(employToken, lineId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                loading_cash_container.setVisibility(View.GONE);
                NormalBody body = checkBody(response);
                if (body != null) {
                    showZxPrice(new Gson().fromJson(body.data, ZhuanxianPrice.class));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                loading_cash_container.setVisibility(View.GONE);
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    @Override
    public void showZxPrice(ZhuanxianPrice price) {
        // The estimate is redrawn at once, giving pincheMoney times cusNo.
        zhuanxianPrice = price;
        showEstimate();
    }

    /* ---------------- 专车、跑腿的类型 ---------------- */

    private void queryTypes(final String type) {
        // The type argument selects which list the server returns and also decides which show
        // method gets the result.
        actShowLoading();
        api.queryOrderTypes(employToken, type).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                actHideLoading();
                NormalBody body = checkBody(response);
                if (body != null) {
                    Gson gson = new Gson();
                    List<ZCAndPTType> list = new ArrayList<>();
                    // Each element of the data array is parsed separately; an empty array gives an
                    // empty list, which then blocks submission for zhuanche and paotui.
                    for (JsonElement je : body.data.getAsJsonArray()) {
                        list.add(gson.fromJson(je, ZCAndPTType.class));
                    }
                    // Any type other than zhuanche is treated as paotui, since only these two are
                    // queried here.
                    if (BaseOrderPresenter.ZHUANCHE.equals(type)) {
                        showZCType(list);
                    } else {
                        showPTType(list);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                actHideLoading();
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    /**
     * Stores the list as the zhuanche cache; caching happens here, so it is never cached when the
     * query fails.
     */
    @Override
    public void showZCType(List<ZCAndPTType> list) {
        zcTypes = list;
        // 专车默认第一个类型
        if (selectedTypes(list).isEmpty() && !list.isEmpty()) {
            // Only when nothing is selected yet, so a selection kept from earlier is not
            // overwritten.
            list.get(0).isSelected = true;
        }
        showRuleName();
    }

    /**
     * Paotui gets no default, so the driver has to choose at least one type before createOrder
     * accepts the order.
     */
    @Override
    public void showPTType(List<ZCAndPTType> list) {
        // Stored as the paotui cache, so later switches back to paotui skip the query.
        ptTypes = list;
        showRuleName();
    }

    /**
     * Every business other than zhuanche maps to the paotui list; callers check orderType first
     * where that matters.
     */
    private List<ZCAndPTType> currentTypes() {
        return BaseOrderPresenter.ZHUANCHE.equals(orderType) ? zcTypes : ptTypes;
    }

    /**
     * A null list gives an empty result, so callers can test isEmpty without a separate null
     * check.
     */
    private static List<ZCAndPTType> selectedTypes(List<ZCAndPTType> list) {
        List<ZCAndPTType> selected = new ArrayList<>();
        if (list != null) {
            for (ZCAndPTType type : list) {
                if (type.isSelected) {
                    selected.add(type);
                }
            }
        }
        return selected;
    }

    /**
     * 选中类型的名字，跑腿可以多选，用顿号隔开
     */
    private String selectedTypeNames() {
        // Types are joined in list order with "、" between them, for example two selected types A
        // and B give "A、B".
        StringBuilder sb = new StringBuilder();
        for (ZCAndPTType type : selectedTypes(currentTypes())) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(type.typeName);
        }
        return sb.toString();
    }

    /**
     * When no type is selected, the label shows the select-type prompt instead.
     */
    private void showRuleName() {
        String names = selectedTypeNames();
        ruleNameTxt.setText(StringUtils.isNotBlank(names) ? names : getString(R.string.make_up_select_type));
    }

    /**
     * Both entry points open the same dialog.
     */
    void changeCalc() {
        showTypeDialog();
    }

    void toSelectCalc() {
        showTypeDialog();
    }

    /**
     * 类型选择：PtDetailTypeAdapter的类型块，点选后确定
     */
    private void showTypeDialog() {
        // Without a loaded or non-empty list there is nothing to pick, so only a toast is shown.
        List<ZCAndPTType> types = currentTypes();
        if (types == null || types.isEmpty()) {
            ToastUtil.showMessage(this, getString(R.string.make_up_no_type));
            return;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        // The grid shows three types per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PtDetailTypeAdapter adapter = new PtDetailTypeAdapter(this);
        adapter.setTypeList(types);
        recyclerView.setAdapter(adapter);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_up_select_type))
                .setView(recyclerView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Confirming and cancelling both refresh the label from the isSelected flags
                    // of the list handed to the adapter, so the label matches whatever state those
                    // objects are in.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRuleName();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showRuleName();
                    }
                })
                .show();
    }

    /* ---------------- 货运要求、备注 ---------------- */

    void needMove(boolean isChecked) {
    }

    void needReceipt(boolean isChecked) {
    }

    /**
     * 需要回款时输入回款金额；不输入则取消勾选
     */
    void needReturnMoney(boolean isChecked) {
        // Unchecking clears the amount, so payMount stays 0 whenever the box is unchecked.
        if (!isChecked) {
            payMount = 0;
            need_return_money.setText(getString(R.string.make_up_return_money));
            return;
        }
        final EditText editText = new EditText(this);
        // The keyboard is limited to decimal numbers; parseDouble still guards against empty
        // input.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint(getString(R.string.make_up_return_money_hint));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_up_return_money))
                .setView(editText)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a positive amount is kept; for example 12.5 shows the label
                        // followed by "¥12.50", while 0 or invalid text unchecks the box.
                        double money = parseDouble(editText.getText().toString());
                        if (money > 0) {
                            payMount = money;
                            need_return_money.setText(String.format(Locale.CHINA, "%s¥%.2f", getString(R.string.make_up_return_money), money));
                        } else {
                            need_return_money.setChecked(false);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be dismissed by touching outside it, so every path
                        // ends with either an amount or an unchecked box.
                        need_return_money.setChecked(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    void freightRemark() {
        inputText(getString(R.string.make_up_freight_remark), freightContent);
    }

    /**
     * Uses the current hint as the dialog title, which showTypeLayout sets for each business.
     */
    void content() {
        inputText(orderContent.getHint().toString(), orderContent);
    }

    private void inputText(String title, final TextView target) {
        final EditText editText = new EditText(this);
        // Starts from the current text so it can be edited; cancelling leaves the target
        // unchanged.
        editText.setText(target.getText());
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is trimmed, so memo() sees input made only of spaces as blank
                        // and leaves it out.
                        target.setText(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    void baoxianDetail() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_up_baoxian_title))
                .setMessage(getString(R.string.make_up_baoxian_detail))
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /* ---------------- 语音 ---------------- */

    /**
     * 播放/暂停客户的语音，每点一次建一个新的帮助类（和语音订单界面一样）
     */
    void playVoice() {
        // Without a voice order there is no audio to play.
        if (voiceOrder == null) {
            return;
        }
        // A new helper is built on each press and replaces the old one in playUiHelper; its
        // callbacks drive the icon and the state text.
        playUiHelper = new VoicePlayUiHelper(voiceOrder.httppath, voiceOrder.id, this, new VoicePlayUiHelper.VoiceStateListener() {
            @Override
            public void onStart() {
                // The animated drawable has to be set as the background before it can be taken
                // back and started.
                voiceImg.setBackgroundResource(R.drawable.voice_animate);
                AnimationDrawable animation = (AnimationDrawable) voiceImg.getBackground();
                animation.start();
                playState.setText(getString(R.string.make_up_voice_playing));
            }

            @Override
            public void onStop() {
                voiceImg.setBackgroundResource(R.drawable.voice_black_3);
                playState.setText(getString(R.string.make_up_voice_play));
            }

            @Override
            public void onLeftTimeChange(int sec) {
                // The remaining seconds are shown only while above zero; onStop resets the text.
                if (sec > 0) {
                    playState.setText(getString(R.string.make_up_voice_playing) + " " + sec + "''");
                }
            }
        });
    }

    /* ---------------- 估价 ---------------- */

    /**
     * 专线按线路拼车价乘人数估价；其他业务显示起终点的直线距离
     */
    private void showEstimate() {
        // -1 marks that no price is available, which hides the price views below; a real price of
        // 0 would still be shown.
        double money = -1;
        String mileage = "";
        // Zhuanxian shows only a price and never a distance, so mileage stays empty for it.
        if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            if (zhuanxianPrice != null) {
                money = zhuanxianPrice.pincheMoney * cusNo;
            }
        } else {
            // Huoyun measures between the loading and unloading places; the other businesses use
            // the ordinary start and end.
            Place from = BaseOrderPresenter.HUOYUN.equals(orderType) ? hyStartPlace : startPlace;
            Place to = BaseOrderPresenter.HUOYUN.equals(orderType) ? hyEndPlace : endPlace;
            // A zero latitude on either side is taken as having no coordinates and shows no
            // distance, for example after an unparsable coordinate.
            if (from != null && to != null && from.lat != 0 && to.lat != 0) {
                mileage = String.format(Locale.CHINA, getString(R.string.make_up_mileage), distanceKm(from, to));
            }
        }
        mileageTxt.setText(mileage);
        // The approximate label, the unit and the amount are shown or hidden together.
        if (money >= 0) {
            about.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            es_money_txt.setVisibility(View.VISIBLE);
            es_money_txt.setText(String.format(Locale.CHINA, "%.2f", money));
        } else {
            about.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
            es_money_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the same zhuanxian amount as showEstimate but returns 0 instead of -1, because the
     * result is sent as budgetPay and shown in the fee detail.
     */
    private double estimateMoney() {
        if (BaseOrderPresenter.ZHUANXIAN.equals(orderType) && zhuanxianPrice != null) {
            return zhuanxianPrice.pincheMoney * cusNo;
        }
        return 0;
    }

    /**
     * 两点的直线距离（公里）
     */
    private static double distanceKm(Place from, Place to) {
        // Haversine great-circle distance on a sphere with radius 6371 km: two points one degree
        // of latitude apart on the same longitude give about 111.2 km.
        double rad = Math.PI / 180;
        double dLat = (to.lat - from.lat) * rad;
        double dLng = (to.lng - from.lng) * rad;
        // a is the squared half-chord between the two points, built from the latitude and
        // longitude differences in radians.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(from.lat * rad) * Math.cos(to.lat * rad) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Converts the half-chord into a central angle and multiplies it by the diameter term,
        // giving kilometres.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    void feeDetail() {
        String message;
        // Zhuanxian shows the per-seat price, the count and the total; otherwise the fee comes
        // from the pricing rule, with the shown distance added first when there is one.
        if (BaseOrderPresenter.ZHUANXIAN.equals(orderType) && zhuanxianPrice != null) {
            message = String.format(Locale.CHINA, getString(R.string.make_up_zx_fee_detail),
                    zhuanxianPrice.pincheMoney, cusNo, estimateMoney());
        } else if (StringUtils.isNotBlank(mileageTxt.getText().toString())) {
            // Reads the distance from the text view, so it shows what showEstimate last displayed.
            message = mileageTxt.getText().toString() + "\n" + getString(R.string.make_up_fee_by_rule);
        } else {
            message = getString(R.string.make_up_fee_by_rule);
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.make_up_fee_detail))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /* ---------------- 创建订单 ---------------- */

    void createOrder() {
        // Checks run in a fixed order and stop at the first failure, so only one prompt is shown
        // each time.
        if (orderType == null) {
            ToastUtil.showMessage(this, getString(R.string.make_up_select_business));
            return;
        }
        // Only the phone is required; the contact may be empty and is passed to createPassenger as
        // typed.
        String phone = orderPhone.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showMessage(this, getString(R.string.make_up_input_phone));
            return;
        }
        // fromPlace and toPlace pick the pair that belongs to the current business, so a start
        // entered for another business does not count.
        if (fromPlace() == null) {
            ToastUtil.showMessage(this, getString(R.string.make_up_input_start));
            return;
        }
        // Daijia and zhuanche may go without a destination; for zhuanxian the route already fills
        // it.
        boolean needEnd = !BaseOrderPresenter.DAIJIA.equals(orderType) && !BaseOrderPresenter.ZHUANCHE.equals(orderType);
        if (needEnd && toPlace() == null) {
            ToastUtil.showMessage(this, getString(R.string.make_up_input_end));
            return;
        }
        // Zhuanche normally passes because showZCType selects a default; paotui fails until the
        // driver picks a type.
        if ((BaseOrderPresenter.ZHUANCHE.equals(orderType) || BaseOrderPresenter.PAOTUI.equals(orderType))
                && selectedTypes(currentTypes()).isEmpty()) {
            ToastUtil.showMessage(this, getString(R.string.make_up_select_type));
            return;
        }
        // The loading dialog covers both requests: it is hidden on failure here, or after the
        // order request completes.
        actShowLoading();
        // Creates or looks up the passenger by phone and contact; the returned id, name and phone
        // are then used for the order.
        api.createPassenger(employToken, phone, orderContact.getText().toString().trim()).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                NormalBody body = checkBody(response);
                if (body != null) {
                    createPassengerSuc(new Gson().fromJson(body.data, PassengerBean.class));
                } else {
                    // checkBody has already shown the error, so only the loading state has to be
                    // cleared.
                    actHideLoading();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                actHideLoading();
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    @Override
    public void createPassengerSuc(PassengerBean passengerBean) {
        // Continues straight to the order request, with the loading dialog still shown.
        startCreateOrder(passengerBean);
    }

    /**
     * Same mapping as toPlace: huoyun and zhuanxian have their own fields, and every other
     * business uses the ordinary start.
     */
    private Place fromPlace() {
        if (BaseOrderPresenter.HUOYUN.equals(orderType)) {
            return hyStartPlace;
        } else if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            return zxStartPlace;
        }
        return startPlace;
    }

    private Place toPlace() {
        if (BaseOrderPresenter.HUOYUN.equals(orderType)) {
            return hyEndPlace;
        } else if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            return zxEndPlace;
        }
        return endPlace;
    }

    /**
     * 备注：填写的内容，加上航班号、保险、货物备注
     */
    private String memo() {
        // Parts are collected only when not blank, so no stray separators appear between them.
        List<String> parts = new ArrayList<>();
        String content = orderContent.getText().toString().trim();
        if (StringUtils.isNotBlank(content)) {
            parts.add(content);
        }
        // Only the part that belongs to the current business is added, even if fields of other
        // businesses still hold text.
        if (BaseOrderPresenter.ZHUANCHE.equals(orderType)) {
            String flight = editFlightNumber.getText().toString().trim();
            if (StringUtils.isNotBlank(flight)) {
                parts.add(getString(R.string.make_up_flight) + flight);
            }
        } else if (BaseOrderPresenter.DAIJIA.equals(orderType)) {
            if (djxCheckBox.isChecked()) {
                parts.add(djxCheckBox.getText().toString());
            }
            if (ywxCheckBox.isChecked()) {
                parts.add(ywxCheckBox.getText().toString());
            }
        } else if (BaseOrderPresenter.HUOYUN.equals(orderType)) {
            String remark = freightContent.getText().toString().trim();
            if (StringUtils.isNotBlank(remark)) {
                parts.add(remark);
            }
        }
        // Joined with single spaces: content "Two bags" plus a flight number "AB12" gives "Two
        // bags " followed by the flight label and "AB12".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * One waypoint object; phone is null for places entered without a phone field.
     */
    private static JsonObject wayPointJson(Place place, String contacts) {
        JsonObject o = new JsonObject();
        o.addProperty("address", place.address);
        o.addProperty("lat", place.lat);
        o.addProperty("lng", place.lng);
        o.addProperty("phone", place.phone);
        o.addProperty("contacts", contacts);
        return o;
    }

    /**
     * 各业务自己的内容：专车的服务方式，跑腿的类型，货运的途经点和要求，专线的拼车人数和价格
     */
    private Map<String, String> detail(PassengerBean passenger) {
        // LinkedHashMap keeps the keys in insertion order when the map is sent; daijia adds no
        // keys and returns an empty map.
        Map<String, String> detail = new LinkedHashMap<>();
        if (BaseOrderPresenter.ZHUANCHE.equals(orderType)) {
            detail.put("serviceType", "tangzu");
        } else if (BaseOrderPresenter.PAOTUI.equals(orderType)) {
            // Every selected paotui type name is sent here, while startCreateOrder sends only the
            // first selected type's id.
            detail.put("errandType", selectedTypeNames());
        } else if (BaseOrderPresenter.HUOYUN.equals(orderType)) {
            // Waypoints run start, via points, end; with one via point the array holds three
            // objects.
            JsonArray points = new JsonArray();
            // Only the loading point carries a contact, the passenger's name returned by the
            // server; the others send an empty string.
            points.add(wayPointJson(hyStartPlace, passenger.name));
            for (Place jing : jingList) {
                points.add(wayPointJson(jing, ""));
            }
            points.add(wayPointJson(hyEndPlace, ""));
            detail.put("waypoints", points.toString());
            detail.put("flitting", String.valueOf(need_move.isChecked()));
            detail.put("receipt", String.valueOf(need_receipt.isChecked()));
            detail.put("receivedPay", String.valueOf(need_return_money.isChecked()));
            // 0 unless the return-money box was confirmed with a positive amount.
            detail.put("payMount", String.valueOf(payMount));
        } else if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            detail.put("serviceType", "pinche");
            detail.put("peopleNumber", String.valueOf(cusNo));
            // Computed again at submit time, so it reflects the current cusNo and price, or 0 if
            // no price was loaded.
            detail.put("budgetPay", String.valueOf(estimateMoney()));
            // Without a loaded route no lineId key is sent.
            if (zhuanxianRoute != null) {
                detail.put("lineId", String.valueOf(zhuanxianRoute.id));
            }
        }
        return detail;
    }

    @Override
    public void startCreateOrder(PassengerBean passengerBean) {
        Place from = fromPlace();
        Place to = toPlace();
        // Stays null for businesses without a type list, and also when nothing is selected.
        Long typeId = null;
        List<ZCAndPTType> selected = selectedTypes(currentTypes());
        // Only the first selected type's id is sent, even when several paotui types are selected.
        if ((BaseOrderPresenter.ZHUANCHE.equals(orderType) || BaseOrderPresenter.PAOTUI.equals(orderType)) && !selected.isEmpty()) {
            typeId = selected.get(0).id;
        }
        // The orderTime of 0 is sent when no time was picked; a missing destination is sent as a
        // null address with zero coordinates.
        api.createOrder(employToken, orderType, passengerBean.id, passengerBean.name, passengerBean.phone,
                from.address, from.lat, from.lng,
                to == null ? null : to.address, to == null ? 0 : to.lat, to == null ? 0 : to.lng,
                orderTime, typeId, memo(), detail(passengerBean)).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Hidden here whatever the outcome, which ends the loading started in createOrder.
                actHideLoading();
                NormalBody body = checkBody(response);
                if (body != null) {
                    ToastUtil.showMessage(OrderMakeUpActivity.this, getString(R.string.make_up_succeed));
                    // The screen closes only after the server confirms the order; on an error it
                    // stays open so the driver can retry.
                    actFinish();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                actHideLoading();
                ToastUtil.showMessage(OrderMakeUpActivity.this, RetrofitUtils.codeString(OrderMakeUpActivity.this, -100));
            }
        });
    }

    /**
     * 成功（code 0）时返回body；否则提示并返回null
     */
    private NormalBody checkBody(Response<NormalBody> response) {
        // A non-200 status or an empty body gets the generic message for code -100.
        if (response.code() != 200 || response.body() == null) {
            ToastUtil.showMessage(this, RetrofitUtils.codeString(this, -100));
            return null;
        }
        NormalBody body = response.body();
        // A body with a non-zero code uses the server's message when it has one, and otherwise the
        // text mapped from that code.
        if (body.code != 0) {
            ToastUtil.showMessage(this, StringUtils.isNotBlank(body.message) ? body.message : RetrofitUtils.codeString(this, body.code));
            return null;
        }
        return body;
    }

    /**
     * Implementations of the view interface that forward to the base activity's loading and finish
     * methods.
     */
    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void actShowLoading() {
        showLoading(false);
    }

    @Override
    public void actFinish() {
        finish();
    }

    /**
     * 货运途经点列表：地址和电话，点一行删除
     */
    class JingAdapter extends RecyclerView.Adapter<JingAdapter.JingHolder> {

        @Override
        public JingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform's two-line list item, with the address in the first line and the
            // phone in the second.
            View view = LayoutInflater.from(OrderMakeUpActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new JingHolder(view);
        }

        @Override
        public void onBindViewHolder(final JingHolder holder, int position) {
            Place place = jingList.get(position);
            holder.address.setText(place.address);
            holder.phone.setText(place.phone);
            // The listener is set again on every bind, and it reads the position when clicked
            // rather than capturing the bound position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so that it matches the row's current place after earlier
                    // deletions.
                    final int index = holder.getAdapterPosition();
                    new AlertDialog.Builder(OrderMakeUpActivity.this)
                            .setMessage(getString(R.string.make_up_delete_jing))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bounds check skips the delete when the position was
                                    // unknown (-1) or the list shrank while the dialog was open.
                                    if (index >= 0 && index < jingList.size()) {
                                        jingList.remove(index);
                                        notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts straight from the activity's list, so every change to jingList has to be
            // followed by a notify call.
            return jingList.size();
        }

        class JingHolder extends RecyclerView.ViewHolder {
            TextView address;
            TextView phone;

            JingHolder(View itemView) {
                super(itemView);
                // Holds the two text views of the platform row, looked up once per holder.
                address = itemView.findViewById(android.R.id.text1);
                phone = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
