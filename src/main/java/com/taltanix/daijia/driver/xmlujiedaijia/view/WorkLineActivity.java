package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkLineAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RoadLineResult;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工作线路列表，点一条线路进入预约工作车（BookingWorkCar）
 */
public class WorkLineActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyCon;
    private WorkLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_line);
        setStateBar();
        setTitle(R.string.work_line_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.line_swipeRefresh);
        emptyCon = (LinearLayout) findViewById(R.id.empty_con);
        ListView listView = (ListView) findViewById(R.id.line_list);
        adapter = new WorkLineAdapter(this, this);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryLines();
            }
        });
        queryLines();
    }

    private void queryLines() {
        swipeRefreshLayout.setRefreshing(true);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryRoadLines(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    Gson gson = new Gson();
                    List<RoadLineResult> lines = new ArrayList<>();
                    JsonArray ja = body.data.getAsJsonArray();
                    for (JsonElement je : ja) {
                        lines.add(gson.fromJson(je, RoadLineResult.class));
                    }
                    adapter.setList(lines);
                    emptyCon.setVisibility(lines.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showMessage(WorkLineActivity.this, RetrofitUtils.codeString(WorkLineActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(WorkLineActivity.this, RetrofitUtils.codeString(WorkLineActivity.this, -100));
            }
        });
    }
}
