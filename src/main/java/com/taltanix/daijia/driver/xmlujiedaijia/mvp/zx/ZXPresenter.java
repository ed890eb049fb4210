/*
 * Drives a ZX order on the driver side: accept, head to the pickup point, arrive, then alternate
 * between waiting and driving while a per-second counter keeps the displayed times current. Each
 * step reloads the DynamicOrder record, sets its subStatus code, persists it and tells the view
 * which layout to show; network steps do this only in the subscriber's onNext. Timer threads post
 * WAIT_CODE or TRAVEL_CODE to a Handler, which counts seconds and recomputes totals once a minute.
 * setMV must be called before any action, because mModel and mView are assigned only there.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.OldMiddleWaitActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZXPresenter extends ZXContact.Presenter {
    private DynamicOrder dynamicOrder;
    /**
     * Message codes the per-second timer posts to the handler; each selects which counter
     * advances.
     */
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;
    private long orderId;
    private String employToken;
    private Context context;
    private ZXOrder zxOrder;
    private ZXModel mModel;
    private BaseOrderView mView;

    private Timer timer;
    private TimerTask timerTask;

    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;

    /**
     * Seconds into the current minute of waiting or driving; seeded from the order's
     * remaining-second adjustment when a timer starts, and reset to 0 on reaching 60.
     */
    private int waitSec;
    private int travelSec;

    /**
     * Built in the constructor, so its callback runs on the creating thread's looper rather than
     * on the Timer thread.
     */
    private Handler handler;

    /**
     * Stores the model and view, then calls start, which does nothing in this class.
     */
    public void setMV(ZXModel model, BaseOrderView view) {
        this.mModel = model;
        this.mView = view;
        start();
    }


    /**
     * The token and both order records are read once here; later steps reload the DynamicOrder,
     * but this ZXOrder changes only through changeEnd.
     */
    public ZXPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        this.dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
        this.zxOrder = ZXOrder.findByID(orderId);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // Example: if startTimer seeded waitSec with 45, the fifteenth tick
                        // reaches 60, the wait total is recomputed, the view refreshes and
                        // counting restarts at 0.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        // Only this view type gets per-second updates; other views refresh once a
                        // minute.
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE:
                        travelSec++;
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                }
                return true;
            }
        });
    }


    @Override
    public void acceptOrder() {
       mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
               .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                   @Override
                   public void onNext(Object o) {
                       //更新动态任务中的状态 并更新ui
                       dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
                       // Status 0 marks the order accepted; later steps set 1 when heading out, 7
                       // on arrival, 2 for the first wait, 3 while driving and 5 for a mid-trip
                       // wait.
                       dynamicOrder.subStatus = 0;
                       dynamicOrder.updateStatus();
                       mView.showToAppointBtn();
                   }
               })));
    }

    @Override
    public void refuseOrder(String cause) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, cause)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // A refused order closes every order screen.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateStatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onError(int errorCode) {
                        // Error -10 fetches the server's copy of the order, which can move the
                        // local state on to arrived or driving.
                        if (errorCode == -10) {
                            syncOrderInfo(orderId);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        arrivePointSuc();
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
        dynamicOrder.subStatus = 7;
        //更新动态订单的状态 并更新ui
        dynamicOrder.updateStatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
        // Without GPS no request is sent and the status stays unchanged.
        if (Utils.checkGps(context)) {
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber<Object>(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onError(int errorCode) {
                            if (errorCode == -10) {
                                syncOrderInfo(orderId);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        // Closes out the wait time first, then stamps the drive start so that driving is measured
        // from now.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateStatus();
        // This order already has status 3 here, so the sweep moves only the other waiting or
        // arrived ZX orders into driving; the travel counter then starts for this one.
        outAllZxOrder();
        driveChangeuiStarttimerCalcmoney();
    }

    @Override
    public void runBeforeWait() {
        long now = System.currentTimeMillis();
        //时间没到不允许等待
        if (now < zxOrder.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        // Closes out any drive time before recording when waiting began.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateStatus();
        waitChangeuiStarttimerCalcmoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        // changedStatus decides whether the drive time so far is finalized before switching to the
        // mid-trip wait.
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateStatus();
        waitChangeuiStarttimerCalcmoney();
    }


    @Override
    public void middleStart(boolean changedStatus) {
        // changedStatus decides whether the wait time so far is finalized before driving resumes.
        if (changedStatus) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateStatus();
        driveChangeuiStarttimerCalcmoney();
    }

    @Override
    public void toSettle() {
    }

    @Override
    public void changeEnd(String address, double endLat, double endLng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, address, endLat, endLng)
                .subscribe(new MySubscriber<Object>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Local coordinates and address change only after the server accepts the
                        // new end point.
                        zxOrder.endLat = endLat;
                        zxOrder.endLng = endLng;
                        zxOrder.toPlace = address;
                        zxOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        // Cancels only when both exist; the counters keep their values, and the next startTimer
        // reseeds them from the stored order.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId)
                .subscribe(new MySubscriber<ZXOrder>(context, true, true, new NoErrSubscriberListener<ZXOrder>() {
                    @Override
                    public void onNext(ZXOrder zxOrder) {
                        // The fetched order replaces the local copy: the old one is deleted by id,
                        // then the server version is saved.
                        ZXOrder.deleteById(orderId);
                        zxOrder.saveOrder();
                        // Status 3 replays the arrival step and status 4 the start-of-drive step;
                        // any other status only refreshes the stored order.
                        if (dynamicOrder != null) {
                            if (zxOrder.status == 3) {//已到达
                                arrivePointSuc();
                            } else if (zxOrder.status == 4) {//行程中
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    @Override
    public void mileageAddTimer() {
        // Cancelling the pending task means repeated calls show the mileage once, 500 ms after the
        // last call.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }//500ms之后再显示表盘
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void feeAddTimer() {
        // Same scheme as mileageAddTimer, but for the fee display.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();
            }//500ms之后再显示表盘
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }


    void startTimer(final int code) {
        // Stopping the previous timer first keeps at most one per-second timer per presenter.
        onPause();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, ZHUANXIAN);
        if (code == WAIT_CODE) {
            // Recomputes the totals without finalizing them and seeds the second counter with the
            // adjustment the calculation left on the order.
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(code);
            }
        };
        // The first tick comes after one second, then one each second, until onPause or the next
        // startTimer cancels it.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void driveChangeuiStarttimerCalcmoney() {
        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void waitChangeuiStarttimerCalcmoney() {
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }


    int getChangedNo(EditText editText) {
        // Returns 0 when the field is empty or does not hold an integer.
        int changedNo = 0;
        try {
            changedNo = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {

        }
        return changedNo;
    }

    /**
     * 开始服务后，所有等待中或者在服务点状态下的专线订单 全部进入开始服务状态并开始计时
     */
    public static void outAllZxOrder() {
        List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
        for (DynamicOrder dynamicOrder : dynamicOrders) {
            if (dynamicOrder.orderType.equals(ZHUANXIAN)) {
                if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 7) {
                    // Wait time is finalized before the status changes; one timestamp is then used
                    // for both the travel start and the last drive start, so both begin at the
                    // same instant.
                    TimeHelper.calcWaitTime(dynamicOrder, true);
                    long timestamp = System.currentTimeMillis();
                    if (dynamicOrder.waitTimeStamp == 0) {//如果还没更新等待时间戳，则使用当前时间，否则继续使用原时间戳，不然时间又被重置
                        dynamicOrder.waitTimeStamp = timestamp;
                        dynamicOrder.updateWaitTimestamp();
                    }
                    dynamicOrder.subStatus = 3;
                    dynamicOrder.travelTimeStamp = timestamp;
                    dynamicOrder.updateTravelTimestamp();
                    dynamicOrder.updateStatus();

                    dynamicOrder.lastStartDriveTime = timestamp;//行驶中上次开始行驶的时间
                    dynamicOrder.updateStartDriveTime();
                }
            }
        }
    }

}
