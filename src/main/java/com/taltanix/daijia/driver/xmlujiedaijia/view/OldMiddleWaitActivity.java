/*
 * Shared execution screen for daijia and zhuanxian orders, driven by a presenter chosen from
 * orderType in onCreate. Buttons call presenter steps such as accept, go to appointment, arrive,
 * wait and start. The presenter answers through the View methods below (showToAppointBtn,
 * showWaitLayout, sendWaitSec, travelingChange and others), which switch the visible action group
 * and refresh the meter. onResume reads the stored DynamicOrder.subStatus and either shows the
 * matching button group or asks the presenter to restart its wait or drive timer. The meter
 * combines waitedTime minutes from the store with the waitSec seconds pushed by the presenter, and
 * recomputes mileage and fee through CalcUtils.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj.DJContact;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj.DJPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx.ZXContact;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx.ZXPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.InputRemarkDialog;

import java.util.Locale;

/**
 * 代驾和专线订单的执行界面（两种订单共用）：接单/拒单，前往预约地，到达，开始服务或先等候，
 * 中途等候/继续行车，修改终点；等候时每秒显示等候的分秒。
 * Intent带orderId和orderType（daijia或zhuanxian）。
 */
public class OldMiddleWaitActivity extends OrderBaseActivity implements DJContact.View, ZXContact.View {

    private TextView title;
    private TextView menu;
    private TextView orderNo;
    private TextView orderTime;
    private TextView passenger;
    private TextView fromPlace;
    private TextView toPlace;
    private LinearLayout subInfo;
    private TextView memo;
    private LinearLayout meterCon;
    private TextView waitTimeTxt;
    private TextView travelTimeTxt;
    private TextView mileageTxt;
    private TextView feeTxt;
    private LinearLayout acceptCon;
    private TextView toAppointBtn;
    private TextView arriveBtn;
    private LinearLayout runOrWaitCon;
    private LinearLayout taxiCon;
    private LinearLayout waitCon;
    private TextView continueBtn;

    private BaseOrderPresenter presenter;
    private BaseOrder order;

    /**
     * 当前等候分钟内已过的秒数
     */
    private int waitSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag is added before the noOrder check, so it is set even on the path
        // that finishes right away.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//页面不变暗
        // On this early return no layout is set and presenter stays null; onResume, onPause and
        // onDestroy all check presenter for that reason.
        if (noOrder()) {
            return;
        }
        setContentView(R.layout.activity_old_middle_wait);
        setStateBar();
        initView();
        // Any orderType other than ZHUANXIAN, including null, gets the daijia presenter and model.
        if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            ZXPresenter zxPresenter = new ZXPresenter(this, orderId);
            zxPresenter.setMV(new ZXModel(this), this);
            presenter = zxPresenter;
        } else {
            DJPresenter djPresenter = new DJPresenter(this, orderId);
            djPresenter.setMV(new DJModel(this), this);
            presenter = djPresenter;
        }
        // Fills the order text and resets the meter; onResume then decides which button group is
        // shown.
        showBaseInfo();
    }

    private void initView() {
        title = findViewById(R.id.omw_title);
        menu = findViewById(R.id.omw_menu);
        orderNo = findViewById(R.id.omw_order_no);
        orderTime = findViewById(R.id.omw_order_time);
        passenger = findViewById(R.id.omw_passenger);
        fromPlace = findViewById(R.id.omw_from_place);
        toPlace = findViewById(R.id.omw_to_place);
        subInfo = findViewById(R.id.omw_sub_info);
        memo = findViewById(R.id.omw_memo);
        meterCon = findViewById(R.id.omw_meter_con);
        waitTimeTxt = findViewById(R.id.omw_wait_time);
        travelTimeTxt = findViewById(R.id.omw_travel_time);
        mileageTxt = findViewById(R.id.omw_mileage);
        feeTxt = findViewById(R.id.omw_fee);
        acceptCon = findViewById(R.id.omw_accept_con);
        toAppointBtn = findViewById(R.id.omw_to_appoint);
        arriveBtn = findViewById(R.id.omw_arrive);
        runOrWaitCon = findViewById(R.id.omw_run_or_wait_con);
        taxiCon = findViewById(R.id.omw_taxi_con);
        waitCon = findViewById(R.id.omw_wait_con);
        continueBtn = findViewById(R.id.omw_continue);

        // 转单菜单只有代驾有
        if (BaseOrderPresenter.DAIJIA.equals(orderType)) {
            // With DAIJIA, initPopupWindow builds a one-item menu that opens TurnOrderActivity.
            menu.setVisibility(View.VISIBLE);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopupWindow(BaseOrderPresenter.DAIJIA).show(v);
                }
            });
        } else {
            menu.setVisibility(View.GONE);
        }
        findViewById(R.id.omw_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra info: it expands when it is currently GONE or INVISIBLE and
                // collapses when it is visible.
                expandOrCollsSubInfo(subInfo.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.omw_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(OldMiddleWaitActivity.this, order.passengerPhone);
            }
        });
        findViewById(R.id.omw_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step only calls the presenter; the layout changes later when the presenter
                // calls back one of the show methods.
                presenter.acceptOrder();
            }
        });
        findViewById(R.id.omw_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        toAppointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToAppoint();
            }
        });
        arriveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.arriveAppoint();
            }
        });
        findViewById(R.id.omw_start_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService();
            }
        });
        findViewById(R.id.omw_start_wait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts waiting before the trip has begun, as opposed to middleWait below, which
                // pauses an ongoing trip.
                presenter.runBeforeWait();
            }
        });
        findViewById(R.id.omw_middle_wait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.middleWait(true);
            }
        });
        findViewById(R.id.omw_change_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEnd();
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read here because the presenter may have changed subStatus since this screen
                // last loaded it.
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                // 出发前的等候(2)要向服务器开始服务，中途等候(5)直接继续行车
                if (dynamicOrder.subStatus == 2) {
                    startService();
                } else {
                    presenter.middleStart(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is null only when onCreate stopped early at noOrder.
        if (presenter == null) {
            return;
        }
        // Re-read on every resume, since the order can change while another screen, such as the
        // turn-order screen, is in front.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            // 订单已被转走或删除
            finish();
            return;
        }
        // Status mapping: -1 shows accept/refuse, 0 the go-to-appointment button, 1 the arrive
        // button, 7 the start-or-wait group, 2 and 5 resume the wait timer, 3 resumes the drive
        // timer; any other value only updates the title.
        switch (dynamicOrder.subStatus) {
            case -1:
                showJiedanLayout();
                break;
            case 0:
                showToAppointBtn();
                break;
            case 1:
                showToAppointLayout();
                break;
            case 7:
                showRunOrWaitLayout();
                break;
            case 2:
            case 5:
                // Waiting before the start (2) and waiting mid-trip (5) share one timer path;
                // showWaitLayout and the continue button tell them apart later.
                presenter.waitChangeuiStarttimerCalcmoney();
                break;
            case 3:
                presenter.driveChangeuiStarttimerCalcmoney();
                break;
            default:
                showTitle();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // The presenter is paused whenever the screen leaves the foreground; onDestroy pauses
            // it again before destroying it.
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onPause();
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 行驶中收到新的定位：LocService已记下里程，稍后刷新表盘
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // super re-reads dynamicOrder first, so the subStatus check below sees the latest stored
        // value.
        super.changeMapLocAndMeterMoney(location);
        // Only status 3, the state whose timer onResume restarts with
        // driveChangeuiStarttimerCalcmoney, feeds new locations into the mileage timer.
        if (presenter != null && dynamicOrder != null && dynamicOrder.subStatus == 3) {
            presenter.mileageAddTimer();
        }
    }

    /**
     * The table is chosen by the same rule as the presenter: anything other than ZHUANXIAN is read
     * as a DJOrder.
     */
    private void loadOrder() {
        if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            order = ZXOrder.findByID(orderId);
        } else {
            order = DJOrder.findByID(orderId);
        }
    }

    private void showTitle() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder != null) {
            // The title is left unchanged when no stored order is found.
            title.setText(dynamicOrder.getOrderStatusStr());
        }
    }

    /**
     * 只显示一组操作按钮
     */
    private void showOnly(View view) {
        // Views are compared by identity, so passing a view that is not one of these six hides all
        // of them.
        acceptCon.setVisibility(view == acceptCon ? View.VISIBLE : View.GONE);
        toAppointBtn.setVisibility(view == toAppointBtn ? View.VISIBLE : View.GONE);
        arriveBtn.setVisibility(view == arriveBtn ? View.VISIBLE : View.GONE);
        runOrWaitCon.setVisibility(view == runOrWaitCon ? View.VISIBLE : View.GONE);
        taxiCon.setVisibility(view == taxiCon ? View.VISIBLE : View.GONE);
        waitCon.setVisibility(view == waitCon ? View.VISIBLE : View.GONE);
    }

    private void showJiedanLayout() {
        showTitle();
        meterCon.setVisibility(View.GONE);
        showOnly(acceptCon);
    }

    /**
     * 拒单，先填写原因
     */
    private void refuse() {
        // The builder is final so the positive-button listener can read the typed reason from it.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setTitle(getString(R.string.omw_refuse_cause));
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The reason is passed on as typed; no check for empty text happens here.
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        // Touching outside the dialog closes it without refusing the order.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 修改终点：输入新的终点地址和坐标(默认原终点)
     */
    private void changeEnd() {
        // The picker starts from the current destination, so confirming without edits sends the
        // same end point back.
        OrderMakeUpActivity.Place end = new OrderMakeUpActivity.Place();
        end.address = order.toPlace;
        end.lat = order.endLat;
        end.lng = order.endLng;
        OrderMakeUpActivity.inputPlace(this, getString(R.string.omw_change_end_title), end, false, new OrderMakeUpActivity.OnPlaceListener() {
            @Override
            public void onPlace(OrderMakeUpActivity.Place place) {
                // The cast picks the concrete presenter built in onCreate: DJPresenter for daijia,
                // ZXPresenter otherwise.
                if (presenter instanceof DJPresenter) {
                    ((DJPresenter) presenter).changeEnd(place.address, place.lat, place.lng);
                } else {
                    ((ZXPresenter) presenter).changeEnd(place.address, place.lat, place.lng);
                }
            }
        });
    }

    /**
     * 表盘：等候、行驶时间，里程和费用
     */
    private void showMeter() {
        // Re-read so waitedTime and travelTime reflect what the presenter last stored.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            return;
        }
        meterCon.setVisibility(View.VISIBLE);
        // Minutes come from the store and seconds from the timer; for example, waitedTime 3 and
        // waitSec 25 fill the format with 3 and 25.
        waitTimeTxt.setText(String.format(Locale.CHINA, getString(R.string.omw_wait_time_format), dynamicOrder.waitedTime, waitSec));
        travelTimeTxt.setText(String.format(Locale.CHINA, getString(R.string.omw_travel_time_format), dynamicOrder.travelTime));
        // 费用按本地的计费规则重新算过（里程以米记）
        CalcUtils calcUtils = new CalcUtils(orderId, orderType);
        // calcUtils.mileage is kept in meters and divided by 1000 for display; for example, 12000
        // is shown as 12.
        mileageTxt.setText(String.format(Locale.CHINA, getString(R.string.omw_mileage_format), calcUtils.mileage / 1000));
        // The fee is shouldCash as computed by CalcUtils for this order id and type.
        feeTxt.setText(String.format(Locale.CHINA, getString(R.string.omw_fee_format), calcUtils.shouldCash));
    }

    @Override
    public void showBaseInfo() {
        // If the order record is missing, none of the text is filled in and the meter is not
        // reset.
        loadOrder();
        if (order == null) {
            return;
        }
        orderNo.setText(getString(R.string.order_id) + order.orderNumber);
        orderTime.setText(getString(R.string.yu_yue_time) + Utils.DateFormatUtils.format(order.getTime(), "yyyy-MM-dd HH:mm"));
        // The name and two spaces come before the phone only when the name is not blank; otherwise
        // only the phone is shown.
        passenger.setText(StringUtils.isNotBlank(order.passengerName)
                ? order.passengerName + "  " + order.passengerPhone : order.passengerPhone);
        fromPlace.setText(order.fromPlace);
        toPlace.setText(StringUtils.isNotBlank(order.toPlace) ? order.toPlace : "");
        memo.setText(StringUtils.isNotBlank(order.memo) ? order.memo : "");
        // Resets waitSec to 0 and collapses the meter and extra info each time the base info is
        // shown.
        initCheating();
        showTitle();
    }

    @Override
    public void showToAppointBtn() {
        showTitle();
        meterCon.setVisibility(View.GONE);
        showOnly(toAppointBtn);
    }

    @Override
    public void showToAppointLayout() {
        showTitle();
        meterCon.setVisibility(View.GONE);
        showOnly(arriveBtn);
    }

    @Override
    public void showRunOrWaitLayout() {
        showTitle();
        meterCon.setVisibility(View.GONE);
        showOnly(runOrWaitCon);
    }

    @Override
    public void sendWaitSec(int waitSec) {
        // The seconds are kept so a later showMeter prints the same value; the text updates right
        // away only when dynamicOrder is loaded.
        this.waitSec = waitSec;
        if (dynamicOrder != null) {
            waitTimeTxt.setText(String.format(Locale.CHINA, getString(R.string.omw_wait_time_format), dynamicOrder.waitedTime, waitSec));
        }
    }

    /**
     * 开始服务（向服务器开始行程）
     */
    @Override
    public void startService() {
        presenter.runBeforeDrive();
    }

    @Override
    public void waitingChange() {
        // 计时器从余秒开始数，换算后的分钟已经写进库里
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder != null) {
            // Seeds the seconds from adjustRemainingWait so the meter starts from the remaining
            // part of the minute and not from 0.
            waitSec = dynamicOrder.adjustRemainingWait;
        }
        showMeter();
    }

    @Override
    public void travelingChange() {
        showMeter();
    }

    @Override
    public void showTaxiLayout() {
        showTitle();
        showOnly(taxiCon);
    }

    @Override
    public void showWaitLayout() {
        showTitle();
        showOnly(waitCon);
        // Uses dynamicOrder as last read: status 2, waiting before the start, labels the button
        // "start service"; any other status labels it "continue driving". This matches the branch
        // in the continue button's click handler.
        if (dynamicOrder != null && dynamicOrder.subStatus == 2) {
            continueBtn.setText(getString(R.string.omw_start_service));
        } else {
            continueBtn.setText(getString(R.string.omw_continue_drive));
        }
    }

    @Override
    public void showMileageTop() {
        // runOnUiThread lets this be called from any thread while views are touched only on the UI
        // thread; the isFinishing check skips the refresh once the screen is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showMeter();
                }
            }
        });
    }

    @Override
    public void showFeeTop() {
        // Mileage and fee share one meter refresh, so both updates run the same code.
        showMileageTop();
    }

    @Override
    public void arriveJingSuc() {
        // Arriving at a waypoint only changes the status title on this screen.
        showTitle();
    }

    @Override
    public void initCheating() {
        waitSec = 0;
        meterCon.setVisibility(View.GONE);
        subInfo.setVisibility(View.GONE);
    }

    @Override
    public void changeEndSuc() {
        // The order is reloaded from the store so the new end address is shown.
        loadOrder();
        toPlace.setText(order.toPlace);
        ToastUtil.showMessage(this, getString(R.string.omw_change_end_suc));
    }

    @Override
    public void expandOrCollsSubInfo(boolean expand) {
        // Hides the view with GONE, so the collapsed info takes no layout space.
        subInfo.setVisibility(expand ? View.VISIBLE : View.GONE);
    }
}
