package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.presenter.FlowHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectDaohangDialog;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<BaseOrder> orders;
    private FlowHelperView flowHelperView;
    private Activity activity;

    private ItemOnClickLinsenter mItemClick = null;

    public WorkOrderAdapter(Context context, FlowHelperView flowHelperView, Activity activity){
        this.context = context;
        this.flowHelperView = flowHelperView;
        this.activity = activity;
        this.orders = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemOnClickLinsenter itemClick) {
        mItemClick = itemClick;
    }

    public interface ItemOnClickLinsenter {
        void onClick(int position);
    }

    public void setOrders(List<BaseOrder> list){
        this.orders.clear();
        this.orders.addAll(list);
        notifyDataSetChanged();
    }

    public List<BaseOrder> getOrders(){
        return orders;
    }

    class WorkOrderHolder extends RecyclerView.ViewHolder{

        TextView tvType;
        TextView tvTime;
        TextView firstBtn;
        TextView secondBtn;
        LinearLayout rootView;
        TextView fromPlace;
        TextView toPlace;
        TextView orderNumber;
        TextView esMoney;
        TextView payType;
        TextView orderStatus;

        public WorkOrderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.work_order_item,null);
        WorkOrderHolder workOrderHolder = new WorkOrderHolder(view);
        workOrderHolder.tvType = view.findViewById(R.id.work_item_type);
        workOrderHolder.tvTime = view.findViewById(R.id.work_item_time);
        workOrderHolder.firstBtn = view.findViewById(R.id.first_btn);
        workOrderHolder.secondBtn = view.findViewById(R.id.second_btn);
        workOrderHolder.rootView = view.findViewById(R.id.root_view);
        workOrderHolder.fromPlace = view.findViewById(R.id.from_place);
        workOrderHolder.toPlace = view.findViewById(R.id.to_place);
        workOrderHolder.orderNumber = view.findViewById(R.id.order_number);
        workOrderHolder.esMoney = view.findViewById(R.id.es_money);
        workOrderHolder.payType = view.findViewById(R.id.pay_type);
        workOrderHolder.orderStatus = view.findViewById(R.id.order_status);
        return workOrderHolder;
    }

    private BtnClickLisenter btnClickLisenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WorkOrderHolder workHolder = (WorkOrderHolder) holder;
        final BaseOrder order = orders.get(position);

        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
        // An order without stored state is not bound below, so its row is hidden rather than
        // left showing the texts and listeners of the order the row last held.
        holder.itemView.setVisibility(dynamicOrder != null ? View.VISIBLE : View.GONE);

        if(dynamicOrder != null){

            if(dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5){
                dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            } else if(dynamicOrder.subStatus == 3){
                dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            }

            if(order.orderType.equals("zhuanche")){

                ZCOrder zcOrder = ZCOrder.findByID(order.orderId);
                if (zcOrder.serviceType.equals("tangzu")){
                    workHolder.tvType.setText(context.getString(R.string.tangzu));
                }else if (zcOrder.serviceType.equals("rizu")){
                    workHolder.tvType.setText(context.getString(R.string.rizu));
                }else if (zcOrder.serviceType.equals("banrizu")){
                    workHolder.tvType.setText(context.getString(R.string.banrizu));
                }else if (zcOrder.serviceType.equals("jieji")){
                    workHolder.tvType.setText(context.getString(R.string.jieji));
                }else if (zcOrder.serviceType.equals("songji")){
                    workHolder.tvType.setText(context.getString(R.string.songji));
                }else if (zcOrder.serviceType.equals("jiezhan")){
                    workHolder.tvType.setText(context.getString(R.string.jiezhan));
                }else if (zcOrder.serviceType.equals("songzhan")){
                    workHolder.tvType.setText(context.getString(R.string.songzhan));
                }
            }else if (order.orderType.equals("zhuanxian")){
                ZXOrder zxOrder = ZXOrder.findByID(order.orderId);
                workHolder.tvType.setText(zxOrder.getZxOrderType(context));
            }else if (order.orderType.equals("errand")){
                PTOrder ptOrder = PTOrder.findByID(order.orderId);
                workHolder.tvType.setText(ptOrder.errandType);
            }else if (order.orderType.equals("freight")){
                workHolder.orderStatus.setText(dynamicOrder.getOrderStatusStr()); //获取司机订单状态
                workHolder.payType.setVisibility(View.VISIBLE);
                workHolder.tvType.setText(order.getOrderType(context));
                HYOrder hyOrder = HYOrder.findByID(order.orderId);

                int paymentNode = hyOrder.paymentNode;
                if(paymentNode == 0){
                    workHolder.payType.setText("发货时付款");
                } else if(paymentNode == 1){
                    workHolder.payType.setText("收货时付款");
                }
                //不同状态下按钮的显示和文字不同
                switch (dynamicOrder.subStatus) {
                    case -1:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.VISIBLE); 
                        workHolder.firstBtn.setText(context.getString(R.string.jie_dan));
                        workHolder.secondBtn.setText(context.getString(R.string.judan));
                        break;
                    case 0:
                        workHolder.secondBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        workHolder.secondBtn.setText(context.getString(R.string.daohang));
                        break;
                    case 1:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        workHolder.secondBtn.setText(context.getString(R.string.daohang));
                        break;
                    case 2:
                    case 3:
                    case 7:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone)); 
                        workHolder.secondBtn.setText(context.getString(R.string.daohang));
                        break;

                    case 4:
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        break;
                    case 5:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        break;

                    case 6:
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        break;
                    case 8: 
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        break;
                }
            }else if ("daijia".equals(order.orderType)) {
                workHolder.payType.setVisibility(View.GONE);
                workHolder.tvType.setText(order.getOrderType(context));
                workHolder.orderStatus.setCompoundDrawables(null,null,null,null);
                workHolder.orderStatus.setText(order.orderNumber);

                switch (dynamicOrder.subStatus){

                    case -1:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.jie_dan));
                        workHolder.secondBtn.setText(context.getString(R.string.judan));
                        break;
                    case 0:
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        workHolder.secondBtn.setText(context.getString(R.string.daohang));
                        break;
                    case 4:
                    case 6:
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        break;
                    case 2:
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                        workHolder.secondBtn.setVisibility(View.GONE);
                        workHolder.firstBtn.setText(context.getString(R.string.phone));
                        workHolder.secondBtn.setText(context.getString(R.string.daohang));
                        break;

                }
            }

            btnClickLisenter = new BtnClickLisenter(dynamicOrder, flowHelperView, context, activity, order, position);

            workHolder.firstBtn.setOnClickListener(btnClickLisenter);
            workHolder.secondBtn.setOnClickListener(btnClickLisenter);

            workHolder.tvTime.setText(StringUtils.timeFormat(order.time));

            workHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onClick(position);
                }
            });

            workHolder.fromPlace.setText(StringUtils.splitBySpace(order.fromPlace)[0]);
            if(StringUtils.isNotBlank(order.toPlace)){
                workHolder.toPlace.setText(StringUtils.splitBySpace(order.toPlace)[0]);
            }else {
                workHolder.toPlace.setText("");
            }

            if(dynamicOrder.subStatus == 2
                    || dynamicOrder.subStatus == 3
                    || dynamicOrder.subStatus == 5
                    || dynamicOrder.subStatus == 4){

                CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);

                double shouldCash = calcUtils.shouldCash;

                if("freight".equals(order.orderType)){
                    shouldCash += dynamicOrder.waitedTime;
                }

                workHolder.esMoney.setText(String.valueOf(shouldCash));

            } else if( dynamicOrder.subStatus == 6){
                workHolder.esMoney.setText(String.valueOf(dynamicOrder.postPaid));
            } else {
                workHolder.esMoney.setText(String.valueOf(order.budgetPay));
            }

            workHolder.orderNumber.setText(order.orderNumber);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class BtnClickLisenter implements View.OnClickListener {
        private DynamicOrder dynamicOrder;
        private FlowHelper flowHelper;
        private Context context;
        private BaseOrder baseOrder;

        private Activity activity; 

        public BtnClickLisenter(DynamicOrder orderDetail, FlowHelperView flowHelperView, Context context, Activity activity, BaseOrder order, int position) {
            dynamicOrder = orderDetail;
            flowHelper = new FlowHelper(flowHelperView, position);
            this.context = context;
            this.activity = activity;
            baseOrder = order;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.first_btn:
                    switch (dynamicOrder.subStatus){
                        case -1:
                            flowHelper.jiedan(context, dynamicOrder.orderId, baseOrder.orderType);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 7:
                        case 8:{
                            if("freight".equals(baseOrder.orderType)){  //货运号码拨打
                                hyCallPhone();
                            } else if("daijia".equals(baseOrder.orderType)){
                                Utils.call(context, baseOrder.passengerPhone);
                            }
                            break;
                        }
                        case 6:{
                            Utils.call(context, baseOrder.passengerPhone);
                            break;
                        }
                        case 4:{
                            hyCallPhone();
                            break;
                        }

                    }
                    break;
                case R.id.second_btn:
                    switch (dynamicOrder.subStatus){
                        case -1:
                            flowHelper.refuse(context, dynamicOrder.orderId, baseOrder.orderType);
                            break;

                        case 0:
                        case 1:
                        {
                            if ("daijia".equals(baseOrder.orderType))
                                showNavigationDialog(baseOrder.startLat, baseOrder.startLng,baseOrder.fromPlace, context);
                            else if("freight".equals(baseOrder.orderType))
                                executeNavigation();
                            break;
                        }

                        case 2:
                        case 5:{
                            if ("freight".equals(baseOrder.orderType))
                                executeNavigation();
                            else if ("daijia".equals(baseOrder.orderType))
                                ToastUtil.showMessage(context, "无效的地点,不能开启导航");
                            break;
                        }
                        case 3:
                        case 7:
                        {
                            if ("freight".equals(baseOrder.orderType))
                                executeNavigation();
                            else if ("daijia".equals(baseOrder.orderType))
                                showNavigationDialog(baseOrder.endLat, baseOrder.endLng,baseOrder.toPlace, context);
                            break;
                        }
                    }
                    break;
            }
        }

        private void showNavigationDialog(double toLat, double toLng,String toPlace, Context context) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bl = new Bundle();
            bl.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bl.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bl.putDouble("endLat", toLat);
            bl.putDouble("endLng", toLng);
            dialog.setToPlace(toPlace);
            dialog.setContext(context);
            dialog.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
            dialog.setArguments(bl);
            dialog.show(activity.getFragmentManager(), "snai");
        }


        //执行导航功能
        private void executeNavigation() {
            //获取订单的所有途经点
            List<WayPoint> pointList = WayPoint.findByOrderId(baseOrder.orderId);
            WayPoint point = null;
            if(dynamicOrder.subStatus == 1
                    || dynamicOrder.subStatus == 0
                    || dynamicOrder.subStatus == -1) {  //导航到出发地
                point = new WayPoint();
                point.address = baseOrder.fromPlace;
                point.lat = baseOrder.startLat;
                point.lng = baseOrder.startLng;
            } else if (dynamicOrder.subStatus == 3
                        || dynamicOrder.subStatus == 7
                        || dynamicOrder.subStatus == 2) {  //导航到下一个途经点
                WayPoint p = null;
                if (dynamicOrder.pointNo + 1 >= pointList.size())
                    p = pointList.get(pointList.size() - 1);
                else
                    p = pointList.get(dynamicOrder.pointNo + 1);

                point = new WayPoint();
                point.address = p.address;
                point.lng = p.lng;
                point.lat = p.lat;
            }

            if (point != null)
                showNavigationDialog(point.lat,point.lng,point.address,context);
            else
                ToastUtil.showMessage(context,context.getString(R.string.invalid_place));
        }

        //电话拨打功能
        private void hyCallPhone(){
            List<WayPoint> allPointList = WayPoint.findByOrderId(baseOrder.orderId);
            dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId, baseOrder.orderType);  //获取司机订单状态
            String tempPhone = null;   //根据不同状态拨打不同电话
            if(dynamicOrder.subStatus == 2
                    || dynamicOrder.subStatus == 0
                    || dynamicOrder.subStatus == -1
                    || dynamicOrder.subStatus == 7
                    || dynamicOrder.subStatus == 4){
                tempPhone = baseOrder.passengerPhone;
            }else if(dynamicOrder.subStatus == 1){
                tempPhone = allPointList.get(0).phone;
            }else if(dynamicOrder.subStatus == 3){
                if(dynamicOrder.pointNo+1 >= allPointList.size()) {
                    tempPhone = allPointList.get(allPointList.size() - 1).phone;
                }else{
                    tempPhone = allPointList.get(dynamicOrder.pointNo+1).phone;
                }
            }else if(dynamicOrder.subStatus == 5){
                if(dynamicOrder.loadStatus == 1) {
                    if(dynamicOrder.pointNo >= allPointList.size()) {
                        tempPhone = allPointList.get(allPointList.size() - 1).phone;
                    }else{
                        tempPhone = allPointList.get(dynamicOrder.pointNo).phone;
                    }
                } else {
                    tempPhone = allPointList.get(0).phone;
                }
            }

           String phone = StringUtils.isNotBlank(tempPhone) ? tempPhone : allPointList.get(0).phone;
            Utils.call(context, phone);
        }
    }
}
