/*
 * Runs one freight order on a map screen: accept or refuse, head to the loading point, load with
 * photos, drive through each waypoint, unload, then go to the fee screen or delete the finished
 * order. The order's stored record (subStatus, loadStatus, pointNo) is re-read at most steps and
 * decides which panel, route, call target and upload apply; allPoints holds the stops with the
 * origin first and the destination last. HYPresenter moves the order between stages and calls back
 * into the show* methods, while picture uploads and some arrivals are sent from here. init has to
 * run before onResume, because showBaseInfo is where baiduMap is created.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.adapter.WayPointAdapter;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.EmResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.NetUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.AlterWayPointActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.PictureSimpleActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.SureMoneyActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.view.UploadReceiptActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.SelectPictureDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ng.max.slideview.SlideView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 货运接单到结束的流程
 */

public class HYFlowActivity extends OrderBaseActivity implements HYContact.View, BaiduMap.OnMarkerClickListener, SlideView.OnSlideCompleteListener {

    /**
     * Status codes sent as "status" in upFile: LOAD_CAR for the origin, XIEHUO for an intermediate
     * drop, TAKE_GOODS for the final point and ARRIVE_DESTINATION for arrival when payment is on
     * receipt. TAKE_GOODS and REQUEST_ALTER_WAY_POINT are both 1, but they are used in different
     * places (an upload field and an activity request code), so they do not clash.
     */
    public static final int ARRIVE_DESTINATION = 3;
    /**
     * Extra keys under which startSureMoneyActivity passes the two order objects to
     * SureMoneyActivity.
     */
    public static final String DYNAMIC_ORDER = "dynamic_order";
    public static final String HY_ORDER = "hy_order";
    public static final int LOAD_CAR = 0;
    /**
     * Request code for AlterWayPointActivity; onActivityResult uses it to reload the stops after
     * they are edited.
     */
    public static final int REQUEST_ALTER_WAY_POINT = 1;
    public static final int TAKE_GOODS = 1;
    public static final int XIEHUO = 2;

    @Bind(R.id.cus_txt)
    TextView cusTxt;
    @Bind(R.id.cus_shou_txt)
    TextView cusShouTxt;
    @Bind(R.id.hy_order_time)
    TextView hy_order_time;
    @Bind(R.id.order_memo)
    TextView order_memo;
    @Bind(R.id.order_memo2)
    TextView order_memo2;
    @Bind(R.id.need_move)
    TextView needMove;

    @Bind(R.id.need_move2)
    TextView needMove2;

    @Bind(R.id.need_huidan)
    TextView needHuidan;
    @Bind(R.id.need_huidan2)
    TextView needHuidan2;

    @Bind(R.id.huikuan_money)
    TextView huikuanMoney;

    @Bind(R.id.huikuan_money2)
    TextView huikuanMoney2;

    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.arrive_freight_layout)
    LinearLayout arriveFreightLayout;
    @Bind(R.id.arrive_freight)
    Button arriveFreight;
    @Bind(R.id.call_client)
    ImageView callClient;

    @Bind(R.id.payment_node)
    TextView payment_node;

    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.begin_title)
    TextView title;

    @Bind(R.id.projected_revenue)
    LinearLayout projectedRevenue;
    @Bind(R.id.upfile_hint_message)
    TextView upfileHintMessage;
    @Bind(R.id.wait_time)
    TextView waitTime;
    @Bind(R.id.budget_pay)
    TextView budgetPay;
    @Bind(R.id.budget_detail)
    TextView budgetDetail;
    /**
     * 滑动按钮（卸货，到达等操作）
     */
    @Bind(R.id.slide_view)
    SlideView slideView;
    @Bind(R.id.finish_unload)
    Button finishUnload;
    @Bind(R.id.time_or_waypoint)
    TextView timeOrWaypoint;
    @Bind(R.id.begin_map)
    MapView map;
    /**
     * 途经点列表
     */
    @Bind(R.id.way_list)
    RecyclerView wayList;
    /**
     * 下拉途经点列表
     */
    @Bind(R.id.way_list_2)
    RecyclerView wayList2;
    /**
     * Rebuilt on every tap of the menu icon, so no popup survives between taps.
     */
    private BeginOrderPopupWindow popupWindow;
    private HYPresenter presenter;
    private BaiduMap baiduMap;
    /**
     * Stops of the order from local storage, indexed the same way as pointNo: index 0 is the
     * loading point and the last index is the destination. It is reloaded in init, onResume and
     * after waypoints are edited, so any adapter built on an older list has to be rebuilt.
     */
    private List<WayPoint> allPoints;
    @Bind(R.id.shade_view)
    FrameLayout shadeView;

    /**
     * 上传发票/交货单的按钮
     */
    @Bind(R.id.upload_img_layout)
    LinearLayout uploadImgLayout;

    /**
     * Seconds part of the wait clock, pushed in by sendWaitSec and reused by travelingChange and
     * waitingChange when they redraw the same text.
     */
    private int waitSec;
    @Bind(R.id.wait_layout_container)
    LinearLayout waitLayoutContainer;
    @Bind(R.id.order_msg_scrollview)
    NestedScrollView orderMsgScrollview;
    @Bind(R.id.hy_order_preference)
    LinearLayout hyOrderPreference;
    @Bind(R.id.hy_order_preference2)
    LinearLayout hyOrderPreference2;

    /**
     * 回单图片选择
     */
    private List<String> selectPictureList = new ArrayList<>();
    /**
     * Picture slots still free out of five. It always equals five minus the number of real
     * pictures in selectPictureList; adding, removing and the reset in upFile keep that true.
     */
    private int pictureCount = 5;
    /**
     * Adapter over selectPictureList itself, so changes to the list show up only after a notify
     * call.
     */
    private BaseQuickAdapter<String, BaseViewHolder> reviewRecyclerViewAdapter;

    @Bind(R.id.review_select_picture)
    RecyclerView reviewSelectPicture;

    /**
     * Seeds the list with the empty placeholder that the adapter draws as the add tile. Real
     * pictures are always inserted before it, so it stays last.
     */
    public HYFlowActivity() {
        selectPictureList.add("");
    }

    /**
     * 货运订单的详细信息
     */
    private HYOrder hyOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // canNext is read from the base class after super.onCreate; when it is false no layout is
        // set and no presenter is made, and the activity closes along with every other order
        // screen.
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole order flow, while the driver is following the map.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//页面不变暗
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        } else {
            setContentView(R.layout.activity_new_freight_flow);
            ButterKnife.bind(this);
            setStateBar();
            init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback fires once the map has loaded, so markers and the route are drawn against a
        // ready map. It does not depend on how far the status dispatch below has got.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hyAddSomeMarkerToMap();
                routeLine();
            }
        });

        // The three records are reloaded on each resume, because other screens and the presenter
        // may have changed them since this activity was last in front.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        // Picks the panel for the stored stage: 0 shows the go-to-loading button, 1 the arrive
        // button, 3 and 5 let the presenter restart driving or waiting with its timers and fee
        // count, and -1 (not yet accepted) hides the call button and draws the full route. Other
        // values leave the screen as showBaseInfo set it.
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.driveChangeuiStarttimerCalcmoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.waitChangeuiStarttimerCalcmoney();
        } else if (dynamicOrder.subStatus == -1) {
            callClient.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(dynamicOrder.getOrderStatusStr());
            hyAddSomeMarkerToMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter stop what it runs while the screen is hidden; onResume starts it
        // again through the status dispatch.
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter, when one was made (not when the order was missing), is released before the
        // base class tears the activity down.
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    private void init() {
        // Loads the order and its stops before the presenter and showBaseInfo use them; both read
        // hyOrder and allPoints directly.
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        presenter = new HYPresenter(this, orderId);
        // Connects the model and this view to the presenter; it must happen before any click
        // handler calls the presenter.
        presenter.setMV(new HYModel(this), this);
        showBaseInfo();
        slideView.setOnSlideCompleteListener(this);
        initReviewRecyclerView();
        initPullRecyclerView();
    }

    /**
     * 先显示拍摄示例：装货时第一张是装车后照片(TYPE_LOADED_GOODS)，之后是发货单(TYPE_SHIPPING_NOTE)；卸货时用布局里的示例。
     * 拍照和从相册选择都打开图片选择器(它自带拍照)
     */
    private void showSelectPictureDialog() {
        // For loading (loadStatus 0) the sample follows the photo count: with only the add tile
        // present, [""] has size 1 and the loaded-goods sample is shown; once one picture exists,
        // [a, ""] has size 2 and the shipping-note sample is shown. For unloading 0 is passed.
        int type = dynamicOrder.loadStatus != 0 ? 0
                : selectPictureList.size() == 1 ? SelectPictureDialog.TYPE_LOADED_GOODS : SelectPictureDialog.TYPE_SHIPPING_NOTE;
        final SelectPictureDialog dialog = new SelectPictureDialog(this, type);
        dialog.setOnSelectPictureListener(new SelectPictureDialog.OnSelectPictureListener() {
            @Override
            public void onClickCamera() {
                dialog.dismiss();
                startSelectPicture();
            }

            @Override
            public void onClickGallery() {
                dialog.dismiss();
                startSelectPicture();
            }
        });
        dialog.show();
    }

    /**
     * 开始选择图片
     */
    private void startSelectPicture(){
        // Stops at five pictures; the selector below is capped at pictureCount, so one pick can
        // never push the total past five.
        if (pictureCount == 0){
            ToastUtil.showMessage(this, "最多只能选择5张图片");
            return;
        }
        // Lets the driver pick up to the free slots, or take a photo in the picker, with
        // compression on. onActivityResult stores each picture's compressed path, so compression
        // has to stay enabled.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(pictureCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5F)
                .setOutputCameraPath("/emdriver")
                .enableCrop(false)
                .compress(true)
                .compressMode(PictureConfig.LUBAN_COMPRESS_MODE)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .previewEggs(false)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and cancelled edits return without RESULT_OK, so they change nothing.
        if (resultCode == RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null && images.size() > 0){
                    // Each picture takes one slot and goes in just before the trailing add tile.
                    // Example: [""] with 5 slots, pick a and b, giving [a, b, ""] with 3 slots.
                    for(LocalMedia localMedia : images){
                        pictureCount--;
                        selectPictureList.add(selectPictureList.size() - 1, localMedia.getCompressPath());
                    }
                    reviewRecyclerViewAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == REQUEST_ALTER_WAY_POINT){
                // Stops are reloaded from storage after editing. wayList2 gets a new adapter
                // because the old one still holds the previous list object; the markers are
                // redrawn to match.
                allPoints = WayPoint.findByOrderId(orderId);
                initPullRecyclerView();
                hyAddSomeMarkerToMap();
                // wayList shows hyOrder.waypoints, not allPoints, so it is only notified here.
                RecyclerView.Adapter adapter = wayList.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                RecyclerView.Adapter wayList2Adapter = wayList2.getAdapter();
                if (wayList2Adapter != null){
                    wayList2Adapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void initPullRecyclerView() {
        wayList2.setLayoutManager(new LinearLayoutManager(this));
        wayList2.setAdapter(new WayPointAdapter(R.layout.hy_item_way_point, allPoints));
    }

    @Bind(R.id.pull_container_layout)
    LinearLayout pullContainerLayout;
    @Bind(R.id.show_waypoint_button)
    ImageView showWaypointButton;
    @Bind(R.id.way_list_2_layout)
    LinearLayout wayList2Layout;

    private boolean showWaypointButtonFlag = false;

    /**
     * 路线下拉列表
     */
    @OnClick(R.id.show_waypoint_button)
    void setShowWaypointButtonClick(){
        // A true flag means the drop-down is collapsed: each tap flips the flag, the arrow icon
        // and whether the container is shown.
        if (showWaypointButtonFlag){
            showWaypointButtonFlag = false;
            showWaypointButton.setImageResource(R.mipmap.pull_img_1);
            pullContainerLayout.setVisibility(View.VISIBLE);
        }else{
            showWaypointButtonFlag = true;
            showWaypointButton.setImageResource(R.mipmap.pull_img);
            pullContainerLayout.setVisibility(View.GONE);
        }
    }

    private void initReviewRecyclerView(){
        // Horizontal strip of chosen pictures followed by the add tile.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reviewSelectPicture.setLayoutManager(linearLayoutManager);
        reviewRecyclerViewAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycle_item_review_picture, selectPictureList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView img = helper.getView(R.id.img);
                ImageView close = helper.getView(R.id.close);
                helper.addOnClickListener(R.id.close);
                // The last position is always the add tile: it shows the add icon with no close
                // button. Every other position loads its picture path, center-cropped.
                if (helper.getLayoutPosition() == (mData.size() - 1)){
                    close.setVisibility(View.GONE);
                    Glide.with(img).load(R.mipmap.select_picture_icon).into(img);
                }else {
                    close.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions().centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(img).load(item).apply(options).into(img);
                }
            }
        };
        reviewSelectPicture.setAdapter(reviewRecyclerViewAdapter);
        ((SimpleItemAnimator)reviewSelectPicture.getItemAnimator()).setSupportsChangeAnimations(false);
        reviewRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add tile reacts to a tap; tapping a picture does nothing.
                if (position == (adapter.getItemCount() - 1)){
                    showSelectPictureDialog();
                }
            }
        });
        reviewRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the close child is clickable, and it is hidden on the add tile, so this
                // removes a real picture and gives its slot back to pictureCount. The picture is
                // taken out of the data list itself, so the view hears of the removal only once.
                adapter.getData().remove(position);
                pictureCount++;
                adapter.notifyItemRemoved(position);
            }
        });
    }

    /**
     * Uploads the chosen pictures for one point of the order. uploadType is the status code sent
     * to the server: startGo sends LOAD_CAR for the start point, finishUnloadClick sends XIEHUO
     * for an intermediate point, and TAKE_GOODS is sent for the final point; onSlideComplete sends
     * ARRIVE_DESTINATION when payment is on receipt. The whole list is passed, including the
     * trailing add entry.
     */
    private Observable<String> upFile(List<String> files, int uploadType, long wayPointId){
        // Each field is sent as its own multipart text body next to the picture files. The
        // waypoint id ties the pictures to one stop of the order.
        Map<String, RequestBody> parameters = new HashMap<>();
        parameters.put("orderId", NetUtils.convertToRequestBody(String.valueOf(hyOrder.orderId)));
        parameters.put("status", NetUtils.convertToRequestBody(String.valueOf(uploadType)));
        parameters.put("appKey", NetUtils.convertToRequestBody("YOUR_APP_KEY"));
        parameters.put("employToken",  NetUtils.convertToRequestBody(DriverApp.getInstance().getDriverInfo().employToken));
        parameters.put("waypointId", NetUtils.convertToRequestBody(String.valueOf(wayPointId)));
        List<MultipartBody.Part> parts = NetUtils.filesToMultipartBodyParts("files", files);
        // The upload runs on the IO scheduler and its result arrives on the main thread, so the
        // doOnNext below can touch the adapter.
        return Api.getInstance().apiDj.uploadReceipt(parameters, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<EmResult<String>, String>() {
                    @Override
                    public String call(EmResult<String> stringEmResult) {
                        return stringEmResult.getData();
                    }
                }).doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // After a successful upload the strip goes back to just the add tile with
                        // five free slots, ready for the next stop. On failure the chosen pictures
                        // are kept so the upload can be retried.
                        selectPictureList.clear();
                        selectPictureList.add("");
                        pictureCount = 5;
                        reviewRecyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void showBaseInfo() {
        title.setText(dynamicOrder.getOrderStatusStr());
        // With payment on shipping (paymentNode 0), the slider's left text is centered; the
        // mileage text that the slider shows under pay on receipt is set to empty in that case.
        if (hyOrder.paymentNode == 0){
            slideView.setLeftTextViewToCenter();
        }
        // Sets the whole screen for the stored stage. The same view groups are also set by the
        // show* callbacks that the presenter calls on later changes, so a new stage panel has to
        // be set in both places.
        switch (dynamicOrder.subStatus) {
            case 0:
                orderMsgScrollview.setVisibility(View.VISIBLE);
                showOrderMsg();
                waitLayoutContainer.setVisibility(View.GONE);
                beginGO.setVisibility(View.VISIBLE);
                jiedanLayout.setVisibility(View.GONE);
                finishUnload.setVisibility(View.GONE);
                arriveFreightLayout.setVisibility(View.GONE);
                notTimeLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.GONE);
                shadeView.setVisibility(View.VISIBLE);
                finishUnload.setVisibility(View.GONE);
                break;
            case -1:
                orderMsgScrollview.setVisibility(View.VISIBLE);
                showOrderMsg();
                waitLayoutContainer.setVisibility(View.GONE);
                beginGO.setVisibility(View.GONE);
                jiedanLayout.setVisibility(View.VISIBLE);
                arriveFreightLayout.setVisibility(View.GONE);
                notTimeLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.GONE);
                shadeView.setVisibility(View.VISIBLE);
                finishUnload.setVisibility(View.GONE);
                finishUnload.setVisibility(View.GONE);
                break;
            case 3://行进中
                orderMsgScrollview.setVisibility(View.GONE);
                waitLayoutContainer.setVisibility(View.GONE);
                beginGO.setVisibility(View.GONE);
                jiedanLayout.setVisibility(View.GONE);
                arriveFreightLayout.setVisibility(View.GONE);
                notTimeLayout.setVisibility(View.GONE);
                finishUnload.setVisibility(View.GONE);
                slideView.setVisibility(View.VISIBLE);
                shadeView.setVisibility(View.GONE);
                finishUnload.setVisibility(View.GONE);
                wayList2Layout.setVisibility(View.VISIBLE);
                break;
            // Stages 4, 6 and 8 belong to later screens (fee confirmation and receipt upload);
            // this activity shows an error and closes.
            case 4:
            case 6:
            case 8:
                ToastUtil.showMessage(this, "订单状态错误");
                this.finish();
                break;
            case 5:
                orderMsgScrollview.setVisibility(View.GONE);
                waitLayoutContainer.setVisibility(View.VISIBLE);
                // loadStatus 0 means the driver is still at the loading point, so the estimated
                // revenue and the upload panel show. loadStatus 1 means the goods are on board;
                // the upload panel then shows only at the last stop. Example with 4 stops: pointNo
                // 3 shows it, pointNo 2 hides it.
                if (dynamicOrder.loadStatus == 0){
                    projectedRevenue.setVisibility(View.VISIBLE);
                    uploadImgLayout.setVisibility(View.VISIBLE);
                }else if (dynamicOrder.loadStatus == 1){
                    projectedRevenue.setVisibility(View.GONE);
                    if (dynamicOrder.pointNo >= (allPoints.size() - 1)){
                        uploadImgLayout.setVisibility(View.VISIBLE);
                    }else{
                        uploadImgLayout.setVisibility(View.GONE);
                    }
                }
                beginGO.setVisibility(View.GONE);
                jiedanLayout.setVisibility(View.GONE);
                arriveFreightLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.GONE);
                shadeView.setVisibility(View.VISIBLE);
                if (dynamicOrder.loadStatus == 0) {
                    projectedRevenue.setVisibility(View.VISIBLE);
                    notTimeLayout.setVisibility(View.VISIBLE);
                    finishUnload.setVisibility(View.GONE);
                } else if (dynamicOrder.loadStatus == 1) {
                    projectedRevenue.setVisibility(View.GONE);
                    notTimeLayout.setVisibility(View.GONE);
                    finishUnload.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // pointNo 0 is the loading stage: while waiting (5) the origin address shows, otherwise
        // the order time does. After that the text is the stop being waited at (5) or the next
        // stop being driven to.
        if (dynamicOrder.pointNo == 0){
            if (dynamicOrder.subStatus == 5){
                hy_order_time.setText(allPoints.get(0).address);
                timeOrWaypoint.setText("始发地");
            }else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE);
                hy_order_time.setText(simpleDateFormat.format(hyOrder.time));
            }
        }else{
            int shownPointNo;
            if (dynamicOrder.subStatus == 5){
                shownPointNo = dynamicOrder.pointNo;
            }else {
                shownPointNo = dynamicOrder.pointNo + 1;
            }
            cusShouTxt.setText("收货人");
            // Example with 4 stops while driving: pointNo 1 shows waypoint 2 (1 < 2), and pointNo
            // 2 targets index 3 and is labeled destination.
            if (dynamicOrder.pointNo < (allPoints.size() - 2)){
                timeOrWaypoint.setText("途径点" + shownPointNo);
            }else {
                timeOrWaypoint.setText("目的地");
            }
            // shownPointNo is pointNo or pointNo + 1, so pointNo has to stay below
            // allPoints.size() - 1 while driving, or this read goes past the list.
            WayPoint wayPoint = allPoints.get(shownPointNo);
            hy_order_time.setText(wayPoint.address);
            if (StringUtils.isNotBlank(wayPoint.contacts)){
                cusTxt.setText(wayPoint.contacts);
            }else {
                cusTxt.setText("");
            }
        }
        // The hint asks for loading photos (shipping note optional) before loading and for
        // unloading photos and receipt after.
        if (dynamicOrder.loadStatus == 0){
            upfileHintMessage.setText("为了保障司机的权益及货物安全,避免客户投诉,请拍摄并上传装车后照片及发货单(发货单非必传)");
        }else {
            upfileHintMessage.setText("为了保障司机的权益及货物安全,避免客户投诉,请拍摄并上传卸货后的照片及收货单");
        }
        // The map object is first obtained here, which is why onResume can only use baiduMap after
        // init has run.
        initBaiduMap();

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow(BaseOrderPresenter.HUOYUN);
                popupWindow.show(v);
            }
        });
        map.showZoomControls(false);
    }

    @Override
    public void showToAppointLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(dynamicOrder.orderId, dynamicOrder.orderType);
        title.setText(dynamicOrder.getOrderStatusStr());
        orderMsgScrollview.setVisibility(View.VISIBLE);
        showOrderMsg();
        waitLayoutContainer.setVisibility(View.GONE);
        beginGO.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.VISIBLE);
        notTimeLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        shadeView.setVisibility(View.VISIBLE);
        finishUnload.setVisibility(View.GONE);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    private void showOrderMsg() {
        cusTxt.setText(hyOrder.passengerName);
        order_memo.setText(hyOrder.passengerPhone);
        // Set when any of moving help, paper receipt, cash collection or a memo applies; it
        // decides whether both preference boxes show.
        boolean hasPreference = false;
        // Each flag drives a pair of views, one in the order panel and one in the "2" copy, so the
        // two always show the same preferences.
        if (hyOrder.flitting) {
            hasPreference = true;
            needMove.setVisibility(View.VISIBLE);
            needMove2.setVisibility(View.VISIBLE);

        } else {
            needMove.setVisibility(View.GONE);
            needMove2.setVisibility(View.GONE);
        }

        if (hyOrder.receipt) {
            hasPreference = true;
            needHuidan.setVisibility(View.VISIBLE);
            needHuidan2.setVisibility(View.VISIBLE);

        } else {
            needHuidan.setVisibility(View.GONE);
            needHuidan2.setVisibility(View.GONE);
        }

        if (hyOrder.receivedPay) {
            hasPreference = true;
            // Formats the amount to collect to two decimals, for example 150 gives "需要回款¥150.00".
            huikuanMoney.setText(String.format(Locale.CHINA, "需要回款¥%.2f", hyOrder.payMount));
            huikuanMoney2.setText(String.format(Locale.CHINA, "需要回款¥%.2f", hyOrder.payMount));

            huikuanMoney.setVisibility(View.VISIBLE);
            huikuanMoney2.setVisibility(View.VISIBLE);
        } else {
            huikuanMoney.setVisibility(View.GONE);
            huikuanMoney2.setVisibility(View.GONE);
        }

        // The memo replaces the text set above, or the row is hidden when the memo is empty.
        if (TextUtils.isEmpty(hyOrder.memo)) {
            order_memo.setVisibility(View.GONE);
            order_memo2.setVisibility(View.GONE);
        } else {
            hasPreference = true;
            order_memo.setVisibility(View.VISIBLE);
            order_memo2.setVisibility(View.VISIBLE);

            order_memo.setText(hyOrder.memo);
            order_memo2.setText(hyOrder.memo);
        }
        if (hasPreference) {
            hyOrderPreference.setVisibility(View.VISIBLE);
            hyOrderPreference2.setVisibility(View.VISIBLE);
        } else {
            hyOrderPreference.setVisibility(View.GONE);
            hyOrderPreference2.setVisibility(View.GONE);
        }

        // 0 is payment at shipping and 1 is payment at receipt; any other value leaves the text
        // unchanged.
        if (hyOrder.paymentNode == 0) {
            payment_node.setText("发货时付款");
        } else if (hyOrder.paymentNode == 1) {
            payment_node.setText("收货时付款");
        }
        wayList.setLayoutManager(new LinearLayoutManager(this));
        wayList.setHasFixedSize(true);
        // Nested scrolling is off so the stop list scrolls with the surrounding NestedScrollView
        // instead of by itself.
        wayList.setNestedScrollingEnabled(false);
        wayList.setAdapter(new WayPointAdapter(R.layout.hy_item_way_point, hyOrder.waypoints));

        budgetPay.setText("¥" + hyOrder.budgetPay);
        // Example: start 20, 5.5 km for 11, 15 minutes for 3 gives "起步价¥20.00+里程费(5.50KM)¥11.00"
        // and "行驶时间(15分钟)¥3.00" on the next line. For %d to format, travelTime has to be an
        // integer type.
        budgetDetail.setText(String.format(Locale.CHINA, "起步价¥%.2f+里程费(%.2fKM)¥%.2f\n行驶时间(%d分钟)¥%.2f",
                hyOrder.startPrice, hyOrder.mileage, hyOrder.mileagePrice, hyOrder.travelTime, hyOrder.runTimePrice));
    }

    @Override
    public void onSlideComplete(SlideView slideView) {
        // Completing the slide means arriving at the next stop, so the drop-down stop list is
        // hidden.
        wayList2Layout.setVisibility(View.GONE);
        // Payment on receipt: if the next stop is the destination (pointNo >= size - 2), the
        // pictures are uploaded as an arrival at the last stop and the wait layout follows through
        // arriveJingSuc. Otherwise the presenter reports arrival at stop pointNo + 1.
        if (hyOrder.paymentNode == 1){
            if (dynamicOrder.pointNo >= (allPoints.size() - 2)){
                upfileHintMessage.setText("为了保障司机的权益及货物安全,避免客户投诉,请拍摄并上传卸货后的照片及收货单");
                upFile(selectPictureList, ARRIVE_DESTINATION, allPoints.get(allPoints.size() - 1).id).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        arriveJingSuc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(HYFlowActivity.this, "上传失败");
                    }
                });
            }else {
                // The record is reloaded so a second slide after an arrival is already saved is
                // caught instead of reporting the destination twice.
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                if (dynamicOrder.pointNo >= allPoints.size() - 1){
                    ToastUtil.showMessage(this, "不能重复到达目的地");
                }else {
                    WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
                    presenter.arriveJingPoint(wayPoint.id);
                }
            }
        }else if (hyOrder.paymentNode == 0){
            // Payment on shipping and the next stop is the destination. With a paper receipt, the
            // stage becomes 8 and receipt upload moves to another screen. Without one, the
            // pictures go up as TAKE_GOODS and the order is removed locally.
            if (dynamicOrder.pointNo >= (allPoints.size() - 2)){
                upfileHintMessage.setText("为了保障司机的权益及货物安全,避免客户投诉,请拍摄并上传卸货后的照片及收货单");
                Long lastWayPointId = allPoints.get(allPoints.size() - 1).id;
                showLoading(false);
                if (hyOrder.receipt) {
                    dynamicOrder.subStatus = 8;
                    dynamicOrder.updateStatus();
                    Intent intent = new Intent(HYFlowActivity.this,UploadReceiptActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("lastWayPointId", lastWayPointId);
                    startActivity(intent);
                    finish();
                } else {
                    upFile(selectPictureList, TAKE_GOODS, lastWayPointId).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            hideLoading();
                            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                            // On success the local order and everything tied to it are deleted,
                            // then all order screens close, which ends the flow.
                            if (dynamicOrder != null) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            } else {
                                ToastUtil.showMessage(HYFlowActivity.this, "订单信息被删除");
                            }
                            AppManager.getAppManager().finishAllOrderActivity();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            throwable.printStackTrace();
                        }
                    });
                }
            }else {
                // Payment on shipping at an intermediate stop: no wait and no unload step here.
                // The driving layout stays up and the arrival is sent straight to the server for
                // stop pointNo + 1.
                orderMsgScrollview.setVisibility(View.GONE);
                waitLayoutContainer.setVisibility(View.GONE);
                beginGO.setVisibility(View.GONE);
                jiedanLayout.setVisibility(View.GONE);
                arriveFreightLayout.setVisibility(View.GONE);
                notTimeLayout.setVisibility(View.GONE);
                slideView.setVisibility(View.VISIBLE);
                shadeView.setVisibility(View.GONE);
                finishUnload.setVisibility(View.GONE);
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
                showLoading(false);
                Api.getInstance().apiWx.hyReach(orderId, wayPoint.id, "YOUR_APP_KEY")
                        .map(new HttpResultFunc<>(this)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                hideLoading();
                                // pointNo is capped at the last index and saved. Example with 4
                                // stops: reaching index 1 gives pointNo 1, 1 < 2, so the slider
                                // reads waypoint 2. Reaching index 2 gives pointNo 2, which is not
                                // below 2, so the slider reads destination.
                                if (dynamicOrder.pointNo < (allPoints.size() - 1)) {
                                    dynamicOrder.pointNo = dynamicOrder.pointNo + 1;
                                }
                                dynamicOrder.updatePointNo();
                                if (dynamicOrder.pointNo < (allPoints.size() - 2)) {
                                    if (hyOrder.paymentNode == 1){
                                        // The mileage is shown in kilometers to two decimals, for
                                        // example 12340 gives "行驶12.34km". For %.2f to format, the
                                        // division has to yield a floating value.
                                        slideView.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1)
                                                , String.format(Locale.CHINESE, "行驶%.2fkm", dynamicOrder.mileage / 1000));
                                    }else {
                                        slideView.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1)
                                                , "");
                                    }
                                    timeOrWaypoint.setText("途径点" + (dynamicOrder.pointNo + 1));
                                } else {
                                    if (hyOrder.paymentNode == 1){
                                        slideView.setText(getResources().getString(R.string.arrive_end)
                                                , String.format(Locale.CHINESE, "行驶%.2fkm", dynamicOrder.mileage / 1000));
                                    }else {
                                        slideView.setText(getResources().getString(R.string.arrive_end)
                                                ,"");
                                    }
                                    timeOrWaypoint.setText("目的地");
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                hideLoading();
                            }
                        });
            }
        }
    }

    /**
     * 卸货完成
     */
    @OnClick(R.id.finish_unload)
    void finishUnloadClick() {
        // The pictures belong to the stop being waited at (index pointNo). Only pay on receipt is
        // handled; with payment on shipping the button does nothing.
        Long waypointId = allPoints.get(dynamicOrder.pointNo).id;
        if (hyOrder.paymentNode == 1){
            // Not the last point yet: the pictures are uploaded as XIEHUO, then driving resumes
            // toward the next point.
            if (dynamicOrder.pointNo < (allPoints.size() - 1)){
                showLoading(false);
                upFile(selectPictureList, XIEHUO, waypointId).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //进入开始移动状态
                        hideLoading();
                        wayList2Layout.setVisibility(View.VISIBLE);
                        presenter.middleStart(true);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                    }
                });
            }else {
                wayList2Layout.setVisibility(View.GONE);
                // A size below 2 means only the add tile is present, so an order that needs a
                // paper receipt cannot finish without at least one picture.
                if (hyOrder.receipt && selectPictureList.size() < 2){
                    ToastUtil.showMessage(this, getString(R.string.select_pictrue_alert_msg));
                }else{
                    showLoading(false);
                    upFile(selectPictureList, TAKE_GOODS, waypointId).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            hideLoading();
                            // The last stop is unloaded, so the fare is settled on the fee screen.
                            startSureMoneyActivity();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            throwable.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    /**
     * 点击到达
     */
    @OnClick(R.id.arrive_freight)
    void arriveAppointBtnClick() {
        presenter.arriveAppoint();
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.call_client)
    void callClient() {
        String phone;
        // Stops are read fresh from storage rather than taken from allPoints.
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);

        // Before and around acceptance the customer's own phone is used; on the way to loading
        // (1), the origin's contact.
        if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == 7) {
            phone = hyOrder.passengerPhone;
        } else if (dynamicOrder.subStatus == 1) {
            phone = points.get(0).phone;
        } else if (dynamicOrder.subStatus == 3) {//行驶中
            // While driving, the next stop's contact is called, clamped to the last stop. Example
            // with 3 stops and pointNo 2: 3 >= 3, so the last stop's phone is used.
            if (dynamicOrder.pointNo + 1 >= points.size()) {
                phone = points.get(points.size() - 1).phone;
            } else {
                phone = points.get(dynamicOrder.pointNo + 1).phone;
            }
        } else if (dynamicOrder.subStatus == 5) {
            // While waiting after loading, the current stop's contact is called; before loading,
            // the origin's.
            if (dynamicOrder.loadStatus == 1) {
                if (dynamicOrder.pointNo >= points.size()) {
                    phone = points.get(points.size() - 1).phone;
                } else {
                    phone = points.get(dynamicOrder.pointNo).phone;
                }
            } else {
                phone = points.get(0).phone;
            }
        }else {
            phone = null;
        }
        // Any stage not listed, or a stop with no phone, falls back to the origin contact.
        if (StringUtils.isBlank(phone)) {
            phone = points.get(0).phone;
        }

        Utils.call(this, phone);
    }

    /**
     * 查看回单截图
     */
    @OnClick(R.id.upload_img_layout)
    void lookSimple(){
        Intent intent = new Intent(this, PictureSimpleActivity.class);
        this.startActivity(intent);
    }

    /**
     * 点击出发（装货完成）
     */
    @OnClick(R.id.show_appoint_time)
    void startGo() {
        // Pay on receipt: with at least one picture (the list holds more than the add tile), the
        // photos are uploaded against the origin, the goods are marked loaded, and driving starts.
        // With no picture, driving starts without an upload or a change to loadStatus here.
        if (hyOrder.paymentNode == 1){
            if (selectPictureList.size() > 1){
                showLoading(false);
                upFile(selectPictureList, LOAD_CAR, allPoints.get(0).id).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideLoading();
                        dynamicOrder.loadStatus = 1;
                        dynamicOrder.updateLoadStatus();
                        presenter.runBeforeDrive();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(HYFlowActivity.this, "上传失败");
                        hideLoading();
                    }
                });
            }else{
                presenter.runBeforeDrive();
            }
        }else {
            // Payment on shipping: loading photos are always uploaded, then the fee screen opens,
            // since payment is due at departure.
            showLoading(false);
            upFile(selectPictureList, LOAD_CAR, allPoints.get(0).id).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    hideLoading();
                    startSureMoneyActivity();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtil.showMessage(HYFlowActivity.this, "上传失败");
                    hideLoading();
                }
            });
        }
    }

    private void startSureMoneyActivity(){
        // Wait time is settled and the presenter's timers stop before the fee screen, so nothing
        // keeps counting after this screen closes.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
        presenter.onPause();
        //计算费用进入下一界面
        dynamicOrder.subStatus = 4;
        dynamicOrder.updateStatus();
        // Created only for what its constructor does with the order id and type; the instance is
        // not kept.
        new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);

        Intent intent = new Intent(this, SureMoneyActivity.class);
        intent.putExtra(HY_ORDER, hyOrder);
        intent.putExtra(DYNAMIC_ORDER, dynamicOrder);
        intent.putExtra("orderId", dynamicOrder.orderId);
        intent.putExtra("orderType", dynamicOrder.orderType);
        startActivity(intent);
        // This screen is closed so going back does not return to an order that has moved on.
        finish();
    }

    /**
     * 修改途经点
     */
    @OnClick({R.id.alter_way_point, R.id.alter_way_point_2})
    void alterWayPoint() {
        Intent intent = new Intent(this, AlterWayPointActivity.class);
        intent.putExtra("orderId",dynamicOrder.orderId);
        intent.putExtra("orderType",dynamicOrder.orderType);
        startActivityForResult(intent, REQUEST_ALTER_WAY_POINT);
    }

    @Override
    public void startService() {
        // Called by the presenter when driving begins: the goods are marked loaded and saved, the
        // revenue estimate is hidden, and the stop list opens.
        dynamicOrder.loadStatus = 1;
        dynamicOrder.updateLoadStatus();
        projectedRevenue.setVisibility(View.GONE);
        wayList2Layout.setVisibility(View.VISIBLE);
    }

    /**
     * 接单
     */
    @OnClick(R.id.jiedan_layout)
    void jiedan() {
        presenter.acceptOrder();
    }

    /**
     * 拒单
     */
    @OnClick(R.id.refuse_layout)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The remark typed in the dialog goes with the refusal; tapping outside dismisses
                // the dialog without refusing.
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog dialog = inputBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 去装货（前往装货地）
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    /**
     * 导航
     */
    @OnClick({R.id.navigation_layout, R.id.navigation_layout_2})
    void navigation(View view) {
        WayPoint toPoint = null;
        // Before loading, the target is the origin built from the order's start fields. While
        // driving, it is the next stop, clamped to the last. Any other stage has no target and
        // shows an invalid-place message.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPoint = new WayPoint();
            toPoint.address = hyOrder.fromPlace;
            toPoint.lat= hyOrder.startLat;
            toPoint.lng= hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            WayPoint wayPoint;
            if (dynamicOrder.pointNo + 1 >= allPoints.size()) {
                wayPoint = allPoints.get(allPoints.size() - 1);
            } else {
                wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
            }
            toPoint = new WayPoint();
            toPoint.address = wayPoint.address;
            toPoint.lng = wayPoint.lng;
            toPoint.lat = wayPoint.lat;
        }
        if (toPoint != null) {
            SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The start of navigation is the app's last stored location, passed along with the
            // target coordinates to the navigation chooser.
            bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bundle.putDouble("endLat", toPoint.lat);
            bundle.putDouble("endLng", toPoint.lng);
            selectDaohangDialog.setToPlace(toPoint.address);
            selectDaohangDialog.setContext(this);
            selectDaohangDialog.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(this.getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @Override
    public void expandOrCollsSubInfo(boolean expand) {

    }

    @Override
    public void showToAppointBtn() {
        title.setText(dynamicOrder.getOrderStatusStr());
        orderMsgScrollview.setVisibility(View.VISIBLE);
        showOrderMsg();
        waitLayoutContainer.setVisibility(View.GONE);
        beginGO.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        shadeView.setVisibility(View.VISIBLE);
        // The map is cleared and redrawn for the new stage; hyAddSomeMarkerToMap also plans the
        // route for the current status.
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showRunOrWaitLayout() {
        // The status the presenter just saved is read back so the title and panels match it.
        dynamicOrder = DynamicOrder.findByIDAndType(dynamicOrder.orderId, dynamicOrder.orderType);
        title.setText(dynamicOrder.getOrderStatusStr());
        presenter.runBeforeWait();
        waitLayoutContainer.setVisibility(View.VISIBLE);
        if (dynamicOrder.loadStatus == 0) {
            uploadImgLayout.setVisibility(View.VISIBLE);
            projectedRevenue.setVisibility(View.VISIBLE);
            hy_order_time.setText(allPoints.get(0).address);
            timeOrWaypoint.setText("始发地");
        }else if (dynamicOrder.loadStatus == 1){
            projectedRevenue.setVisibility(View.GONE);
            // In this callback the upload panel for loaded goods already shows when the
            // destination is the next stop (pointNo >= size - 2). arriveJingSuc and showWaitLayout
            // use size - 1 instead.
            if (dynamicOrder.pointNo >= (allPoints.size() - 2)){
                uploadImgLayout.setVisibility(View.VISIBLE);
            }else {
                uploadImgLayout.setVisibility(View.GONE);
            }
        }
        beginGO.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        shadeView.setVisibility(View.VISIBLE);
        if (dynamicOrder.loadStatus == 0) {
            notTimeLayout.setVisibility(View.VISIBLE);
            finishUnload.setVisibility(View.GONE);
        } else if (dynamicOrder.loadStatus == 1) {
            notTimeLayout.setVisibility(View.GONE);
            finishUnload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTaxiLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(dynamicOrder.orderId, dynamicOrder.orderType);
        title.setText(dynamicOrder.getOrderStatusStr());
        waitLayoutContainer.setVisibility(View.GONE);
        beginGO.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        shadeView.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        shadeView.setVisibility(View.GONE);
        finishUnload.setVisibility(View.GONE);
        // The slider names the stop being driven to: waypoint pointNo + 1 while that is an
        // intermediate stop, or the destination. Under payment on shipping the mileage text is
        // left empty.
        if (dynamicOrder.pointNo < (allPoints.size() - 2)) {
            if (hyOrder.paymentNode == 1){
                slideView.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1)
                        , String.format(Locale.CHINESE, "行驶%.2fkm", dynamicOrder.mileage / 1000));
            }else {
                slideView.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1)
                        , "");
            }
            timeOrWaypoint.setText("途径点"+(dynamicOrder.pointNo + 1));
        } else {
            if (hyOrder.paymentNode == 1){
                slideView.setText(getResources().getString(R.string.arrive_end)
                        , String.format(Locale.CHINESE, "行驶%.2fkm", dynamicOrder.mileage / 1000));
            }else {
                slideView.setText(getResources().getString(R.string.arrive_end),"");
            }
            timeOrWaypoint.setText("目的地");
        }
        // Reads the next stop for its consignee and address, so pointNo has to stay below
        // allPoints.size() - 1 while driving.
        WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
        cusShouTxt.setText("收货人");
        if (!TextUtils.isEmpty(wayPoint.contacts)) {
            cusTxt.setText(wayPoint.contacts);
        }else{
            cusTxt.setText("");
        }
        hy_order_time.setText(wayPoint.address);

        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(dynamicOrder.orderId, dynamicOrder.orderType);
        //司机点击到达，等待装货
        orderMsgScrollview.setVisibility(View.GONE);
        waitLayoutContainer.setVisibility(View.VISIBLE);
        if (dynamicOrder.loadStatus == 0){
            uploadImgLayout.setVisibility(View.VISIBLE);
            projectedRevenue.setVisibility(View.VISIBLE);
        }else if (dynamicOrder.loadStatus == 1){
            projectedRevenue.setVisibility(View.GONE);
            if (dynamicOrder.pointNo >= (allPoints.size() - 1)){
                uploadImgLayout.setVisibility(View.VISIBLE);
            }else {
                uploadImgLayout.setVisibility(View.GONE);
            }
        }
        beginGO.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        // Unlike the other stage panels, the shade is hidden here while waiting.
        shadeView.setVisibility(View.GONE);
        if (dynamicOrder.loadStatus == 0) {
            notTimeLayout.setVisibility(View.VISIBLE);
            finishUnload.setVisibility(View.GONE);
        } else if (dynamicOrder.loadStatus == 1) {
            notTimeLayout.setVisibility(View.GONE);
            finishUnload.setVisibility(View.VISIBLE);
        }
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void changeEndSuc() {

    }

    @Override
    public void travelingChange() {
        // Fees are recalculated and saved before the record is reloaded, so the redraw uses the
        // fresh wait time.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // waitedTime is split into hours and minutes, and the seconds come from waitSec. Example:
        // waitedTime 75 with waitSec 9 gives "01:15:09".
        waitTime.setText(String.format(Locale.CHINA, "%s:%s:%s"
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime / 60)
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime % 60)
                , Utils.getFormatNumber("00", waitSec)));
    }

    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        waitTime.setText(String.format(Locale.CHINA, "%s:%s:%s"
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime / 60)
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime % 60)
                , Utils.getFormatNumber("00", waitSec)));
    }

    @Override
    public void initCheating() {

    }

    @Override
    public void showMileageTop() {

    }

    @Override
    public void showFeeTop() {

    }


    @Override
    public void sendWaitSec(int sec) {
        // Kept so that later redraws from travelingChange or waitingChange show the same seconds.
        waitSec = sec;
        waitTime.setText(String.format(Locale.CHINA, "%s:%s:%s"
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime / 60)
                , Utils.getFormatNumber("00", dynamicOrder.waitedTime % 60)
                , Utils.getFormatNumber("00", sec)));
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // The base class handles the new location first; this override only updates the map and
        // the wait text.
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).build();

            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                    .fromResource(R.mipmap.zhuanche_marker_icon));
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(configuration);
            //行驶或等待中，地图跟随定位
            if (dynamicOrder.subStatus == 3 ||  dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        // Runs on every location update, so the fee calculation and the wait clock are refreshed
        // as often as positions arrive.
        travelingChange();
    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        // This activity handles marker taps through onMarkerClick, and the map's own location
        // arrow is turned on.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    private void routeLineToEndPassStart() {
        // With no stored location no route is planned.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            // An end of (0, 0) means the order has no destination, so the route goes to the
            // origin. Otherwise it passes every stop except the last. Example with 3 stops: pass 0
            // and 1, end at the order's end point.
            if (hyOrder.endLat != 0D && hyOrder.endLng != 0D) {
                List<PlanNode> passBy = new ArrayList<>();
                for (int i=0; i <allPoints.size(); i++){
                        if (i != (allPoints.size() - 1)){
                            WayPoint wayPoint = allPoints.get(i);
                            passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                        }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));

            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToEnd() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (loc != null) {
            LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(latlng));
            if (hyOrder.endLat != 0D && hyOrder.endLng != 0D) {
                List<PlanNode> passBy = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++){
                    // Only stops still ahead are passed. Example with 5 stops and pointNo 1: pass
                    // 2 and 3, then end.
                    if (i > dynamicOrder.pointNo && i != (allPoints.size() - 1)){
                        WayPoint wayPoint = allPoints.get(i);
                        passBy.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(passBy);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLine(){
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Chooses the route for the stage: the full trip for 0 and -1, the origin for 1, and the
        // remaining stops for 3 and 5. Other stages draw no route.
        if(dynamicOrder.subStatus == 0){
            routeLineToEndPassStart();
        }else if(dynamicOrder.subStatus == 1){
            routeLineToStart();
        }else if (dynamicOrder.subStatus == 3){
            routeLineToEnd();
        }else if (dynamicOrder.subStatus == 5){
            routeLineToEnd();
        }else if(dynamicOrder.subStatus == -1){
            routeLineToEndPassStart();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        List<WayPoint> points = WayPoint.findByOrderId(orderId);
        // zIndex marks what each marker is: 1 is the origin, 2 the destination, and i + 2 the
        // waypoint at index i. Example: waypoint 1 has zIndex 3 and maps back to allPoints index
        // 1.
        if (marker.getZIndex() == 1) {
            for (WayPoint point : points) {
                // Origin and destination are found by their sequence in freshly loaded stops; the
                // destination is the stop whose sequence is size - 1.
                if (point.sequence == 0) {
                    showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint point : points) {
                if (point.sequence == (points.size() - 1)) {
                    showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= allPoints.size()) {
            WayPoint point = allPoints.get(marker.getZIndex() - 2);
            showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
        }
        return false;
    }

    private void hyAddSomeMarkerToMap(){
        // Everything is cleared first, so calling this again does not stack markers or old routes.
        baiduMap.clear();
        // Reads the app's last stored location without checking it, both for the arrow and for the
        // bounds below.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(loc.getLatitude())
                .longitude(loc.getLongitude())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(loc.getDirection()).build();
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
                .fromResource(R.mipmap.zhuanche_marker_icon));
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(configuration);
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
        OverlayOptions startOption = new MarkerOptions()
                .position(new LatLng(hyOrder.startLat, hyOrder.startLng))
                .icon(startIcon)
                .zIndex(1);
        baiduMap.addOverlay(startOption);

        // The destination marker is drawn only when end coordinates are set; (0, 0) is treated as
        // none.
        if (hyOrder.endLat != 0D && hyOrder.endLng != 0D) {
            BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
            OverlayOptions endOption = new MarkerOptions()
                    .position(new LatLng(hyOrder.endLat, hyOrder.endLng))
                    .icon(endIcon)
                    .zIndex(2);
            baiduMap.addOverlay(endOption);
        }
        List<LatLng> latlngs = new ArrayList<>();

        for (int i=0; i < allPoints.size(); i++){
            // The origin and destination have their own markers, so only intermediate stops get a
            // numbered marker. Its label is the stop's index in allPoints.
            if ((i != 0) && (i != (allPoints.size() - 1))){
                WayPoint wayPoint = allPoints.get(i);
                View jingIcon = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                TextView jingSort = jingIcon.findViewById(R.id.jing_number);
                jingSort.setText(""+i);
                BitmapDescriptor jingBitmap =  BitmapDescriptorFactory.fromView(jingIcon);
                MarkerOptions opJing = new MarkerOptions()
                        .position(new LatLng(wayPoint.lat, wayPoint.lng))
                        .icon(jingBitmap)
                        .zIndex(i+2);
                baiduMap.addOverlay(opJing);

                latlngs.add(new LatLng(wayPoint.lat, wayPoint.lng));

            }
        }
        latlngs.add(new LatLng(hyOrder.startLat,hyOrder.startLng));
        if (hyOrder.endLat != 0 && hyOrder.endLng != 0){
            latlngs.add(new LatLng(hyOrder.endLat,hyOrder.endLng));
        }
        // The camera fits the waypoints, the origin, the destination if present, and the driver's
        // position.
        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, new LatLng(loc.getLatitude(), loc.getLongitude()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // The route for the current stage is drawn after the markers, since the map was just
        // cleared.
        routeLine();

    }


    public void showAddress(final String addr, String name, double lat, double lng, BaiduMap baiduMap) {
        View v = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView tvAddr = v.findViewById(R.id.txt_address);
        TextView tvName = v.findViewById(R.id.txt_name);
        tvAddr.setText(addr);
        tvName.setText(name);
        // The address and contact popup is pinned at the point with a y offset of -100, and no
        // click listener is attached.
        InfoWindow addressWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -100, null);
        baiduMap.showInfoWindow(addressWindow);
    }

    @Override
    public void arriveJingSuc() {
        // pointNo is capped at the last index, so a repeated arrival at the destination does not
        // move past it. The new value is saved before the wait panel reads it.
        if (dynamicOrder.pointNo < (allPoints.size() - 1)) {
            dynamicOrder.pointNo = dynamicOrder.pointNo + 1;
        }
        dynamicOrder.updatePointNo();

        orderMsgScrollview.setVisibility(View.GONE);
        waitLayoutContainer.setVisibility(View.VISIBLE);
        if (dynamicOrder.loadStatus == 0){
            uploadImgLayout.setVisibility(View.VISIBLE);
            projectedRevenue.setVisibility(View.VISIBLE);
        }else if (dynamicOrder.loadStatus == 1){
            projectedRevenue.setVisibility(View.GONE);
            // With the goods loaded, the upload panel shows only once the destination is reached,
            // where the final unload pictures belong.
            if (dynamicOrder.pointNo >= (allPoints.size() - 1)){
                uploadImgLayout.setVisibility(View.VISIBLE);
            }else {
                uploadImgLayout.setVisibility(View.GONE);
            }
        }
        beginGO.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        arriveFreightLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        shadeView.setVisibility(View.VISIBLE);
        finishUnload.setVisibility(View.VISIBLE);
        // Hands over to the presenter to start the waiting stage at this stop; finishUnload then
        // resumes driving or finishes the order.
        presenter.middleWait(true);
    }
}
