/*
 * Shows places found by a fixed Baidu place search near the driver, both as map markers and as a
 * paged list. loadDataFromBaidu sends the query for the current page on an OkHttp worker thread,
 * and handler applies the result on the main thread: page 0 replaces the list and markers, later
 * pages append. addAllOverlay then redraws markers and fits the map to them and the driver.
 * Tapping a row centers the map on that place, and its navigation button opens a dialog with start
 * and end coordinates. The MapView receives the activity's resume, pause and destroy calls.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.PlaceAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PlaceResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WcInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectDaohangDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class WCActivity extends BaseActivity implements PlaceAdapter.NavLinsenter {

	@Bind(R.id.map_wc)
	MapView map_wc;
	@Bind(R.id.place_refreshLayout)
	SwipeRefreshLayout placeRefresh;
	@Bind(R.id.place_recyclerView)
	RecyclerView recyclerView;
	private BaiduMap baiduMap;

	private PlaceAdapter adapter;
	private List<WcInfo> infos;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Total count from the latest parsed search response; written on the OkHttp worker thread and
	 * read by the scroll listener.
	 */
	private int total;
	/**
	 * page is 0-based here and is sent as page_num; page 0 means a fresh load.
	 */
	private int page = 0;

	/**
	 * The handler is created on the main thread, so the OkHttp results are applied to views there.
	 * what 0 carries the result list, and what 1 stops the spinner after a failed load.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					placeRefresh.setRefreshing(false);
					// Only onResponse sends what 0, and always with result.results as obj, which
					// is why this cast holds.
					List<WcInfo> lists = (List<WcInfo>) msg.obj;
					if (page == 0) {
						infos.clear();
						baiduMap.clear();
					}
					infos.addAll(lists);
					adapter.setList(infos);
					// addAllOverlay walks the whole accumulated list, not only the page just
					// added.
					addAllOverlay();
					break;
				case 1:
					placeRefresh.setRefreshing(false);
					// the page that failed is asked for again by the next scroll
					if (page > 0) {
						page -= 1;
					}
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_wc);
		setStateBar();
		ButterKnife.bind(this);
		onInitView();
	}

	/**
	 * The first load starts before infos is created; the list is first used in handler, after a
	 * response arrives.
	 */
	private void onInitView() {
		initMap();
		setRefreshLayout();
		initRecyclerView();
		loadDataFromBaidu();
		placeRefresh.setRefreshing(true);
		infos = new ArrayList<>();
	}

	private void initMap() {
		baiduMap = map_wc.getMap();
		baiduMap.setBuildingsEnabled(true);
		baiduMap.setMyLocationEnabled(true);
		map_wc.showZoomControls(false);
		MyLocationData.Builder locBuilder = new MyLocationData.Builder();
		BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
		// Without a last known location no location data is set and the map keeps its default
		// position.
		if (lastLoc != null) {
			MyLocationData locData = locBuilder
					.direction(lastLoc.getDirection())
					.accuracy(lastLoc.getRadius())
					.latitude(lastLoc.getLatitude())
					.longitude(lastLoc.getLongitude())
					.build();
			baiduMap.setMyLocationData(locData);
			if (MapStatusUpdateFactory.newLatLng(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())) != null) {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())));
			}
		}
	}

	private void setRefreshLayout() {
		placeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				loadDataFromBaidu();
			}
		});
		// Moves the spinner's end position 24dp down, converted to pixels for the current density.
		placeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Since page_num is 0-based, page + 1 pages have been asked for: with total
					// 25, page 0 gives 10 < 25 and page 1 gives 20 < 25, while page 2 gives 30 and
					// stops.
					if ((page + 1) * 10 < total) {
						// The isRefreshing check blocks a second page request while one is
						// pending, because only handler turns the spinner off.
						if (Utils.isSlideToBottom(recyclerView) && !placeRefresh.isRefreshing()) {
							placeRefresh.setRefreshing(true);
							page += 1;
							loadDataFromBaidu();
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

	private void initRecyclerView() {
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new PlaceAdapter(this, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onNavClick(WcInfo place) {
		SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
		Bundle bundle = new Bundle();
		BDLocation myLoc = DriverApp.getInstance().getmLastBDLocation();
		// Navigation needs the driver's last location as its start point; without it only a
		// no-position toast appears.
		if (myLoc!=null){
			bundle.putDouble("myLat", myLoc.getLatitude());
			bundle.putDouble("myLng", myLoc.getLongitude());
			bundle.putDouble("endLat", place.location.lat);
			bundle.putDouble("endLng", place.location.lng);
			selectDaohangDialog.setToPlace(place.address);
			selectDaohangDialog.setContext(this);
			selectDaohangDialog.setArguments(bundle);
			selectDaohangDialog.show(getFragmentManager(), "snai");
		} else {
			ToastUtil.showMessage(this, getString(R.string.no_position));
		}
	}

	@Override
	public void onItemClick(WcInfo place, int position) {
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(new LatLng(place.location.lat, place.location.lng))
				.zoom(18)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		if (mMapStatusUpdate != null) {
			baiduMap.animateMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * i, the place's index in infos, becomes the marker's zIndex.
	 */
	public void addOverlay(double lat, double lng, int i) {
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.mipmap.overly_icon);

		OverlayOptions op = new MarkerOptions().position(new LatLng(lat,lng)).
				icon(icon).
				zIndex(i);
		baiduMap.addOverlay(op);
	}

	/**
	 * A new client is built on every call; it adds Connection: close to each request, logs full
	 * bodies and waits up to 20 seconds to connect.
	 */
	public void loadDataFromBaidu() {
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
			.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request originalRequest = chain.request();
					Request request = originalRequest.newBuilder()
						.addHeader("Connection", "close")
						.build();
					return chain.proceed(request);
				}
			})
			.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
			.connectTimeout(20, TimeUnit.SECONDS)
			.build();

		String ak = "";
		String packge = "";
		// The API key and package name come from the app's manifest meta-data; if the lookup fails
		// the exception is only printed and the request still goes out.
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
				getPackageName(), PackageManager.GET_META_DATA);
			ak = info.metaData.getString("com.baidu.lbsapi.API_KEY");
			packge = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
		SharedPreferences preferences = App.me().getSharedPreferences();
		// insertion order of the parameters is kept for the request
		Map<String, String> map = new LinkedHashMap<>();
		map.put("query", "厕所");
		// region is the city stored in preferences, with a fixed default when none is stored.
		map.put("region", preferences.getString("city", "成都市"));
		map.put("scope", "1");
		map.put("ak", ak);
		map.put("output", "json");
		// location is added only when a last fix exists, while radius is always sent.
		if (lastLoc != null) {
			map.put("location", lastLoc.getLatitude() + "," + lastLoc.getLongitude());
		}
		map.put("radius", "2000");
		map.put("page_num", String.valueOf(page));
		map.put("page_size", "10");
		map.put("mcode", "YOUR_CERT_SHA1_FINGERPRINT;" + packge);

		// Utils.hashToGetParam turns the map into the query string that is appended to the server
		// URL.
		Request request = new Request.Builder()
			.url(RetrofitUtils.getServerUrl() + "place/v2/search?" + Utils.hashToGetParam(map))
			.get()
			.build();

		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// This callback runs on an OkHttp worker thread, so results reach the views only
				// through handler. A body that is no place result only stops the spinner; total is
				// set before status is checked.
				String content = response.body().string();
				Log.e("datadata", "placeResult--" + content);
				Gson gson = new Gson();
				PlaceResult result;
				try {
					result = gson.fromJson(content, PlaceResult.class);
				} catch (JsonParseException e) {
					result = null;
				}
				if (result == null) {
					handler.sendEmptyMessage(1);
					return;
				}
				total = result.total;
				// status 0 with a results list is success; any other status or missing results
				// sends what 1, which stops the spinner and, when page > 0, steps page back.
				if (result.status == 0 && result.results != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result.results;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Adds a marker for every loaded place. When the driver's location is known, it also animates
	 * the map to bounds that DriverOverlay.getBoundsLatLng builds from those points and the
	 * driver's position.
	 */
	public void addAllOverlay() {
		List<LatLng> latLngs = new ArrayList<>();
		for (int i = 0; i < infos.size(); i++){
			WcInfo placeInfo = infos.get(i);
			addOverlay(placeInfo.location.lat, placeInfo.location.lng, i);
			latLngs.add(new LatLng(placeInfo.location.lat, placeInfo.location.lng));
		}
		BDLocation location = DriverApp.getInstance().getmLastBDLocation();
		if (location != null) {
			LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(DriverOverlay.getBoundsLatLng(latLngs, myLatLng));
			if (mapStatusUpdate != null) {
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		map_wc.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map_wc.onPause();
	}

	@Override
	protected void onDestroy() {
		map_wc.onDestroy();
		super.onDestroy();
	}

}
