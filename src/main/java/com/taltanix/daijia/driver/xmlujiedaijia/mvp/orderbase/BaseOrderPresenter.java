/*
 * Base for order presenters: order type keys plus the steps of an order's life, from accepting it
 * through driving, waiting and sync.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.xmlujiedaijia.mvp.BasePresenter;

public abstract class BaseOrderPresenter extends BasePresenter{

    //所有订单类型，
    public static final String DAIJIA = "daijia";
    /**
     * Type keys passed with an order ID to look up its stored DynamicOrder.
     */
    public static final String PAOTUI = "errand";
    public static final String ZHUANCHE = "zhuanche";
    public static final String HUOYUN = "freight";
    public static final String ZHUANXIAN = "zhuanxian";

    /**
     * 接单
     */
    public abstract void acceptOrder();


    /**
     * 司机拒绝订单
     */
    public abstract void refuseOrder(String cause);

    /**
     * 去预约点，更改订单subStatus，更新当前为预约状态
     */
    public abstract void goToAppoint();


    /**
     * 到达预约点,由presenter统一控制
     */
    public abstract void arriveAppoint();

    /**
     * 到达预约点
     */
    protected abstract void arrivePointSuc();


    /**
     * 开始服务
     */
    public abstract void runBeforeDrive();

    /**
     * Runs after the server accepts the start of service; it closes the wait period and switches
     * to driving.
     */
    protected abstract void firstOutSuc();

    /**
     * 停止行程，修改计费时间
     */
    public abstract void runBeforeWait();

    /**
     * Counterpart of firstOutSuc that switches into the waiting state.
     */
    protected abstract void firstWaitSuc();

    /**
     * changedStatus says whether the previous period's time must be closed out before switching.
     */
    public abstract void middleWait(boolean changedStatus);

    public abstract void middleStart(boolean changedStatus);

    public abstract void toSettle();

    /**
     * Fetches the order from the server and replays local steps to match its status.
     */
    protected abstract void syncOrderInfo(long orderId);


    public abstract void mileageAddTimer();

    public abstract void feeAddTimer();

    /**
     * 显示出行服务界面
     */
    public abstract void driveChangeuiStarttimerCalcmoney();


    /**
     * 显示等待服务界面
     */
    public abstract void waitChangeuiStarttimerCalcmoney();


}
