/*
 * Shows the driver's work lines in a pull-to-refresh list. The overrides give the base list screen
 * the road-line request, made with the employ token. They also pass each parsed list of
 * RoadLineResult to the adapter.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.widget.ListView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkLineAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RoadLineResult;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;

import java.util.List;

import retrofit2.Call;

/**
 * 工作线路列表，点一条线路进入预约工作车（BookingWorkCar）
 */
public class WorkLineActivity extends RefreshListActivity<RoadLineResult> {

    private WorkLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList runs first with the layout that holds line_list, before the list view is looked
        // up in it.
        initList(R.layout.activity_work_line, R.string.work_line_title, R.id.line_swipeRefresh, RoadLineResult.class);
        ListView listView = findViewById(R.id.line_list);
        adapter = new WorkLineAdapter(this, this);
        listView.setAdapter(adapter);
        // The adapter must exist before the first query, because showList writes the result into
        // it.
        queryList();
    }

    @Override
    Call<NormalBody> call(ApiService api, String employToken) {
        return api.queryRoadLines(employToken);
    }

    @Override
    void showList(List<RoadLineResult> list) {
        adapter.setList(list);
    }
}
