package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.RebateAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ReturnMoney;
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
 * 返利记录
 */
public class RebateActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyCon;
    private RebateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        setStateBar();
        setTitle(R.string.rebate_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.rebate_swipeRefresh);
        emptyCon = (LinearLayout) findViewById(R.id.empty_con);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rebate_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RebateAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryRebates();
            }
        });
        queryRebates();
    }

    private void queryRebates() {
        swipeRefreshLayout.setRefreshing(true);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryRebates(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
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
                    List<ReturnMoney> beans = new ArrayList<>();
                    JsonArray ja = body.data.getAsJsonArray();
                    for (JsonElement je : ja) {
                        beans.add(gson.fromJson(je, ReturnMoney.class));
                    }
                    adapter.setData(beans);
                    emptyCon.setVisibility(beans.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, -100));
            }
        });
    }
}
