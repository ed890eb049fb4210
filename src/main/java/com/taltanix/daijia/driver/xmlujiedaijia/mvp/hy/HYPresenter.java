/*
 * Runs one freight order screen for the driver. Each step (accept, refuse, go to the meeting
 * point, arrive, start driving, wait, resume) calls the server through HYModel where needed. It
 * then writes a new subStatus to the stored DynamicOrder and tells BaseOrderView which layout to
 * show. While driving or waiting, a Timer posts WAIT_CODE or TRAVEL_CODE to a Handler once a
 * second; the Handler counts seconds and, every 60, folds the elapsed time into the order through
 * TimeHelper. setMV must run before any other call. Server errors with code -10 lead to
 * syncOrderInfo, which reloads the order and replays the matching local step.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class HYPresenter extends HYContact.Presenter{

    private HYModel mModel;

    private BaseOrderView mView;

    private Context context;

    private long orderId;

    private DynamicOrder dynamicOrder;
    private HYOrder hyOrder;

    /**
     * Seconds counted since the last minute rollover of waiting or driving; the handler resets
     * each counter to 0 when it reaches 60.
     */
    private int waitSec,travelSec;
    /**
     * timer drives the one-second tick. cheatingTimer runs the one-shot 500 ms tasks of both
     * mileageAddTimer and feeAddTimer, so starting either one cancels the other's pending task.
     */
    private Timer timer,cheatingTimer;
    private TimerTask timerTask,cheatingTimerTask;

    private Handler handler;

    private String employToken;

    /**
     * Used both as Message.what in the handler and as the argument to startTimer.
     */
    public static  final int WAIT_CODE = 1;
    public static final  int TRAVEL_CODE = 2;

    /**
     * Must be called before any request or timer tick, because both use mModel and mView.
     */
    public void setMV(HYModel model, BaseOrderView view) {
        this.mModel = model;
        this.mView = view;
        start();
    }

    public HYPresenter(Context context,long orderId) {
        this.context = context;
        this.orderId = orderId;

        // The token and both order records are read once here; later steps reload dynamicOrder,
        // but hyOrder stays this copy unless changeEnd edits it.
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, BaseOrderPresenter.HUOYUN);
        hyOrder = HYOrder.findByID(orderId);

        // Handler(Callback) binds to the Looper of the thread that builds the presenter, so ticks
        // posted from the Timer thread are counted and sent to the view on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec ++;

                        // Example: seeded at 58, the ticks give 59 and then 60; at 60 the wait
                        // time is recalculated, the view refreshes and the count restarts, so
                        // sendWaitSec reports 0.
                        if(waitSec == 60){
                            TimeHelper.calcWaitTime(dynamicOrder,false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        mView.sendWaitSec(waitSec);
                        break;
                    case TRAVEL_CODE:
                        travelSec ++;

                        // Same minute rollover as waiting, but no per-second value is sent to the
                        // view.
                        if(travelSec == 60){
                            TimeHelper.calcDriveTime(dynamicOrder,false);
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
    public void start() {

    }

    @Override
    public void acceptOrder() {
        mRxManager.add(mModel.requestAcceptOrder(orderId,employToken)
                .subscribe(new MySubscriber(context,true,true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Reload from storage so the status change is written onto the current
                        // record.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, BaseOrderPresenter.HUOYUN);
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateStatus();
                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String cause) {
        mRxManager.add(mModel.requestRefuseOrder(orderId,employToken,cause)
                .subscribe(new MySubscriber(context,true,true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        //离开activity
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        // Local step with no server call; subStatus 1 marks the trip to the meeting point.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, HUOYUN);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateStatus();

        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId,employToken)
                .subscribe(new MySubscriber(context,true,true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int code) {
                        // Code -10 starts a resync with the server; any other error code gets no
                        // extra handling here.
                        if(code == -10){
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, BaseOrderPresenter.HUOYUN);
        // subStatus 5 is the value firstWaitSuc and middleWait also set, so arrival lands in the
        // waiting state.
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateStatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,  BaseOrderPresenter.HUOYUN);

        // If the GPS check fails, no request is sent and the order keeps its current state.
        if(Utils.checkGps(context)){
            // The waitedTime accumulated in the stored order is sent along with the start request.
            mRxManager.add(mModel.requestStartDrive(orderId,employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context,true,true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object s) {

                            if(Utils.canVoice()){
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }

                            firstOutSuc();
                        }

                        @Override
                        public void onError(int code) {
                            if(code == -10){
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        // Wait time is closed out with calcWaitTime(…, true) before travelTimeStamp is reset to
        // now, the same call middleStart makes when leaving waiting.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder,true);

        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();

        dynamicOrder.subStatus = 3;
        dynamicOrder.updateStatus();

        mView.startService();

        // Starts the one-second travel tick and switches the view to the driving layout.
        driveChangeuiStarttimerCalcmoney();
    }

    @Override
    public void runBeforeWait() {

        // Unlike runBeforeDrive, no request or GPS check comes before the switch to waiting.
        firstWaitSuc();
    }

    @Override
    protected void firstWaitSuc() {
        // Mirror of firstOutSuc: close the driving period, then stamp the wait start and set
        // subStatus 5.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder,true);

        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateStatus();

        waitChangeuiStarttimerCalcmoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        // Drive time is recalculated only when the state really changed; this method works on the
        // in-memory dynamicOrder without reloading it.
        if(changedStatus){
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder,changedStatus);
        }

        dynamicOrder.subStatus = 5;
        dynamicOrder.updateStatus();

        waitChangeuiStarttimerCalcmoney();
    }

    @Override
    public void middleStart(boolean changedStatus) {
        if(changedStatus){
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder,true);
        }

        dynamicOrder.subStatus = 3;
        dynamicOrder.updateStatus();

        driveChangeuiStarttimerCalcmoney();
    }

    @Override
    public void changeEnd(String toPlace,double lat,double lng) {
        // Updates only the stored HYOrder and the view; this method makes no request.
        hyOrder.endLat = lat;
        hyOrder.endLng = lng;
        hyOrder.toPlace = toPlace;
        hyOrder.updateEndAddr();

        mView.changeEndSuc();
    }

    @Override
    public void toSettle() {
    }

    @Override
    public void arriveJingPoint(long wayPointId) {
        // Reports reaching a via point; unlike the other requests, this one sends no employToken.
        mRxManager.add(mModel.requestReach(orderId,wayPointId)
                .subscribe(new MySubscriber(context,true,true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        mView.arriveJingSuc();
                    }
                })));
    }

    @Override
    public void onPause() {
        // Cancels the tick only when both objects exist; startTimer calls this first to stop any
        // earlier tick before creating a new one.
        if(timer != null && timerTask != null){
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(long orderId) {
        ToastUtil.showMessage(context,context.getString(R.string.start_sync_order));

        mRxManager.add(mModel.requestFindOne(orderId)
                        .subscribe(new MySubscriber(context,true,true, new NoErrSubscriberListener<HYOrder>() {
                            @Override
                            public void onNext(HYOrder hyOrder) {

                                // Delete and then save replaces the stored copy with the server's;
                                // the parameter hides the hyOrder field, which keeps its older
                                // copy.
                                HYOrder.deleteById(orderId);
                                hyOrder.saveOrder();

                                // Replay is skipped when dynamicOrder is null. Status 3 replays
                                // arrival and status 4 replays the start of service; any other
                                // status only copies paymentNode.
                                if(HYPresenter.this.dynamicOrder != null){
                                    HYPresenter.this.dynamicOrder.paymentNode = hyOrder.paymentNode;

                                    if(hyOrder.status == 3){
                                        //处理待接乘客到达
                                        arrivePointSuc();
                                    } else if(hyOrder.status == 4){
                                        //处理服务中出发
                                        firstOutSuc();
                                    }
                                }

                            }
                        })));
    }

    @Override
    public void mileageAddTimer() {
        // Any pending mileage or fee task is cancelled first; a cancelled Timer cannot schedule
        // again, so each call builds a new Timer.
        if(cheatingTimer != null || cheatingTimerTask != null){
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }

        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not through handler.
                mView.showMileageTop();
            }
        };

        // One-shot task, fired 500 ms after the call.
        cheatingTimer.schedule(cheatingTimerTask,500);
    }

    @Override
    public void feeAddTimer() {

        if(cheatingTimer != null || cheatingTimerTask != null){
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }

        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();
            }
        };

        cheatingTimer.schedule(cheatingTimerTask,500);
    }

    void startTimer(int code){
        // Stop any running tick first so that only one timer posts messages.
        onPause();

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, BaseOrderPresenter.HUOYUN);
        if(code == WAIT_CODE){
            // Brings the stored wait time up to date and continues the seconds count from
            // adjustRemainingWait instead of zero.
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder,false);
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if(code == TRAVEL_CODE){
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder,false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Only posts the code; all counting happens in the handler callback.
                handler.sendEmptyMessage(code);
            }
        };

        // First tick after 1 s, then one every 1 s until onPause cancels it.
        timer.schedule(timerTask,1000,1000);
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
}
