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
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.ReferrerAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RefferBean;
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
 * 我推荐的人
 */
public class ReferrerActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyCon;
    private ReferrerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrer);
        setStateBar();
        setTitle(R.string.referrer_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.referrer_swipeRefresh);
        emptyCon = (LinearLayout) findViewById(R.id.empty_con);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.referrer_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReferrerAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryReferrers();
            }
        });
        queryReferrers();
    }

    private void queryReferrers() {
        swipeRefreshLayout.setRefreshing(true);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryReferrers(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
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
                    List<RefferBean> beans = new ArrayList<>();
                    JsonArray ja = body.data.getAsJsonArray();
                    for (JsonElement je : ja) {
                        beans.add(gson.fromJson(je, RefferBean.class));
                    }
                    adapter.setData(beans);
                    emptyCon.setVisibility(beans.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showMessage(ReferrerActivity.this, RetrofitUtils.codeString(ReferrerActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(ReferrerActivity.this, RetrofitUtils.codeString(ReferrerActivity.this, -100));
            }
        });
    }
}
