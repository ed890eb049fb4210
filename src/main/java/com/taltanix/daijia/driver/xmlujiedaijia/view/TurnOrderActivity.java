/*
 * Lists the drivers an order can be transferred to, and transfers the order to whichever driver
 * the user taps. onCreate reads the inherited canNext flag and exits early when it is false.
 * Otherwise it binds the views, loads the DJOrder for the inherited orderId, and calls initView.
 * initView fills the header and starts queryDrivers, which runs again on each pull-to-refresh and
 * replaces the shared beans list in the adapter. A tap on a row calls zhuandan. On success,
 * zhuandan closes the order screens, removes the locally stored DynamicOrder records and finishes.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.TurnOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.TurnOrderBean;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代驾--转单
 */
public class TurnOrderActivity extends OrderBaseActivity {

    @Bind(R.id.order_no)
    TextView orderNo;
    @Bind(R.id.appoint_time)
    TextView appointTime;
    @Bind(R.id.appoint_addr)
    TextView appointAddr;
    @Bind(R.id.driver_recyclerView)
    RecyclerView driverRecyclerView;
    @Bind(R.id.driver_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The beans list is created once in onCreate. Each successful query refills this same instance
     * and hands it to the adapter.
     */
    private LinearLayoutManager linearLayoutManager;
    private int total = 0;
    private TurnOrderAdapter adapter;
    private List<TurnOrderBean> beans;
    private DJOrder djOrder;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When canNext is false, the method returns before setContentView and bind, so no field
        // annotated for binding is ever set on this path.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_turn_order);
        ButterKnife.bind(this);
       setStateBar();
        beans = new ArrayList<>();
        // djOrder is read by initView, so this lookup has to happen before initView is called.
        djOrder = DJOrder.findByID(orderId);
        initView();
    }

    private void initView() {
        // This runs before initRecyclerView creates the adapter. That is fine because the reply
        // arrives through an enqueued callback, after this method has finished.
        queryDrivers();
        orderNo.setText(getString(R.string.order_id) + djOrder.orderNumber);
        // The timestamp is formatted with the pattern "yyyy-MM-dd HH:mm", so a morning appointment
        // on 5 March shows as "…-03-05 09:30".
        appointTime.setText(getString(R.string.yu_yue_time) + Utils.DateFormatUtils.format(djOrder.getTime(), "yyyy-MM-dd HH:mm"));
        appointAddr.setText(getString(R.string.yu_yue_position) + djOrder.fromPlace);
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryDrivers();
            }
        });
        // Sets the spinner's resting position 24dp from the top, converted to pixels. At a density
        // of 3.0 that is 72px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        driverRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TurnOrderAdapter(this);
        driverRecyclerView.setAdapter(adapter);
        // Each row tap passes the tapped bean's driverId, together with this screen's orderId, to
        // zhuandan.
        adapter.setLinsenter(new TurnOrderAdapter.TurnOrderOnClickLinsenter() {
            @Override
            public void onClick(TurnOrderBean bean) {
                zhuandan(bean.driverId, orderId);
            }
        });
    }

    /**
     * 查询可转单的列表
     */
    private void queryDrivers() {
        // The spinner shows on the first load and on every pull; any reply or failure clears it.
        swipeRefreshLayout.setRefreshing(true);
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        service.queryZhuandanEmploys(DriverApp.getInstance().getDriverInfo().employToken, orderId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A non-200 status is routed to the same failure handler. The handler ignores its
                // arguments, so passing nulls is harmless.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    // A body code of 0 means success. Any other code is turned into a message by
                    // codeString and shown as a toast.
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        JsonArray ja = body.data.getAsJsonArray();
                        // The empty view is toggled by the array size. The list is still cleared
                        // and handed to the adapter, so a reply with no drivers also removes the
                        // rows shown before.
                        if (ja.size() == 0) {
                            empty_con.setVisibility(View.VISIBLE);
                        } else {
                            empty_con.setVisibility(View.GONE);
                        }
                        beans.clear();
                        // Each JSON element is parsed into its own TurnOrderBean, in the order the
                        // server sent them.
                        for (JsonElement je : ja) {
                            TurnOrderBean bean = gson.fromJson(je, TurnOrderBean.class);
                            beans.add(bean);
                        }
                        adapter.setData(beans);
                    } else {
                        ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // The fixed code -100 is the one every failure of this screen passes to
                // codeString.
                ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, -100));
            }
        });
    }

    /**
     * 派单给员工
     */
    public void zhuandan(Long employId, final Long orderId) {
        // The loading view stays up until a reply arrives or the request fails.
        showLoading(false);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.djZhuandan(employId,orderId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    // On a code of 0, the success toast is shown first. Then the other order
                    // screens are closed, the local records are deleted, and this screen finishes.
                    if (body.code == 0 ) {
                        ToastUtil.showMessage(TurnOrderActivity.this, getString(R.string.turn_succeed));
                        //删除该订单相关信息
                        AppManager.getAppManager().finishAllOrderActivity();
                        // The record is looked up by this order's id and the inherited orderType.
                        // If no record is found, nothing is deleted, but the screen still
                        // finishes.
                        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
                        if (dynamicOrder != null){
                            dynamicOrder.delete();
                            // Related local data is removed using the id and type stored in the
                            // deleted record itself.
                            OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                        }
                        finish();
                    } else {
                        ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(TurnOrderActivity.this, RetrofitUtils.codeString(TurnOrderActivity.this, -100));
            }
        });
    }

}
