/*
 * Base for screens that show one list from the server with pull-to-refresh. A subclass calls
 * initList once in onCreate and then queryList. queryList turns the refresh spinner on, sends the
 * subclass's call() with the driver's token, and on data parses every array item into the class
 * given to initList, passes the list to showList and shows empty_con only when the list is empty.
 * The spinner is turned off in the callback's done().
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 下拉刷新的列表界面: 进入和下拉时向服务器取列表，列表为空时显示empty_con
 */
public abstract class RefreshListActivity<T> extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyCon;
    /**
     * The item class stored by initList; queryList needs it at run time to parse items because the
     * generic T is not available then.
     */
    private Class<T> type;

    /**
     * 取列表的请求
     */
    abstract Call<NormalBody> call(ApiService api, String employToken);

    /**
     * 显示取到的列表
     */
    abstract void showList(List<T> list);

    /**
     * 放好布局、标题和下拉刷新；列表每项按type解析
     */
    void initList(int layout, int title, int swipeRefresh, Class<T> type) {
        setContentView(layout);
        setStateBar();
        setTitle(title);
        this.type = type;
        swipeRefreshLayout = findViewById(swipeRefresh);
        // Every layout passed to initList must contain a view with the id empty_con.
        emptyCon = findViewById(R.id.empty_con);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryList();
            }
        });
    }

    void queryList() {
        // The spinner is shown for first loads too, not only for pulls by the driver.
        swipeRefreshLayout.setRefreshing(true);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        call(api, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new BodyCallback(this) {
            @Override
            void done() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            void onData(JsonElement data) {
                List<T> beans = listOf(data, type);
                showList(beans);
                // For example an empty array shows empty_con, and any number of items hides it
                // again.
                emptyCon.setVisibility(beans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * data里的数组，每项按type解析
     */
    static <E> List<E> listOf(JsonElement data, Class<E> type) {
        // Every array element is parsed on its own and added in array order.
        Gson gson = new Gson();
        List<E> beans = new ArrayList<>();
        // data must be a JSON array; for any other JSON value Gson's getAsJsonArray throws.
        for (JsonElement je : data.getAsJsonArray()) {
            beans.add(gson.fromJson(je, type));
        }
        return beans;
    }
}
