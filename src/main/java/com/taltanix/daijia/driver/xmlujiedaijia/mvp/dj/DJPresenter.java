/*
 * Moves one DJ order through its lifecycle by combining DJModel server calls with local
 * DynamicOrder updates and view switches. Each success path updates the stored DynamicOrder,
 * writes a new subStatus and then calls a view method. The drive and wait phases also start a
 * one-second Timer whose ticks go to a Handler, which recalculates elapsed time after each full
 * minute. setMV must run before any action, because the model and view are null until then;
 * onPause stops the ticking timer.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DJPresenter extends DJContact.Presenter {

    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;
    private DJModel mModel;
    private BaseOrderView mView;
    private long orderId;
    private Context context;
    private DynamicOrder dynamicOrder;
    private DJOrder djOrder;
    private String employToken;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Counts seconds into the current minute of waiting. It is seeded from adjustRemainingWait and
     * reset to 0 at 60.
     */
    private int waitSec;
    private int travelSec;
    /**
     * This separate one-shot timer shows the mileage or fee top view; its ticks do not go through
     * the Handler.
     */
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;

    public void setMV(DJModel model, BaseOrderView view) {
        mModel = model;
        mView = view;
        start();
    }

    public DJPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        // DAIJIA selects the order type for the lookup. The orders are read from the local store,
        // not from the server.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        djOrder = DJOrder.findByID(orderId);
        // Handler(Callback) binds to the constructing thread's Looper, so ticks from the Timer
        // thread are handled on that thread rather than on the Timer's.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // Example: if the wait seconds were seeded with 45, fifteen ticks bring
                        // waitSec to 60; the wait time is then recalculated, the view refreshes
                        // and waitSec starts again at 0.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        // Only OldMiddleWaitActivity receives the per-second count; other views
                        // are updated once a minute.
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
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        //刷新本地数据
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateStatus();
                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String cause) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, cause)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Once the server accepts the refusal, every order activity is closed.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        // This step is only local: no server request is made before the status changes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateStatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int code) {
                        // Error code -10 triggers a fresh download of the order from the server;
                        // other errors are left to MySubscriber.
                        if (code == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        //本地刷新
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateStatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);
        // If the GPS check fails, no request is sent and the status stays as it was.
        if (Utils.checkGps(context)) {
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object s) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int code) {
                            if (code == -10) {
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        // The waiting period is closed out before the travel timestamp is set, so the wait time is
        // totalled first and the drive clock then starts from the current moment.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);    //开始行车，等待结束，进入行车，设置下：计算司机等候时间。
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateStatus();
        driveChangeuiStarttimerCalcmoney();
    }

    @Override
    public void runBeforeWait() {
        //不请求服务器，直接刷新
        firstWaitSuc();
    }

    @Override
    protected void firstWaitSuc() {
        // This mirrors firstOutSuc: the drive time is totalled first, then the wait timestamp
        // starts a new waiting period.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateStatus();
        waitChangeuiStarttimerCalcmoney();
    }

    @Override
    public void middleWait(boolean changedStatus) {
        // With changedStatus false, only the status and timer change; drive time is not recalculated.
        if (changedStatus) {    //中途等候，从开始行车进入等候
            //更新行车时间和行车外的时间
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, changedStatus);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateStatus();
        waitChangeuiStarttimerCalcmoney();
    }

    @Override
    public void middleStart(boolean changedStatus) {
        if (changedStatus) {    //中途继续行车
            //更新等候司机时间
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
    public void changeEnd(String toPlace, double lat, double lng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        djOrder.endLat = lat;
                        djOrder.endLng = lng;
                        djOrder.toPlace = toPlace;
                        djOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        // Both objects must exist before they are cancelled; a cancelled Timer cannot be reused,
        // so startTimer builds a new one.
        if (null != timer && null != timerTask) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<DJOrder>() {
                    @Override
                    public void onNext(DJOrder djOrder) {
                        DJOrder.deleteById(orderId);
                        djOrder.saveOrder();
                        //重新发送上次的状态
                        if (dynamicOrder != null) {
                            if (djOrder.status == 3) {
                                arrivePointSuc();
                            } else if (djOrder.status == 4) {
                                firstOutSuc();
                            }
                            //其他的不需要处理，因为不是本界面发起的
                        }
                    }
                })));
    }

    @Override
    public void mileageAddTimer() {
        if (null != cheatingTimer || null != cheatingTimerTask) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }

        // A new Timer is created each time because cancelled ones cannot be rescheduled; the task
        // runs once after 500 ms on the Timer's own thread.
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void feeAddTimer() {
        if (null != cheatingTimer || null != cheatingTimerTask) {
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
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    /**
     * @param code DJPresenter.WAIT_CODE 进入到等待计时，DJPresenter.TRAVEL_CODE 进入到行车计时
     */
    void startTimer(final int code) {
        // Any running tick timer is stopped first, so no more than one Timer sends ticks to the
        // Handler.
        onPause();

        dynamicOrder = DynamicOrder.findByIDAndType(orderId, DAIJIA);

        if (code == WAIT_CODE) {
            // The elapsed wait is recalculated without closing the period. The remainder seeds
            // waitSec, so the first minute boundary stays aligned with the real elapsed time.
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
        // The first tick comes after one second and then repeats every second until onPause
        // cancels it.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void driveChangeuiStarttimerCalcmoney() {
        // The timer is started before the view refresh, so the view reads the times just
        // recalculated in startTimer.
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

    /**
     * Parses the field's text as an int. Empty, non-numeric or out-of-range text gives 0, so "12"
     * returns 12 and "abc" returns 0.
     */
    int getChangedNo(EditText value) {
        int changedNo = 0;
        try {
            changedNo = Integer.parseInt(value.getText().toString());
        } catch (Exception e) {
        }
        return changedNo;
    }
}
