/*
 * The driver's main screen. onCreate sends the driver to login when no driver is stored. Otherwise
 * it binds the views, builds the order and income lists, the map and the voice area, starts the
 * location service with a repeating wake-up alarm, and starts the first loads through
 * WorkPresenter and direct Retrofit calls. Results come back through the WorkInterface methods,
 * which update the views. The list area shows either orders or one day's income, chosen by
 * showIncome and incomeDay, and results for a day that is no longer selected are dropped. The
 * location receiver is registered in onStart and unregistered in onStop.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkIncomeAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.CheckUpdateResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.dirty.DirtyReceiver;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.presenter.WorkPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.WorkInterface;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ActionSheet;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.UpdateDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工作台：司机和车辆信息、今日订单和收入、公告、语音订单、地图上的自己和附近司机、上下班。
 * 视图由WorkActivity$$ViewBinder绑定，数据由WorkPresenter取来后经WorkInterface回到这里；
 * 订单列表上的接单、拒单经FlowHelperView回到这里。
 */
public class WorkActivity extends BaseActivity implements WorkInterface, FlowHelperView {
    /**
     * 唤醒定位服务的间隔(毫秒)
     */
    private static final long GRAY_INTERVAL = 60 * 1000;

    /**
     * View fields filled by ButterKnife.bind in onCreate; they stay null when onCreate returns
     * early for a missing driver, which is why the lifecycle methods below check workMap and
     * presenter.
     */
    RecyclerView orderRecyclerView;
    SwipeRefreshLayout orderSwipeRefreshLayout;
    RecyclerView incomeRecyclerView;
    SwipeRefreshLayout incomeSwipeRefreshLayout;
    ImageView workXiaLa;
    Button workStart;
    DrawerLayout myDrawerLayout;
    Button btn_create;
    Button btn_toCity;
    MapView workMap;
    ImageView on_off_map;
    FrameLayout mapLayout;
    ImageView gpsIcon;
    TextView work_today_order_count;
    TextView work_today_money;
    LinearLayout workMsgLayout;
    TextView workMsgNumber;
    LinearLayout drawer_MsgLayout;
    TextView drawerMsgNumber;
    TextView driverName;
    TextView driverCompany;
    ImageView driverQR;
    ImageView driverImg;
    TextView carName;
    TextView cartype;
    TextView carNumber;
    LinearLayout carContainer;
    TextView noOrderOrIncome;
    TextView drawer_month;
    TextView drawer_balance;
    TextView encouragingWord;
    View yes_today_line;
    RelativeLayout guideLayout;
    TextView workExplain;
    TextView nextStep;
    TextView drawerExplain;
    TextView settingExplain;
    TextView voiceOrderNumber;
    LinearLayout voiceCon;
    LinearLayout myVoiceOrder;
    TextView voiceOrderTime;
    ImageView playVoiceBtn;
    TextView createOrderBtn;
    TextView contractUserBtn;
    TextView workMsgText;
    TextView drawerMsgText;
    TextView cuurentAddr;
    TextView gpsNumber;

    /**
     * Null only when onCreate returned early; onStart, onRestart and onStop use that to skip their
     * work.
     */
    private WorkPresenter presenter;
    private WorkOrderAdapter orderAdapter;
    private WorkIncomeAdapter incomeAdapter;
    /**
     * Taken from workMap in initMap; carries both the own-location layer and the near-driver
     * markers.
     */
    private BaiduMap baiduMap;
    /**
     * 最新一条公告(公告栏点开时显示)，没有时为null
     */
    private NoticeResult noticeResult;
    /**
     * 司机自己抢到的语音订单，没有时为null
     */
    private VoiceOrder myVoice;
    /**
     * Replaced on every play tap; onStop stops the one currently held.
     */
    private VoicePlayUiHelper playUiHelper;
    /**
     * 订单/收入列表是否已收起
     */
    private boolean isFolded = false;
    /**
     * 收入列表显示的是哪天：0 今日，1 昨日；showIncome为false时列表区显示订单
     */
    private int incomeDay = 0;
    private boolean showIncome = false;
    /**
     * Size of the last order list, kept so the order header can be restored when switching back
     * from income without reloading.
     */
    private int orderCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo == null) {
            // 没有登录的司机：回登录页
            startActivity(new Intent(this, LoginActivity.class));
            // finish plus return keep the rest of onCreate from running without a layout or a
            // driver.
            finish();
            return;
        }
        setContentView(R.layout.activity_work);
        // Must follow setContentView, because the fields are looked up in the inflated layout.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Created before the init steps and first loads below, which all go through it.
        presenter = new WorkPresenter(this, this);
        initRecycler();
        initMap();
        initVoice();
        // Fills in driver, car and balance from the locally stored info at once, before any server
        // reply.
        changeDriverStatus();

        // The alarm first fires one interval (60 000 ms) from now and then every 60 000 ms, waking
        // the device; logout cancels it with an equal PendingIntent from grayAlarm.
        startService(new Intent(this, LocService.class));
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + GRAY_INTERVAL, GRAY_INTERVAL, grayAlarm());

        // Shows the loading dialog before the first loads; actHideLoading hides it.
        actShowLoading();
        presenter.getEmploy();
        presenter.indexOrders(driverInfo.employToken);
        presenter.indexPayments(driverInfo.employToken);
        // Page 1 with 10 entries; refreshNotice asks with the same arguments.
        presenter.queryNotice(driverInfo.employToken, 1, 10);
        presenter.loadPic(driverInfo.photo);
        queryNearDrivers();
        checkUpdate();
        querySettings(driverInfo.employToken);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            // The presenter's receiver gets LocService's location broadcasts only while this
            // screen is started.
            IntentFilter filter = new IntentFilter(LocService.LOCATION_ACTION);
            // API 33 added the exported flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps away from this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(presenter.receiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(presenter.receiver, filter);
            }
        }
    }

    /**
     * 从订单流程、充值等界面回来时重新取订单、收入和司机信息
     */
    @Override
    protected void onRestart() {
        // onRestart runs only when the screen comes back after being stopped, so these reloads
        // never duplicate the loads in onCreate.
        super.onRestart();
        if (presenter != null) {
            presenter.getEmploy();
            refreshOrders();
            loadIncome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must get the activity's resume, pause and destroy calls; the null check covers
        // the early return in onCreate.
        if (workMap != null) {
            workMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (workMap != null) {
            workMap.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            // Matches the registration in onStart, which happens under the same presenter null
            // check.
            unregisterReceiver(presenter.receiver);
        }
        super.onStop();
        if (playUiHelper != null) {
            // Any voice playback stops when the screen is no longer visible.
            playUiHelper.terminatePlay();
        }
    }

    @Override
    protected void onDestroy() {
        if (workMap != null) {
            workMap.onDestroy();
        }
        super.onDestroy();
    }

    private void initRecycler() {
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new WorkOrderAdapter(this, this, this);
        orderAdapter.setOnItemClickListener(new WorkOrderAdapter.ItemOnClickLinsenter() {
            @Override
            public void onClick(int position) {
                // The position indexes the list last given to the adapter through showOrderList.
                openOrder(orderAdapter.getOrders().get(position));
            }
        });
        orderRecyclerView.setAdapter(orderAdapter);
        orderSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling the order list reloads only orders, while pulling the income list
                // reloads only the selected day's income.
                refreshOrders();
            }
        });

        incomeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        incomeAdapter = new WorkIncomeAdapter(this);
        incomeRecyclerView.setAdapter(incomeAdapter);
        incomeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIncome();
            }
        });
    }

    private void initMap() {
        baiduMap = workMap.getMap();
        // Turns on the own-location layer that changeMapLoc feeds.
        baiduMap.setMyLocationEnabled(true);
        workMap.showZoomControls(false);
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        // With a stored fix the map starts there; without one it keeps its default view until
        // changeMapLoc is called.
        if (lastLoc != null) {
            changeMapLoc(lastLoc);
        }
    }

    /**
     * 语音区：点开语音订单列表；播放、补单、联系客户作用于司机自己的语音订单(同VoiceAcceptedActivity)
     */
    private void initVoice() {
        voiceCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkActivity.this, VoiceOrdersActivity.class));
            }
        });
        playVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play, make-up and contact taps all do nothing until showMyVoiceCon has set an
                // own voice order.
                if (myVoice == null) {
                    return;
                }
                // A new helper is built on each tap with the order's audio path and id; its
                // listener switches the button to pause while playing and back to play when
                // stopped.
                playUiHelper = new VoicePlayUiHelper(myVoice.httppath, myVoice.id, WorkActivity.this, new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                        playVoiceBtn.setImageResource(R.mipmap.big_pause_icon);
                    }

                    @Override
                    public void onLeftTimeChange(int leftTime) {

                    }

                    @Override
                    public void onStop() {
                        playVoiceBtn.setImageResource(R.mipmap.big_play_icon);
                    }
                });
            }
        });
        createOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myVoice == null) {
                    return;
                }
                Intent intent = new Intent(WorkActivity.this, OrderMakeUpActivity.class);
                intent.putExtra("voiceOrder", myVoice);
                startActivity(intent);
            }
        });
        contractUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myVoice == null) {
                    return;
                }
                // Calls the customer's phone from the driver's own voice order.
                Utils.call(WorkActivity.this, myVoice.passengerPhone);
            }
        });
    }

    private String employToken() {
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // Null when no driver is stored; callers pass it on unchanged.
        return driverInfo == null ? null : driverInfo.employToken;
    }

    private void refreshOrders() {
        presenter.indexOrders(employToken());
    }

    private void queryNearDrivers() {
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        // Without any fix the position 0, 0 is sent.
        double lat = lastLoc == null ? 0 : lastLoc.getLatitude();
        double lng = lastLoc == null ? 0 : lastLoc.getLongitude();
        presenter.queryNearDrivers(lat, lng, false);
    }

    /**
     * 按订单类型打开它的流程界面：货运HYFlowActivity(费用待确认4、待支付6时SureMoneyActivity)，
     * 代驾和专线OldMiddleWaitActivity
     */
    private void openOrder(BaseOrder order) {
        Intent intent;
        // A freight order in subStatus 4 or 6 goes to SureMoneyActivity with both the HYOrder and
        // the DynamicOrder as extras; a freight order in any other state, or without a stored
        // DynamicOrder, opens HYFlowActivity.
        if (BaseOrderPresenter.HUOYUN.equals(order.orderType)) {
            DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
            if (dynamicOrder != null && (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6)) {
                intent = new Intent(this, SureMoneyActivity.class);
                intent.putExtra(HYFlowActivity.HY_ORDER, HYOrder.findByID(order.orderId));
                intent.putExtra(HYFlowActivity.DYNAMIC_ORDER, dynamicOrder);
            } else {
                intent = new Intent(this, HYFlowActivity.class);
            }
        } else if (BaseOrderPresenter.DAIJIA.equals(order.orderType)
                || BaseOrderPresenter.ZHUANXIAN.equals(order.orderType)) {
            intent = new Intent(this, OldMiddleWaitActivity.class);
        } else {
            // Order types other than freight, daijia and zhuanxian show a message and open
            // nothing.
            ToastUtil.showMessage(this, getString(R.string.work_flow_not_supported));
            return;
        }
        // Every screen opened here gets orderId and orderType as extras.
        intent.putExtra("orderId", order.orderId);
        intent.putExtra("orderType", order.orderType);
        startActivity(intent);
    }

    /**
     * 检查更新，有新版本时弹UpdateDialog；非强制更新且司机选过忽略这个版本时不弹
     */
    private void checkUpdate() {
        // Stays 0 when the package lookup fails, so the server is asked about version 0.
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.checkUpdate(versionCode).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 replies and replies arriving while the activity is finishing are
                // ignored, so no dialog is shown on a closing screen.
                if (response.code() != 200 || isFinishing()) {
                    return;
                }
                NormalBody body = response.body();
                // A nonzero body code, like a network failure, ends the check without any message.
                if (body.code != 0) {
                    return;
                }
                final CheckUpdateResult result = new Gson().fromJson(body.data, CheckUpdateResult.class);
                if (result == null || !result.hasNew) {
                    return;
                }
                SharedPreferences preferences = App.me().getSharedPreferences();
                // The dialog is skipped only when the update is not forced, the ignore flag is
                // set, the version is not blank and equals the stored ignoreVersion; a forced
                // update, or any other version, always shows the dialog.
                if (!result.force && preferences.getBoolean("ignore", false)
                        && StringUtils.isNotBlank(result.version)
                        && result.version.equals(preferences.getString("ignoreVersion", null))) {
                    return;
                }
                UpdateDialog dialog = new UpdateDialog.Builder()
                        .setContext(WorkActivity.this)
                        .setVersionName(result.version)
                        .setUpdateInfo(result.updateInfo)
                        .setUpdateSize(result.size)
                        .setForceUpdate(result.force)
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For a forced update the dialog is not dismissed by this button.
                                if (!result.force) {
                                    dialog.dismiss();
                                }
                                try {
                                    // Opens the download URL in whichever app handles ACTION_VIEW;
                                    // if no app does, startActivity throws and a message is shown
                                    // instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
                                } catch (Exception e) {
                                    ToastUtil.showMessage(WorkActivity.this, getString(R.string.work_update_open_failed));
                                }
                            }
                        })
                        .setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * 公司对司机端的设置(确认费用时必须写备注、允许司机代付)，存在本地供确认费用界面读取
     */
    private void querySettings(String employToken) {
        RetrofitUtils.createApi(ApiService.class).querySettings(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.isSuccessful() && response.body() != null && response.body().code == 0) {
                    // Only a successful reply with code 0 is saved; on any failure the settings
                    // stored earlier stay as they are.
                    new Gson().fromJson(response.body().data, SettingInfo.class).save();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /* ---------------- WorkInterface ---------------- */

    @Override
    public void showNoInternet() {
        // Shows the offline icon and the no-network text in place of the address.
        gpsIcon.setImageResource(android.R.drawable.presence_offline);
        cuurentAddr.setText(getString(R.string.work_no_net));
    }

    @Override
    public void showInternetReconned() {
        gpsIcon.setImageResource(android.R.drawable.presence_online);
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        if (lastLoc != null && StringUtils.isNotBlank(lastLoc.getAddrStr())) {
            cuurentAddr.setText(lastLoc.getAddrStr());
        } else {
            cuurentAddr.setText(getString(R.string.work_locating));
        }
        // After the network comes back, orders and notices are loaded again.
        refreshOrders();
        refreshNotice();
    }

    @Override
    public void actShowLoading() {
        showLoading(true);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void stopRefresh() {
        orderSwipeRefreshLayout.setRefreshing(false);
        incomeSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshNotice() {
        presenter.queryNotice(employToken(), 1, 10);
    }

    /**
     * @param unreadCount 未读公告条数
     */
    @Override
    public void showNotice(int unreadCount, NoticeResult noticeResult) {
        // Stored for showNoticeDialog. The bar shows the title, or the content when the title is
        // blank; for example an unreadCount of 0 hides both badges but keeps both bars visible.
        this.noticeResult = noticeResult;
        if (noticeResult == null) {
            showNoticeZero();
            return;
        }
        String text = StringUtils.isNotBlank(noticeResult.title) ? noticeResult.title : noticeResult.content;
        workMsgText.setText(text);
        drawerMsgText.setText(text);
        workMsgNumber.setText(String.valueOf(unreadCount));
        drawerMsgNumber.setText(String.valueOf(unreadCount));
        workMsgNumber.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        drawerMsgNumber.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        workMsgLayout.setVisibility(View.VISIBLE);
        drawer_MsgLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoticeZero() {
        // With the notice cleared, the notice dialog shows the no-notice text.
        noticeResult = null;
        workMsgLayout.setVisibility(View.GONE);
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNearDriver(List<NearDriver> list) {
        // All overlays are cleared before redrawing, so markers from an earlier query do not pile
        // up.
        baiduMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon);
        for (NearDriver driver : list) {
            baiduMap.addOverlay(new MarkerOptions().position(new LatLng(driver.lat, driver.lng)).icon(icon));
        }
    }

    @Override
    public void changeMapLoc(BDLocation location) {
        if (location == null) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .direction(location.getDirection())
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(locData);
        // Every fix re-centres the map on the new point.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        // A blank address keeps the previous address text.
        if (StringUtils.isNotBlank(location.getAddrStr())) {
            cuurentAddr.setText(location.getAddrStr());
        }
        // Only GPS fixes get the GPS label; every other location type gets the network label.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            gpsNumber.setText(getString(R.string.work_loc_gps));
        } else {
            gpsNumber.setText(getString(R.string.work_loc_net));
        }
    }

    /**
     * 按本地保存的司机信息显示司机、车辆、余额和上下班按钮
     */
    @Override
    public void changeDriverStatus() {
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo == null) {
            return;
        }
        driverName.setText(driverInfo.realName);
        driverCompany.setText(driverInfo.companyName);
        carName.setText(driverInfo.carName);
        cartype.setText(driverInfo.carType);
        carNumber.setText(driverInfo.carNumber);
        drawer_balance.setText(Utils.format(driverInfo.balance));
        // Status 1 means on duty here, so the button offers going off duty; any other status
        // offers going on duty. startOrOffWork uses the same test.
        if (driverInfo.status == 1) {
            workStart.setText(getString(R.string.work_btn_off));
        } else {
            workStart.setText(getString(R.string.work_btn_on));
        }
    }

    @Override
    public void showHead(byte[] icon) {
        if (icon == null) {
            return;
        }
        // decodeByteArray returns null for data it cannot decode; the current head image then
        // stays.
        Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        if (bitmap != null) {
            driverImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showOrderList(List<BaseOrder> list) {
        orderAdapter.setOrders(list);
        orderCount = list.size();
        // While income is shown the header belongs to income, so only the count is stored;
        // selectDay writes the order header when switching back.
        if (!showIncome) {
            noOrderOrIncome.setText(getString(orderCount == 0 ? R.string.work_no_orders : R.string.work_today_orders));
        }
    }

    @Override
    public void showMyVoiceCon(VoiceOrder voiceOrder) {
        // A null order hides only the own-order panel; voiceCon keeps whatever visibility it
        // already had.
        myVoice = voiceOrder;
        if (voiceOrder == null) {
            myVoiceOrder.setVisibility(View.GONE);
            return;
        }
        voiceCon.setVisibility(View.VISIBLE);
        myVoiceOrder.setVisibility(View.VISIBLE);
        voiceOrderNumber.setText(getString(R.string.work_my_voice));
        voiceOrderTime.setText(getString(R.string.work_voice_time,
                StringUtils.timeFormat(voiceOrder.time), voiceOrder.voiceSec));
    }

    /**
     * @param voiceOrderCount 待抢的语音订单数
     */
    @Override
    public void showVoiceCon(int voiceOrderCount) {
        voiceCon.setVisibility(View.VISIBLE);
        voiceOrderNumber.setText(getString(R.string.work_voice_count, voiceOrderCount));
    }

    /**
     * 今日收入。presenter传来的是记录、今日总额和今日订单数
     */
    @Override
    public void showPayments(List<PayRecord> payRecords, double todayTotal, int todayOrderCount) {
        // The spinners stop even when the result is dropped; with yesterday selected, this data
        // for today would otherwise overwrite yesterday's figures.
        stopRefresh();
        if (incomeDay != 0) {
            return;
        }
        showDayIncome(payRecords, todayTotal, todayOrderCount);
    }

    /**
     * 抽屉里的本月收入
     */
    @Override
    public void showMonthIncome(double monthTotal) {
        drawer_month.setText(Utils.format(monthTotal));
    }

    private void showDayIncome(List<PayRecord> payRecords, double total, int count) {
        if (payRecords == null) {
            // A null list becomes empty, so the adapter and the isEmpty check below get a list.
            payRecords = new ArrayList<>();
        }
        incomeAdapter.setRecords(payRecords);
        work_today_money.setText(Utils.format(total));
        work_today_order_count.setText(String.valueOf(count));
        // The encouraging text is shown only for today; for example a count of 3 fills
        // work_encourage_some with 3, and a count of 0 gives the none text.
        if (incomeDay == 0) {
            encouragingWord.setText(count == 0 ? getString(R.string.work_encourage_none)
                    : getString(R.string.work_encourage_some, count));
        } else {
            encouragingWord.setText("");
        }
        // The header is written only while the list area shows income; for example yesterday with
        // no records shows the yesterday title followed by the no-income text.
        if (showIncome) {
            String title = getString(incomeDay == 0 ? R.string.work_today_income : R.string.work_yesterday_income);
            noOrderOrIncome.setText(payRecords.isEmpty() ? title + getString(R.string.work_no_income) : title);
        }
    }

    /**
     * 没有调用方；工作台没有要它显示的东西
     */
    @Override
    public void showWhat() {

    }

    /* ---------------- FlowHelperView ---------------- */

    @Override
    public void flowHelperShowLoading() {
        showLoading(false);
    }

    @Override
    public void flowHelperHideLoading() {
        hideLoading();
    }

    @Override
    public void doSuccess(int index) {
        // After an accept or reject, whether it succeeded or failed, the order list is reloaded to
        // match the server.
        refreshOrders();
    }

    @Override
    public void doFailed(int index) {
        refreshOrders();
    }

    /* ---------------- 收入 ---------------- */

    /**
     * 取当前选中那天的收入：今日由presenter取；昨日从同一个接口的昨日字段取
     */
    private void loadIncome() {
        // Today's income goes through the presenter, which calls showPayments; yesterday's is read
        // here directly.
        if (incomeDay == 0) {
            presenter.indexPayments(employToken());
        } else {
            loadYesterdayIncome();
        }
    }

    private void loadYesterdayIncome() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // Same endpoint as today's income; this path reads the yesterday fields itself.
        apiService.indexPayments(employToken()).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                stopRefresh();
                if (response.code() != 200) {
                    // A non-200 reply is treated like a network failure and shows the message for
                    // code -100.
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code != 0) {
                    ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, body.code));
                    return;
                }
                // If the driver switched to today while the request was running, the reply is
                // dropped so it does not overwrite today's figures.
                if (incomeDay != 1) {
                    return;
                }
                JsonObject data = body.data.getAsJsonObject();
                List<PayRecord> records = null;
                double total = 0;
                int count = 0;
                // A missing or non-array yesterdayRecords leaves records null, shown as an empty
                // list; a missing total or count stays 0.
                JsonElement je = data.get("yesterdayRecords");
                if (je != null && je.isJsonArray()) {
                    records = new Gson().fromJson(je, new TypeToken<List<PayRecord>>() {
                    }.getType());
                }
                if (data.get("yesterdayTotal") != null) {
                    total = data.get("yesterdayTotal").getAsDouble();
                }
                if (data.get("yesterdayOrderCount") != null) {
                    count = data.get("yesterdayOrderCount").getAsInt();
                }
                showDayIncome(records, total, count);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                stopRefresh();
                ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, -100));
            }
        });
    }

    /**
     * 选中一天：统计和收入列表换成那天的，列表区显示收入；再点已选中的那天回到订单列表
     */
    private void selectDay(int day) {
        // Tapping the day already shown returns to the order list; for example with today's income
        // shown, tapping today shows orders again, while tapping yesterday switches to yesterday's
        // income.
        if (showIncome && incomeDay == day) {
            showIncome = false;
            orderSwipeRefreshLayout.setVisibility(View.VISIBLE);
            incomeSwipeRefreshLayout.setVisibility(View.GONE);
            noOrderOrIncome.setText(getString(orderCount == 0 ? R.string.work_no_orders : R.string.work_today_orders));
            return;
        }
        incomeDay = day;
        showIncome = true;
        // For yesterday the underline moves right by its own width; for today it goes back to 0.
        yes_today_line.setTranslationX(day == 0 ? 0 : yes_today_line.getWidth());
        orderSwipeRefreshLayout.setVisibility(View.GONE);
        incomeSwipeRefreshLayout.setVisibility(View.VISIBLE);
        noOrderOrIncome.setText(getString(day == 0 ? R.string.work_today_income : R.string.work_yesterday_income));
        loadIncome();
    }

    /* ---------------- 点击 ---------------- */

    /**
     * 上班或下班(看司机当前状态)，服务器回来的司机信息存下并刷新按钮
     */
    void startOrOffWork() {
        final DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo == null) {
            return;
        }
        // Same test as the button label: any status other than 1 means this call goes on duty.
        final boolean toWork = driverInfo.status != 1;
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = toWork ? apiService.onWork(driverInfo.employToken) : apiService.offWork(driverInfo.employToken);
        showLoading(false);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 reply goes to onFailure, which hides loading and shows the message for
                // code -100.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                hideLoading();
                NormalBody body = response.body();
                if (body.code == 0) {
                    // The returned driver info is stamped with the current time and stored through
                    // updateBasic before changeDriverStatus redraws the button from the stored
                    // info.
                    DriverInfo info = new Gson().fromJson(body.data, DriverInfo.class);
                    info.updateTime = System.currentTimeMillis();
                    info.updateBasic();
                    changeDriverStatus();
                    ToastUtil.showMessage(WorkActivity.this, getString(toWork ? R.string.work_on_done : R.string.work_off_done));
                } else if (body.code == RetrofitUtils.TOKEN_OUT_DATE_CODE) {
                    // An expired token only sends the token-expired broadcast; no message is shown
                    // here.
                    sendBroadcast(new Intent(RetrofitUtils.TOKEN_OUT_DATE_ACTION));
                } else {
                    ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(WorkActivity.this, RetrofitUtils.codeString(WorkActivity.this, -100));
            }
        });
    }

    /**
     * 收起或展开订单/收入列表，箭头跟着转
     */
    void doXiaLa() {
        // Hides the parent that holds both lists, so folding affects orders and income alike; the
        // arrow turns from 0 to 180 degrees when folding and back when unfolding.
        View listArea = (View) orderSwipeRefreshLayout.getParent();
        if (isFolded) {
            listArea.setVisibility(View.VISIBLE);
            noOrderOrIncome.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(workXiaLa, 180, 0);
        } else {
            listArea.setVisibility(View.GONE);
            noOrderOrIncome.setVisibility(View.GONE);
            ViewUtil.rotateView(workXiaLa, 0, 180);
        }
        isFolded = !isFolded;
    }

    /**
     * 显示或隐藏地图，显示时回到自己的位置
     */
    void onOrOffMap() {
        if (mapLayout.getVisibility() == View.VISIBLE) {
            mapLayout.setVisibility(View.GONE);
            on_off_map.setSelected(false);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            on_off_map.setSelected(true);
            // Showing the map re-centres it and refreshes nearby drivers; hiding it only hides the
            // layout.
            rePosition();
        }
    }

    /**
     * 地图回到最后一次定位的位置，顺便刷新附近的司机
     */
    void rePosition() {
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        // Without any stored fix this only shows a message and neither moves the map nor queries
        // drivers.
        if (lastLoc == null) {
            ToastUtil.showMessage(this, getString(R.string.no_position));
            return;
        }
        changeMapLoc(lastLoc);
        queryNearDrivers();
    }

    void openDrawer() {
        myDrawerLayout.openDrawer(GravityCompat.START);
    }

    void closeMsg() {
        // The bar is hidden only until the next showNotice makes it visible again.
        workMsgLayout.setVisibility(View.GONE);
    }

    void closeDrawerMsg() {
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    void startMessage() {
        // The bar on the screen and the one in the drawer both open the same notice dialog.
        showNoticeDialog();
    }

    void startDrawerMessage() {
        showNoticeDialog();
    }

    /**
     * 显示公告全文
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (noticeResult == null) {
            builder.setTitle(getString(R.string.work_notice)).setMessage(getString(R.string.work_no_notice));
        } else {
            builder.setTitle(StringUtils.isNotBlank(noticeResult.title) ? noticeResult.title : getString(R.string.work_notice))
                    .setMessage(noticeResult.content);
        }
        builder.setPositiveButton(getString(R.string.ok), null).show();
    }

    void yesterdayCon() {
        selectDay(1);
    }

    void todayCon() {
        selectDay(0);
    }

    void startCreate() {
        startActivity(new Intent(this, OrderMakeUpActivity.class));
    }

    void startToCity() {
        startActivity(new Intent(this, WorkLineActivity.class));
    }

    void myBalcnce() {
        // Both the balance entry and the recharge entry open the same pay centre.
        startActivity(new Intent(this, PayCentreActivity.class));
    }

    void toRecharge() {
        startActivity(new Intent(this, PayCentreActivity.class));
    }

    void tixian() {
        // The info dialogs read the stored DriverInfo, and textOf turns null fields into empty
        // text so the formatted message never shows "null".
        DriverInfo d = DriverApp.getInstance().getDriverInfo();
        showInfo(getString(R.string.work_tixian_title),
                getString(R.string.work_tixian_info, Utils.format(d.balance), textOf(d.companyName)));
    }

    void startAccount() {
        DriverInfo d = DriverApp.getInstance().getDriverInfo();
        showInfo(getString(R.string.work_account_title),
                getString(R.string.work_account_info, textOf(d.userName), textOf(d.realName), textOf(d.phone),
                        textOf(d.companyName), textOf(d.carName), textOf(d.carType), textOf(d.carNumber),
                        Utils.format(d.balance)));
    }

    void startPassword() {
        DriverInfo d = DriverApp.getInstance().getDriverInfo();
        showInfo(getString(R.string.work_password_title),
                getString(R.string.work_password_info, textOf(d.userName), textOf(d.companyName)));
    }

    void startQR() {
        DriverInfo d = DriverApp.getInstance().getDriverInfo();
        showInfo(getString(R.string.work_qr_title),
                getString(R.string.work_qr_info, d.id, textOf(d.realName), textOf(d.phone)));
    }

    void startUs() {
        DriverInfo d = DriverApp.getInstance().getDriverInfo();
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showInfo(getString(R.string.work_us_title),
                getString(R.string.work_us_info, getString(R.string.app_name), textOf(versionName), textOf(d.companyName)));
    }

    private String textOf(String s) {
        return s == null ? "" : s;
    }

    private void showInfo(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * 更多：没有别的入口的界面(语音抢单、抢单、附近厕所)
     */
    void startMore() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(getString(R.string.work_more_voice), getString(R.string.work_more_grab),
                        getString(R.string.work_more_wc))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The indexes follow the order of the titles above: voice orders, grab
                        // orders, then toilets nearby.
                        if (index == 0) {
                            startActivity(new Intent(WorkActivity.this, VoiceOrdersActivity.class));
                        } else if (index == 1) {
                            startActivity(new Intent(WorkActivity.this, GrabOrderActivity.class));
                        } else if (index == 2) {
                            startActivity(new Intent(WorkActivity.this, WCActivity.class));
                        }
                    }
                })
                .show();
    }

    void startReferrer() {
        startActivity(new Intent(this, ReferrerActivity.class));
    }

    void startRebate() {
        startActivity(new Intent(this, RebateActivity.class));
    }

    /**
     * 定时发给DirtyReceiver的GRAY_ACTTION，定位服务被杀后由它重新开启
     */
    private PendingIntent grayAlarm() {
        // The same intent, request code 0 and flags give an equal PendingIntent each time, so the
        // cancel in logout matches the alarm set in onCreate; FLAG_UPDATE_CURRENT reuses an
        // existing one, and FLAG_IMMUTABLE is required from Android 12 on.
        Intent intent = new Intent(this, DirtyReceiver.class).setAction(DirtyReceiver.GRAY_ACTTION);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 退出登录：通知服务器，清掉登录状态，取消唤醒定位的闹钟，关闭所有界面回到登录页
     */
    void logout() {
        String token = employToken();
        if (token != null) {
            // The server is told without waiting; the local logout goes ahead whatever the reply
            // is, and with no token the request is skipped.
            RetrofitUtils.createApi(ApiService.class).logout(token).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {

                }
            });
        }
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(grayAlarm());
        // Clearing isLogin marks the session as logged out in the shared preferences.
        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
        editor.putBoolean("isLogin", false);
        editor.apply();
        DriverApp.getInstance().exit();
        startActivity(new Intent(this, LoginActivity.class));
    }
}
