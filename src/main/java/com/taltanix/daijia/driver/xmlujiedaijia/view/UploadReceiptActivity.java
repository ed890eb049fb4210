/*
 * For a freight order that has reached its destination, lets the driver pick up to five receipt
 * photos and upload them; a successful upload deletes the local order and closes the order
 * screens. The picture list holds the chosen file paths followed by one empty-string entry drawn
 * as the add tile; onActivityResult inserts new paths before it, and remainCount and the upload
 * check both take it into account. The destination way point id comes from the intent extra or,
 * when that is missing, from the last stored way point. The upload runs on an Rx io thread and is
 * cancelled in onDestroy.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.api.Api;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.EmResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.NetUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发货时已付款、需要回单的货运订单到达目的地后（subStatus 8），在这里上传回单照片，
 * 上传成功即结算完成：删除本地订单，回到工作台。
 * Extras: orderId, orderType, lastWayPointId (the destination's way point id; read from the
 * stored points when missing).
 */
public class UploadReceiptActivity extends OrderBaseActivity {

    /**
     * remainCount subtracts the photos already chosen from this limit.
     */
    private static final int MAX_PICTURE = 5;

    /**
     * 0 means no way point is known; the value is sent as waypointId with the upload either way.
     */
    private long lastWayPointId;
    /**
     * 与HYFlowActivity一样：最后一项是空字符串，显示为"添加图片"
     */
    private List<String> selectPictureList = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Kept so onDestroy can unsubscribe an upload still running, so its callbacks don't act on a
     * destroyed screen.
     */
    private Subscription uploadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When noOrder returns true, onCreate stops before setContentView and nothing below is set
        // up.
        if (noOrder()) {
            return;
        }
        setContentView(R.layout.activity_upload_receipt);
        lastWayPointId = getIntent().getLongExtra("lastWayPointId", 0);
        if (lastWayPointId == 0) {
            List<WayPoint> points = WayPoint.findByOrderId(orderId);
            if (points.size() > 0) {
                // Falls back to the last stored point; for example with stored points A, B, C the
                // id of C is used. With none stored it stays 0.
                lastWayPointId = points.get(points.size() - 1).id;
            }
        }
        HYOrder hyOrder = HYOrder.findByID(orderId);
        TextView orderText = findViewById(R.id.upload_receipt_order);
        // Without a local HYOrder the order number text keeps its layout default.
        if (hyOrder != null) {
            orderText.setText(getString(R.string.flow_order_number) + hyOrder.orderNumber);
        }
        // The add tile is added before the adapter is built so the list is never empty and its
        // last entry is always the tile.
        selectPictureList.add("");
        initRecyclerView();
        findViewById(R.id.upload_receipt_simple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadReceiptActivity.this, PictureSimpleActivity.class));
            }
        });
        findViewById(R.id.upload_receipt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadReceipt();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.upload_receipt_pictures);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycle_item_review_picture, selectPictureList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView img = helper.getView(R.id.img);
                ImageView close = helper.getView(R.id.close);
                helper.addOnClickListener(R.id.close);
                // The last position is the add tile: it hides the close button and shows the add
                // icon, while every other position shows its photo centre-cropped with a grey
                // placeholder.
                if (helper.getLayoutPosition() == (mData.size() - 1)) {
                    close.setVisibility(View.GONE);
                    Glide.with(img).load(R.mipmap.select_picture_icon).into(img);
                } else {
                    close.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions().centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(img).load(item).apply(options).into(img);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the add tile opens the picker; taps on photos do nothing.
                if (position == (adapter.getItemCount() - 1)) {
                    startSelectPicture();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A close-button tap removes that photo; the add tile never shows a close button,
                // so it stays at the end.
                adapter.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 还能选的张数：最多5张，减去已选的（列表最后一项是"添加"）
     */
    private int remainCount() {
        // For example with 3 photos the list has 4 entries, so 5 - (4 - 1) = 2 more may be chosen.
        return MAX_PICTURE - (selectPictureList.size() - 1);
    }

    private void startSelectPicture() {
        // Once five photos are chosen, tapping the add tile only shows the maximum message.
        if (remainCount() <= 0) {
            ToastUtil.showMessage(this, getString(R.string.flow_max_picture));
            return;
        }
        // The picker is capped at the remaining count, offers the camera, and returns compressed
        // images whose compressed paths are used below.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(remainCount())
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : images) {
                // Adding stops once the limit is reached, even if the picker returned more images.
                if (remainCount() <= 0) {
                    break;
                }
                // Inserting at size() - 1 keeps the add tile last; for example [a, ""] becomes [a,
                // b, ""].
                selectPictureList.add(selectPictureList.size() - 1, localMedia.getCompressPath());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传回单（status 1：目的地），成功后删除本地订单并关闭订单界面
     */
    private void uploadReceipt() {
        // Fewer than 2 entries means only the add tile is present, that is, no photo has been
        // chosen.
        if (selectPictureList.size() < 2) {
            ToastUtil.showMessage(this, getString(R.string.select_pictrue_alert_msg));
            return;
        }
        Map<String, RequestBody> parameters = new HashMap<>();
        parameters.put("orderId", NetUtils.convertToRequestBody(String.valueOf(orderId)));
        parameters.put("status", NetUtils.convertToRequestBody("1"));
        parameters.put("appKey", NetUtils.convertToRequestBody("YOUR_APP_KEY"));
        parameters.put("employToken", NetUtils.convertToRequestBody(DriverApp.getInstance().getDriverInfo().employToken));
        parameters.put("waypointId", NetUtils.convertToRequestBody(String.valueOf(lastWayPointId)));
        // The whole picture list is handed to NetUtils, which builds the file parts under the
        // field name "files".
        List<MultipartBody.Part> parts = NetUtils.filesToMultipartBodyParts("files", selectPictureList);
        showLoading(false);
        // The request runs on an io thread and both callbacks on the main thread, where they hide
        // loading and touch the UI. Any emitted result counts as success and leads to settle(); an
        // error shows the upload-failed message and keeps the chosen photos, so the driver can
        // retry.
        uploadSubscription = Api.getInstance().apiDj.uploadReceipt(parameters, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmResult<String>>() {
                    @Override
                    public void call(EmResult<String> result) {
                        hideLoading();
                        settle();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtil.showMessage(UploadReceiptActivity.this, getString(R.string.flow_upload_failed));
                    }
                });
    }

    /**
     * 结算完成：本地订单及相关信息删除，所有订单界面关闭，回到工作台
     */
    private void settle() {
        // Reads the dynamic order again by id and type into the inherited field before deleting
        // it; when no row is found the delete is skipped.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder != null) {
            dynamicOrder.delete();
        }
        // Removes the rest of the order's local data, keyed by the same id and type.
        OrderRelevantDelete.delete(orderId, orderType);
        ToastUtil.showMessage(this, getString(R.string.flow_order_finished));
        AppManager.getAppManager().finishAllOrderActivity();
    }
}
