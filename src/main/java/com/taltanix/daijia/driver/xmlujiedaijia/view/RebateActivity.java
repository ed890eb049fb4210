/*
 * Lists the driver's rebate records on top of RefreshListActivity. onCreate sets up the layout,
 * title and pull-to-refresh through initList, attaches a RebateAdapter and starts the first load.
 * The base class then sends the request built by call() and passes the items, parsed as
 * ReturnMoney, to showList, which hands them to the adapter.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.RebateAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ReturnMoney;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;

import java.util.List;

import retrofit2.Call;

/**
 * 返利记录
 */
public class RebateActivity extends RefreshListActivity<ReturnMoney> {

    private RebateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList calls setContentView, so it must run before the findViewById below.
        initList(R.layout.activity_rebate, R.string.rebate_title, R.id.rebate_swipeRefresh, ReturnMoney.class);
        RecyclerView recyclerView = findViewById(R.id.rebate_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RebateAdapter(this);
        recyclerView.setAdapter(adapter);
        // First load; later loads come only from pulling the list down.
        queryList();
    }

    @Override
    Call<NormalBody> call(ApiService api, String employToken) {
        // The base class supplies the API instance and the driver's token.
        return api.queryRebates(employToken);
    }

    @Override
    void showList(List<ReturnMoney> list) {
        // Receives the already parsed list, which is empty rather than null when the server
        // returns no records.
        adapter.setData(list);
    }
}
