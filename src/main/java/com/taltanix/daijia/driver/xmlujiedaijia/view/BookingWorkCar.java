/*
 * Joins the driver to the queue on one road and lists the drivers waiting there. The first load
 * queues the driver, while pull-to-refresh only re-reads the list. Both requests share
 * ListCallback, which ends either the loading dialog or the refresh spinner and feeds showList or
 * getListFailed. Tapping a row opens a navigation choice from the driver's last known location to
 * that queued car.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.IWaitingDriverView;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectDaohangDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * 预约工作车：在选中的线路（Intent的roadId）上排队，显示这条线路上排队等单的司机
 */
public class BookingWorkCar extends BaseActivity implements IWaitingDriverView {

    private long roadId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyCon;
    private TextView countTxt;
    private DriverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_work_car);
        setStateBar();
        setTitle(R.string.booking_title);
        // Without the extra, roadId is 0, and that value is still sent to the server.
        roadId = getIntent().getLongExtra("roadId", 0);
        initView();
        // booking is sent only once, when the screen is created; refreshes never queue the driver
        // again.
        booking();
    }

    @Override
    public void initView() {
        swipeRefreshLayout = findViewById(R.id.booking_swipeRefresh);
        emptyCon = findViewById(R.id.empty_con);
        countTxt = findViewById(R.id.booking_count);
        RecyclerView recyclerView = findViewById(R.id.booking_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DriverAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryWaitingDrivers();
            }
        });
    }

    /**
     * 在线路上排队，回来的是这条线路上排队的司机
     */
    private void booking() {
        showLoading(getString(R.string.wait));
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.bookingWorkCar(DriverApp.getInstance().getDriverInfo().employToken, roadId).enqueue(new ListCallback());
    }

    private void queryWaitingDrivers() {
        showRefreshing();
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryWaitingDrivers(DriverApp.getInstance().getDriverInfo().employToken, roadId).enqueue(new ListCallback());
    }

    /**
     * Shared by both requests, so done stops whichever indicator is showing; stopping one that is
     * not showing does nothing.
     */
    class ListCallback extends BodyCallback {
        ListCallback() {
            super(BookingWorkCar.this);
        }

        @Override
        void done() {
            hideLoading();
            stopRefresh();
        }

        @Override
        void onData(JsonElement data) {
            // listOf from RefreshListActivity parses the data element into WorkcarItemInfo
            // objects.
            showList(RefreshListActivity.listOf(data, WorkcarItemInfo.class));
        }

        @Override
        void onFailed(int code) {
            getListFailed();
        }
    }

    @Override
    public void showLoading(String message) {
        // The assignment goes to the base class field, so the inherited hideLoading can close this
        // dialog.
        progressHUD = ProgressHUD.show(this, message, false, true, null);
    }

    @Override
    public void getListFailed() {
        // A failed refresh keeps any list already shown and shows the empty view only when nothing
        // is shown.
        if (adapter.getItemCount() == 0) {
            emptyCon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList(List<WorkcarItemInfo> list) {
        adapter.setList(list);
        // booking_count is a format string filled with the number of queued drivers.
        countTxt.setText(getString(R.string.booking_count, list.size()));
        // An empty result shows the empty view and any later non-empty result hides it again.
        emptyCon.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 导航到排队的车
     */
    @Override
    public void startNav(double lat, double lng) {
        BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
        // Navigation needs a start point, so without a location fix only a toast is shown.
        if (myLoc == null) {
            ToastUtil.showMessage(this, getString(R.string.no_position));
            return;
        }
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", myLoc.getLatitude());
        bundle.putDouble("myLng", myLoc.getLongitude());
        bundle.putDouble("endLat", lat);
        bundle.putDouble("endLng", lng);
        dialog.setToPlace("");
        dialog.setContext(this);
        dialog.setArguments(bundle);
        // The tag is a name for the dialog in the fragment manager.
        dialog.show(getFragmentManager(), "snai");
    }

    /**
     * 排队司机列表：序号、姓名、车牌、电话
     */
    class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.DriverHolder> {
        private List<WorkcarItemInfo> list = new ArrayList<>();

        void setList(List<WorkcarItemInfo> list) {
            // The list reference is kept as given, not copied, so later changes by the caller show
            // up here.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public DriverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BookingWorkCar.this).inflate(R.layout.item_workcar_driver, parent, false);
            return new DriverHolder(view);
        }

        @Override
        public void onBindViewHolder(DriverHolder holder, int position) {
            final WorkcarItemInfo info = list.get(position);
            // Rank is the 1-based position in the server's order.
            holder.tvRank.setText(String.valueOf(position + 1));
            holder.tvName.setText(info.employName);
            holder.tvCar.setText(info.carNumber);
            holder.tvPhone.setText(info.employPhone);
            // A new listener is made on each bind and captures this row's item, so recycled views
            // navigate to the right car.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNav(info.lat, info.lng);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DriverHolder extends RecyclerView.ViewHolder {
            TextView tvRank;
            TextView tvName;
            TextView tvCar;
            TextView tvPhone;

            DriverHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.workcar_rank);
                tvName = itemView.findViewById(R.id.workcar_name);
                tvCar = itemView.findViewById(R.id.workcar_car);
                tvPhone = itemView.findViewById(R.id.workcar_phone);
            }
        }
    }
}
