/*
 * Lets the driver page through orders open for grabbing and take the one shown. queryOrders fills
 * the shared orders list and hands it to QDAdapter. Page changes and map toggles redraw the
 * current order's markers on the shared MapView. Grabbing goes through FlowHelper, whose success
 * or failure callbacks both load the list again so a taken order drops out.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.presenter.FlowHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.FlowHelperView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单：服务器可抢的代驾和货运订单一页一单，地图可展开/收起，抢下当前这一单
 */
public class GrabOrderActivity extends BaseActivity implements FlowHelperView {

    private MapView mapView;
    private ViewPager viewPager;
    private LinearLayout emptyCon;
    private TextView grabBtn;
    private QDAdapter adapter;
    /**
     * Replaced by each query result and passed to the adapter, so the index of a pager page is the
     * index in this list.
     */
    private List<BaseOrder> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order);
        setStateBar();
        setTitle(R.string.grab_title);
        mapView = findViewById(R.id.grab_map);
        viewPager = findViewById(R.id.grab_pager);
        emptyCon = findViewById(R.id.empty_con);
        grabBtn = findViewById(R.id.grab_btn);
        LinearLayout mapBtn = findViewById(R.id.grab_map_btn);
        TextView mapText = findViewById(R.id.grab_map_text);
        ImageView mapArrow = findViewById(R.id.grab_map_arrow);

        adapter = new QDAdapter(this, mapView, mapText, mapBtn, mapArrow);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrentOnMap();
            }
        });
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 地图的展开/收起对每一单都一样，换页时不再变化
                boolean hide = !currentOrder().isHide();
                // The flag is copied to every order so later pages open in the same map state as
                // the one toggled.
                for (BaseOrder order : orders) {
                    order.setHide(hide);
                }
                adapter.notifyDataSetChanged();
                // Posted so the pager rebinds from notifyDataSetChanged before markers are drawn.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        showCurrentOnMap();
                    }
                });
            }
        });
        grabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseOrder order = currentOrder();
                if (order != null) {
                    grab(order);
                }
            }
        });
        queryOrders();
    }

    private BaseOrder currentOrder() {
        int index = viewPager.getCurrentItem();
        // Returns null when the list is empty or the page index is past the end, for example index
        // 0 of an empty list.
        return index < orders.size() ? orders.get(index) : null;
    }

    /**
     * 地图画当前这一单：换页时当前页多半早已建好，适配器不会再画它
     */
    private void showCurrentOnMap() {
        BaseOrder order = currentOrder();
        if (order != null && !order.isHide()) {
            QDAdapter.addSomeMarkerToMap(this, order, mapView, true, true, true);
        }
    }

    private void showEmpty() {
        boolean empty = orders.size() == 0;
        emptyCon.setVisibility(empty ? View.VISIBLE : View.GONE);
        grabBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            // This only hides the map; nothing here shows it again when orders come back.
            mapView.setVisibility(View.GONE);
        }
    }

    private void queryOrders() {
        showLoading(true);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryGrabOrders(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new BodyCallback(this) {
            @Override
            void done() {
                hideLoading();
            }

            @Override
            void onData(JsonElement data) {
                HomeResult result = new Gson().fromJson(data, HomeResult.class);
                List<BaseOrder> list = new ArrayList<>();
                if (result != null) {
                    // Drive orders come before freight orders, so pages show in that order.
                    if (result.daijiaTasks != null) list.addAll(result.daijiaTasks);
                    if (result.freightTasks != null) list.addAll(result.freightTasks);
                }
                orders = list;
                adapter.setQdData(orders);
                showEmpty();
                // Called directly because the first page may already be bound without page-change
                // events, leaving the map undrawn.
                showCurrentOnMap();
            }
        });
    }

    /**
     * 抢单：用这类订单的接单请求，成功后这单归自己（工作台刷新后出现在订单列表），列表重新查询
     */
    private void grab(BaseOrder order) {
        // The current page index is passed to FlowHelper and comes back as the index in doSuccess
        // and doFailed.
        new FlowHelper(this, viewPager.getCurrentItem()).jiedan(this, order.orderId, order.orderType);
    }

    @Override
    public void flowHelperShowLoading() {
        showLoading(false);
    }

    @Override
    public void flowHelperHideLoading() {
        hideLoading();
    }

    @Override
    public void doSuccess(int index) {
        ToastUtil.showMessage(this, getString(R.string.grab_succeed));
        queryOrders();
    }

    @Override
    public void doFailed(int index) {
        // A failed grab reloads too, so an order already taken by someone else disappears.
        queryOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's lifecycle calls passed on by hand.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the map it draws on is destroyed, and both before the
        // base class tears down.
        adapter.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
