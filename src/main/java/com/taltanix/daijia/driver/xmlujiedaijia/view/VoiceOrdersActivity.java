/*
 * Shows a paged list of voice orders for the driver's company and lets the driver accept one.
 * onResume and swipe refresh set page to 1 and call queryOrders. A scroll that comes to rest at
 * the bottom asks for the next page while more rows remain, and each result is appended to
 * voiceOrders and handed to the adapter. An accept tap in the adapter goes to acceptOrder, which
 * on success opens VoiceAcceptedActivity with that order and closes this screen.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Intent;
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

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.VoiceOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceOrdersActivity extends BaseActivity {

	@Bind(R.id.voice_recyclerView)
	RecyclerView voiceRecyclerView;
	@Bind(R.id.clear_list)
	TextView clearList;
	@Bind(R.id.voice_refreshLayout)
	SwipeRefreshLayout voiceSwipe;
	@Bind(R.id.empty_con)
	LinearLayout emptyCon;

	/**
	 * Rows of every page loaded so far; cleared whenever page is 1, both before the request and
	 * again when its result arrives.
	 */
	private List<VoiceOrder> voiceOrders;
	private VoiceOrderAdapter adapter;

	/**
	 * page is 1-based here. A swipe refresh or a resume resets it to 1, and reaching the bottom of
	 * the list advances it by one.
	 */
	private int page = 1;
	private int limit = 10;
	/**
	 * totalElements from the latest successful result; it is 0 until then, which keeps the scroll
	 * listener from asking for more pages.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_order_list);
		ButterKnife.bind(this);
		setStateBar();
		initRecycler();
	}

	/**
	 * Must run after ButterKnife.bind because it uses the bound views; voiceOrders is created here
	 * before onResume first calls queryOrders.
	 */
	private void initRecycler() {
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		voiceRecyclerView.setLayoutManager(manager);
		adapter = new VoiceOrderAdapter(this);
		adapter.setOnAcceptClickLisenter(new VoiceOrderAdapter.OnAcceptClickLisenter() {
			@Override
			public void onAccept(VoiceOrder voiceBean) {
				acceptOrder(voiceBean);
			}
		});
		voiceRecyclerView.setAdapter(adapter);

		voiceOrders = new ArrayList<>();
		setRefreshLayout();
	}

	/**
	 * Shows a loading indicator and sends the accept call for this driver and order. A non-200
	 * status is handled like a network failure: a generic error toast is shown and the loader is
	 * hidden.
	 */
	private void acceptOrder(final VoiceOrder voiceBean) {
		showLoading(true);
		ApiService api = RetrofitUtils.createApi(ApiService.class);
		api.acceptVoiceOrder(DriverApp.getInstance().getDriverId(), voiceBean.id).enqueue(new Callback<NormalBody>() {
			@Override
			public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
				if (response.code() != 200) {
					onFailure(null, null);
					return;
				}
				hideLoading();
				NormalBody body = response.body();
				// code 0 means accepted: the order goes to VoiceAcceptedActivity under the key
				// voiceOrder and this screen finishes, so back does not return to the list; any
				// other code shows the server's message.
				if (body.code == 0) {
					Intent intent = new Intent(VoiceOrdersActivity.this, VoiceAcceptedActivity.class);
					intent.putExtra("voiceOrder", voiceBean);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showMessage(VoiceOrdersActivity.this, body.message);
				}
			}

			@Override
			public void onFailure(Call<NormalBody> call, Throwable t) {
				ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, -100));
				hideLoading();
			}
		});
	}

	private void setRefreshLayout() {
		voiceSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				queryOrders();
			}
		});
		// Moves the spinner's end position 24dp down, converted to pixels for the current screen
		// density.
		voiceSwipe.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		voiceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Loads another page only while the rows asked for are fewer than total: with
					// total 25, page 1 gives 10 < 25 and page 2 gives 20 < 25, but page 3 gives
					// 30, so loading stops.
					if (page * 10 < total) {
						if (Utils.isSlideToBottom(recyclerView)) {
							page++;
							queryOrders();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, and loads the list again
		// from page 1 so rows already shown are not appended twice.
		page = 1;
		queryOrders();
	}

	/**
	 * Requests page with limit rows for the driver's company. The spinner stays on until the
	 * callback turns it off, on success or failure.
	 */
	public void queryOrders() {
		voiceSwipe.setRefreshing(true);
		if (page == 1) {
			voiceOrders.clear();
		}
		ApiService apiService = RetrofitUtils.createApi(ApiService.class);
		apiService.indexVoiceOrders(page, limit, DriverApp.getInstance().getDriverInfo().companyId).enqueue(new Callback<NormalBody>() {
			@Override
			public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
				voiceSwipe.setRefreshing(false);
				if (response.code() != 200) {
					onFailure(null, null);
					return;
				}
				NormalBody body = response.body();
				// code 0 carries the page as JSON in data; a null parse result leaves the list as
				// it is and shows a data error toast.
				if (body.code == 0) {
					Gson gson = new Gson();
					VoicePageResult result = gson.fromJson(body.data, VoicePageResult.class);
					if (result == null) {
						ToastUtil.showMessage(VoiceOrdersActivity.this, getResources().getString(R.string.data_exception));
					} else {
						total = result.totalElements;
						// Clearing again when the result arrives keeps only this response's rows
						// for page 1, even if other results were appended after the clear in
						// queryOrders.
						if (page == 1) {
							voiceOrders.clear();
						}
						voiceOrders.addAll(result.content);
						adapter.setOrders(voiceOrders);
						// The empty placeholder depends on the whole accumulated list, not only on
						// this page.
						if (voiceOrders.size() == 0) {
							emptyCon.setVisibility(View.VISIBLE);
						} else {
							emptyCon.setVisibility(View.GONE);
						}
					}
				} else {
					// Other codes are turned into a message by RetrofitUtils.codeString; -100 is
					// the code this file passes for network failures.
					ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, body.code));
				}
			}

			@Override
			public void onFailure(Call<NormalBody> call, Throwable t) {
				voiceSwipe.setRefreshing(false);
				ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, -100));
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adapter != null) {
			// Tells the adapter that the activity is stopped.
			adapter.setActivityIsStoped(true);
		}
	}
}
