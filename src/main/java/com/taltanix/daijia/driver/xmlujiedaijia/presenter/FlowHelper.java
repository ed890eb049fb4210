/*
 * Runs accept and refuse for one list entry. The constructor fixes the view and the entry's index,
 * modelOf picks the model for the order type, and send subscribes to the request, showing loading
 * first and, on success, applying a local database change before reporting. Refuse adds a dialog
 * step, so its request goes out only when the positive button is tapped. Results reach the view as
 * doSuccess or doFailed with the same index. An unknown order type fails before loading is shown.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.InputRemarkDialog;

import rx.Observable;

/**
 * 订单列表上的接单、拒单。每个订单类型走它自己的model（代驾、货运、专线），
 * 结果连同列表下标交给FlowHelperView（doSuccess/doFailed）。
 */
public class FlowHelper {

    private FlowHelperView flowHelperView;
    /**
     * Position of the entry in the list. It is passed back unchanged in every doSuccess and
     * doFailed call, so one FlowHelper serves one entry.
     */
    private int index;

    public FlowHelper(FlowHelperView flowHelperView, int index) {
        this.flowHelperView = flowHelperView;
        this.index = index;
    }

    /**
     * 订单类型对应的model；没有的类型提示、doFailed并返回null
     */
    private BaseOrderModel modelOf(Context context, String orderType) {
        // The constant is the receiver of equals, so a null orderType falls through to the
        // unsupported branch instead of throwing.
        if (BaseOrderPresenter.DAIJIA.equals(orderType)) {
            return new DJModel(context);
        } else if (BaseOrderPresenter.HUOYUN.equals(orderType)) {
            return new HYModel(context);
        } else if (BaseOrderPresenter.ZHUANXIAN.equals(orderType)) {
            return new ZXModel(context);
        }
        ToastUtil.showMessage(context, context.getString(R.string.flow_type_not_supported));
        flowHelperView.doFailed(index);
        return null;
    }

    /**
     * 接单：服务器接单成功后，本地订单改为已接单（subStatus 0）
     */
    public void jiedan(final Context context, final long orderId, final String orderType) {
        // A null model means modelOf has already shown the toast and called doFailed, so returning
        // is all that is left to do.
        BaseOrderModel model = modelOf(context, orderType);
        if (model == null) {
            return;
        }
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        send(context, model.requestAcceptOrder(orderId, employToken), new Runnable() {
            @Override
            public void run() {
                // The local row is looked up by both id and type. If no row is found, the server
                // result still counts as success and doSuccess follows.
                DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                if (dynamicOrder != null) {
                    dynamicOrder.subStatus = 0;
                    dynamicOrder.updateStatus();
                }
            }
        });
    }

    /**
     * 拒单：先输入拒单原因，服务器拒单成功后删除本地订单及相关信息
     */
    public void refuse(final Context context, final long orderId, final String orderType) {
        // The model is resolved before the dialog opens, so an unsupported type fails without
        // asking for a cause.
        final BaseOrderModel model = modelOf(context, orderType);
        if (model == null) {
            return;
        }
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(context);
        inputBuilder.setTitle(context.getString(R.string.flow_refuse_cause));
        inputBuilder.setPositiveButton(context.getString(R.string.flow_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // getEditStr is read at click time, so the cause is whatever was typed when OK was
                // pressed, passed on as is.
                sendRefuse(context, model, orderId, orderType, inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        // Closing the dialog by tapping outside it sends nothing and calls neither doSuccess nor
        // doFailed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void sendRefuse(Context context, BaseOrderModel model, final long orderId, final String orderType, String cause) {
        String employToken = DriverApp.getInstance().getDriverInfo().employToken;
        send(context, model.requestRefuseOrder(orderId, employToken, cause), new Runnable() {
            @Override
            public void run() {
                DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                if (dynamicOrder != null) {
                    dynamicOrder.delete();
                }
                // Related local data is deleted by id and type even when no DynamicOrder row was
                // found.
                OrderRelevantDelete.delete(orderId, orderType);
            }
        });
    }

    /**
     * 发出请求：成功时先做本地的修改(onSuccess)，再doSuccess；失败时doFailed
     */
    private void send(Context context, Observable<Object> request, final Runnable onSuccess) {
        // Loading is shown before subscribe, and both callbacks below hide it, so each outcome
        // balances this call.
        flowHelperView.flowHelperShowLoading();
        request.subscribe(new MySubscriber<Object>(context, false, false, new HaveErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The local change runs before doSuccess, so the row is already updated or deleted
                // when the view handles success.
                onSuccess.run();
                flowHelperView.flowHelperHideLoading();
                flowHelperView.doSuccess(index);
            }

            @Override
            public void onError(int code) {
                flowHelperView.flowHelperHideLoading();
                flowHelperView.doFailed(index);
            }
        }));
    }
}
