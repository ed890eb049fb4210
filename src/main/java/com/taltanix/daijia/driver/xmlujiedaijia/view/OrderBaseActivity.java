/*
 * Base class for order-flow screens. onCreate reads orderId and orderType from the intent, loads
 * the stored DynamicOrder and records in canNext whether it exists; subclasses call noOrder right
 * after super.onCreate and stop if it returns true. Between onStart and onStop a receiver for
 * LocService.LOCATION_ACTION is registered, and each location it receives goes to
 * changeMapLocAndMeterMoney. That method refreshes dynamicOrder, and subclasses override it,
 * calling super first. The class also draws a planned driving route on a BaiduMap and builds the
 * top-right menu for an order type.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.BeginOrderPopupWindow;

/**
 * 订单流程界面的基类。
 * 从Intent取orderId、orderType，读出本地的DynamicOrder；本地没有这个订单时canNext为false，
 * 子类据此关闭界面。界面显示期间接收LocService的定位广播，交给changeMapLocAndMeterMoney。
 */
public abstract class OrderBaseActivity extends BaseActivity {

    protected long orderId;
    protected String orderType;
    protected DynamicOrder dynamicOrder;
    /**
     * 本地存在这个订单，可以继续流程
     */
    protected boolean canNext;

    private LocationReceiver locationReceiver;
    private RoutePlanSearch routePlanSearch;
    /**
     * 上一次画的路线，新路线画上之前去掉
     */
    private Overlay routeOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orderId extra is read as 0.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // canNext is decided once here; it is not updated if the order disappears later.
        canNext = dynamicOrder != null;
    }

    /**
     * 本地没有这个订单时提示，关闭所有订单界面，返回true
     */
    protected boolean noOrder() {
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            // Closes every order screen through AppManager and then this one, so no part of the
            // flow stays open for a missing order.
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        }
        // Returns true when the order is missing, telling the caller to return before setting up
        // views.
        return !canNext;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on each onStart and unregistered in onStop, so it only
        // delivers while the screen is visible.
        locationReceiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter(LocService.LOCATION_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered as not exported, so only broadcasts
            // from inside this app reach it.
            registerReceiver(locationReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        // The receiver is unregistered before super.onStop, pairing with the registration in
        // onStart.
        unregisterReceiver(locationReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // routePlanSearch exists only if searchLine has run at least once.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 新的定位。LocService已经记下里程，这里重新读出订单，子类再移动地图、刷新费用。
     */
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // If the stored order is not found, the previous dynamicOrder is kept, so this method
        // never clears the field.
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order != null) {
            dynamicOrder = order;
        }
    }

    /**
     * 规划驾车路线并画在地图上（替换上一次画的路线）
     */
    protected void searchLine(DrivingRoutePlanOption option, final BaiduMap baiduMap) {
        // One search object is reused, but the listener is replaced on each call, so results are
        // drawn on the map passed in the latest call.
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A null or empty result is ignored and the previously drawn route stays on the
                // map.
                if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                    return;
                }
                // Only the first returned route line is drawn.
                DrivingRouteLine line = result.getRouteLines().get(0);
                // The previous overlay is removed first, so at most one route line is on the map
                // at a time.
                if (routeOverlay != null) {
                    routeOverlay.remove();
                }
                routeOverlay = baiduMap.addOverlay(new PolylineOptions()
                        .points(line.getWayPoints())
                        .width(10)
                        .color(0xAA2F7BF5));
            }
        });
        routePlanSearch.drivingSearch(option);
    }

    /**
     * 右上角菜单。货运：修改途经点、回单样例；代驾：转单。
     */
    protected BeginOrderPopupWindow initPopupWindow(final String type) {
        String[] items;
        // The item list depends on the type; any type other than HUOYUN or DAIJIA gives an empty
        // menu.
        if (BaseOrderPresenter.HUOYUN.equals(type)) {
            items = new String[]{getString(R.string.flow_menu_alter_way_point), getString(R.string.flow_menu_picture_simple)};
        } else if (BaseOrderPresenter.DAIJIA.equals(type)) {
            items = new String[]{getString(R.string.flow_menu_turn_order)};
        } else {
            items = new String[]{};
        }
        return new BeginOrderPopupWindow(this, items, new BeginOrderPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                if (BaseOrderPresenter.HUOYUN.equals(type)) {
                    // Indexes follow the order of the items array built above: 0 alters waypoints,
                    // 1 shows the picture sample.
                    if (index == 0) {
                        Intent intent = new Intent(OrderBaseActivity.this, AlterWayPointActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        // Started for a result with HYFlowActivity's request code, so the calling
                        // screen gets the result of the waypoint edit.
                        startActivityForResult(intent, HYFlowActivity.REQUEST_ALTER_WAY_POINT);
                    } else if (index == 1) {
                        startActivity(new Intent(OrderBaseActivity.this, PictureSimpleActivity.class));
                    }
                } else if (BaseOrderPresenter.DAIJIA.equals(type)) {
                    // The daijia menu has a single entry, so any index opens the turn-order
                    // screen.
                    Intent intent = new Intent(OrderBaseActivity.this, TurnOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * LocService的定位广播
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BDLocation location = intent.getParcelableExtra(LocService.PARAMS_LOCATION);
            // A broadcast that carries no location is ignored.
            if (location != null) {
                changeMapLocAndMeterMoney(location);
            }
        }
    }
}
