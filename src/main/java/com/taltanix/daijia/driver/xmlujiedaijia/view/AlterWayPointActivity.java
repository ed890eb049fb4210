/*
 * Lets the driver edit the stops of a freight order. Points are loaded from the local store,
 * changed only in memory by add and delete, and renumbered and sent as JSON on save. The server's
 * answer then replaces the local waypoints, end address and estimated price columns. reachedIndex
 * drives both which rows may be deleted and whether adding is offered at all.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.AlterAddressBean;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 修改货运订单的途经点：删除还没到达的途经点，在终点前添加途经点，保存到服务器。
 * 服务器返回新的途经点（带id）和重新估算的价格，再写回本地订单和途经点，RESULT_OK返回。
 * 起点、已到达的点和终点不能删除。
 */
public class AlterWayPointActivity extends OrderBaseActivity {

    /**
     * Ordered route backing the adapter: index 0 is the start and the last index is the end, and
     * every edit changes this same list.
     */
    private List<WayPoint> points = new ArrayList<>();
    private BaseQuickAdapter<WayPoint, BaseViewHolder> adapter;
    private EditText addressEdit;
    private EditText contactsEdit;
    private EditText phoneEdit;
    private EditText latEdit;
    private EditText lngEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // noOrder comes from OrderBaseActivity; returning before setContentView leaves the screen
        // unbuilt when no order is loaded.
        if (noOrder()) {
            return;
        }
        setContentView(R.layout.activity_alter_way_point);
        points.addAll(WayPoint.findByOrderId(orderId));
        addressEdit = findViewById(R.id.alter_address);
        contactsEdit = findViewById(R.id.alter_contacts);
        phoneEdit = findViewById(R.id.alter_phone);
        latEdit = findViewById(R.id.alter_lat);
        lngEdit = findViewById(R.id.alter_lng);

        // 默认填入司机当前的位置
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        // With no location fix the coordinate fields stay empty, and addWayPoint will then reject
        // the entry until they are filled.
        if (loc != null) {
            latEdit.setText(String.valueOf(loc.getLatitude()));
            lngEdit.setText(String.valueOf(loc.getLongitude()));
            if (StringUtils.isNotBlank(loc.getAddrStr())) {
                addressEdit.setText(loc.getAddrStr());
            }
        }
        initList();
        findViewById(R.id.alter_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWayPoint();
            }
        });
        findViewById(R.id.alter_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // 已经到了终点就没有可以改的点
        if (reachedIndex() >= points.size() - 1) {
            findViewById(R.id.alter_add_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 已到达的最后一个点的下标：出发前是起点0，运输中和等待中是pointNo
     */
    private int reachedIndex() {
        // Only the two sub-statuses checked here use pointNo; every other status treats just the
        // start as reached.
        if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
            return dynamicOrder.pointNo;
        }
        return 0;
    }

    /**
     * 起点、已到达的点和终点之外的点可以删除
     */
    private boolean canDelete(int position) {
        // Example: 5 points with point 1 reached lets positions 2 and 3 be deleted, never 0, 1 or
        // 4.
        return position > reachedIndex() && position < points.size() - 1;
    }

    private void initList() {
        RecyclerView list = findViewById(R.id.alter_point_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<WayPoint, BaseViewHolder>(R.layout.item_alter_way_point, points) {
            @Override
            protected void convert(BaseViewHolder helper, WayPoint item) {
                // The label depends on layout position and list size, so after any insert or
                // removal every row must be rebound, which is why a full notifyDataSetChanged is
                // used.
                int position = helper.getLayoutPosition();
                String name;
                if (position == 0) {
                    name = getString(R.string.flow_start_point);
                } else if (position == mData.size() - 1) {
                    name = getString(R.string.flow_end_point);
                } else {
                    // Middle points are numbered by position, so the numbers shift when a point
                    // before them is removed.
                    name = getString(R.string.flow_way_point) + position;
                }
                helper.setText(R.id.alter_point_name, name);
                helper.setText(R.id.alter_point_address, item.address == null ? "" : item.address);
                String contacts = (item.contacts == null ? "" : item.contacts) + " " + (item.phone == null ? "" : item.phone);
                helper.setText(R.id.alter_point_contacts, contacts.trim());
                TextView delete = helper.getView(R.id.alter_point_delete);
                delete.setVisibility(canDelete(position) ? View.VISIBLE : View.GONE);
                helper.addOnClickListener(R.id.alter_point_delete);
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (canDelete(position)) {
                    // canDelete is checked again here because the row may be stale between a
                    // removal and the rebind.
                    points.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 在终点之前加一个途经点（id为0，保存时由服务器编号）
     */
    private void addWayPoint() {
        String address = addressEdit.getText().toString().trim();
        String latStr = latEdit.getText().toString().trim();
        String lngStr = lngEdit.getText().toString().trim();
        if (StringUtils.isBlank(address)) {
            ToastUtil.showMessage(this, getString(R.string.flow_way_point_address));
            return;
        }
        double lat;
        double lng;
        try {
            // Empty or non-numeric text throws NumberFormatException, which is turned into a toast
            // and stops the add.
            lat = Double.parseDouble(latStr);
            lng = Double.parseDouble(lngStr);
        } catch (NumberFormatException e) {
            ToastUtil.showMessage(this, getString(R.string.flow_way_point_latlng_error));
            return;
        }
        WayPoint wayPoint = new WayPoint();
        wayPoint.orderId = orderId;
        wayPoint.address = address;
        wayPoint.lat = lat;
        wayPoint.lng = lng;
        wayPoint.contacts = contactsEdit.getText().toString().trim();
        wayPoint.phone = phoneEdit.getText().toString().trim();
        // Inserting at size-1 keeps the end point last, so a new stop always goes just before the
        // end.
        points.add(points.size() - 1, wayPoint);
        adapter.notifyDataSetChanged();
        // Latitude and longitude are left filled in, so the next stop starts from the same
        // coordinates.
        addressEdit.setText("");
        contactsEdit.setText("");
        phoneEdit.setText("");
    }

    /**
     * 把整条路线交给服务器
     */
    private void save() {
        for (int i = 0; i < points.size(); i++) {
            // Sequence is rewritten from list order so the server gets 0..n-1 with no gaps after
            // any edits.
            points.get(i).sequence = i;
        }
        showLoading(false);
        // The whole route is sent, including points that cannot be changed; new points go with id
        // 0.
        RetrofitUtils.createApi(ApiService.class).hyUpdateWayPoints(orderId,
                DriverApp.getInstance().getDriverInfo().employToken, new Gson().toJson(points))
                .enqueue(new BodyCallback(this) {
                    @Override
                    void done() {
                        hideLoading();
                    }

                    @Override
                    void onData(JsonElement data) {
                        // Local data is written before finishing, so the caller receiving
                        // RESULT_OK reads the new route from the database.
                        saveLocal(new Gson().fromJson(data, AlterAddressBean.class));
                        ToastUtil.showMessage(AlterWayPointActivity.this, getString(R.string.flow_alter_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 服务器的新途经点替换本地的途经点；订单的终点、途经点和预估价格一并更新
     */
    private void saveLocal(AlterAddressBean bean) {
        // All old rows are deleted first, so points removed on this screen do not survive.
        WayPoint.deleteByOrderId(orderId);
        for (WayPoint wayPoint : bean.waypoints) {
            // Each server point is tied to this order no matter what orderId the response held.
            wayPoint.orderId = orderId;
            wayPoint.saveOrUpdate();
        }
        HYOrder hyOrder = HYOrder.findByID(orderId);
        // Without a local order row the waypoints are still replaced, but the end address and
        // price columns are left as they were.
        if (hyOrder == null) {
            return;
        }
        // The last point from the server becomes the order's end point.
        WayPoint end = bean.waypoints.get(bean.waypoints.size() - 1);
        hyOrder.waypoints = bean.waypoints;
        hyOrder.endLat = end.lat;
        hyOrder.endLng = end.lng;
        hyOrder.toPlace = end.address;
        hyOrder.updateEndAddr();

        // Estimated total is start price plus mileage price plus time price.
        double budgetPay = bean.prestartPrice + bean.premileagePrice + bean.prerunTimePrice;
        ContentValues values = new ContentValues();
        values.put("startPrice", bean.prestartPrice);
        values.put("mileage", bean.premileage);
        values.put("mileagePrice", bean.premileagePrice);
        values.put("travelTime", bean.pretravelTime);
        values.put("runTimePrice", bean.prerunTimePrice);
        // Rounded to 2 decimals through a Locale.US string so parseDouble always sees a dot;
        // example: 12.0 + 8.456 + 3.1 = 23.556 stores 23.56.
        values.put("budgetPay", Double.parseDouble(String.format(Locale.US, "%.2f", budgetPay)));
        // The price columns are written straight to t_hyorder by order_id, apart from the
        // end-address update above.
        SqliteHelper.getInstance().openSqliteDatabase().update("t_hyorder", values, "order_id = ?",
                new String[]{String.valueOf(orderId)});
    }
}
