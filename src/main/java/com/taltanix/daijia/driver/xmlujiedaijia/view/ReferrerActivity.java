/*
 * Lists the people this driver has referred, built the same way as the rebate list.
 * RefreshListActivity sends the request from call() and gives the RefferBean items to showList,
 * which passes them to a ReferrerAdapter.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.ReferrerAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RefferBean;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;

import java.util.List;

import retrofit2.Call;

/**
 * 我推荐的人
 */
public class ReferrerActivity extends RefreshListActivity<RefferBean> {

    private ReferrerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList inflates the layout, so it has to come before the views are looked up below.
        initList(R.layout.activity_referrer, R.string.referrer_title, R.id.referrer_swipeRefresh, RefferBean.class);
        RecyclerView recyclerView = findViewById(R.id.referrer_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReferrerAdapter(this);
        recyclerView.setAdapter(adapter);
        // First load of the list; pulling the list down triggers each later one.
        queryList();
    }

    @Override
    Call<NormalBody> call(ApiService api, String employToken) {
        // Token and API instance come from the base class's queryList.
        return api.queryReferrers(employToken);
    }

    @Override
    void showList(List<RefferBean> list) {
        // The list arrives already parsed as RefferBean items, never null.
        adapter.setData(list);
    }
}
