/*
 * Shows a driver the fare breakdown for an order and carries it through two stages: confirming
 * fees, then collecting payment. onCreate fills the rows from the locally stored DynamicOrder and
 * the intent's order, and getUserMessage fetches the coupon data that calcTotalMoney needs for the
 * total. In confirm mode the driver may add three extra fees and a memo before confirmTask uploads
 * the fare and the location track. Once the server accepts, a 2-second poll (startInterval, then
 * checkTask) and finishTask's result codes lead to payFinish. The main button's text records the
 * active mode, and dynamicOrder is the shared state every step reads and updates.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.xmlujiedaijia.AppManager;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.CompleteTaskInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.UploadBean;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.CalcStaticUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ActionSheet;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.AddMoneyDialog;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 确定费用界面
 */

public class SureMoneyActivity extends OrderBaseActivity {

    /**
     * For the start, mileage, travel-time, wait and coupon rows, the view with suffix 1 receives a
     * label and the plain view an amount; the toll, distance and other rows get amounts in both
     * once a fee is added.
     */
    @Bind(R.id.start_money_1)
    TextView startMoney1;
    @Bind(R.id.start_money)
    TextView startMoney;
    @Bind(R.id.mileage_money_1)
    TextView mileageMoney1;
    @Bind(R.id.mileage_money)
    TextView mileageMoney;
    @Bind(R.id.travel_time_1)
    TextView travelTime1;
    @Bind(R.id.travel_time)
    TextView travelTime;
    @Bind(R.id.wait_money_1)
    TextView waitMoney1;
    @Bind(R.id.wait_money)
    TextView waitMoney;
    @Bind(R.id.discount_coupon_1)
    TextView discountCoupon1;
    @Bind(R.id.discount_coupon)
    TextView discountCoupon;
    @Bind(R.id.distance_money_1)
    TextView distanceMoney1;
    @Bind(R.id.distance_money)
    TextView distanceMoney;
    @Bind(R.id.toll_money_1)
    TextView tollMoney1;
    @Bind(R.id.toll_money)
    TextView tollMoney;
    @Bind(R.id.other_money_1)
    TextView otherMoney1;
    @Bind(R.id.other_money)
    TextView otherMoney;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.sure_money)
    Button sureMoney;
    @Bind(R.id.show_remark)
    TextView showRemark;
    @Bind(R.id.show_remark_layout)
    LinearLayout showRemarkLayout;
    @Bind(R.id.add_layout)
    LinearLayout addLayout;
    @Bind(R.id.remark)
    EditText remark;
    @Bind(R.id.remark_layout)
    LinearLayout remarkLayout;
    @Bind(R.id.nav_title)
    TextView navTitle;
    /**
     * Order read from the intent; its paymentNode (0 or 1) decides how waiting time is shown and
     * where payFinish sends the driver.
     */
    private HYOrder hyorder;
    /**
     * Coupon data from getUserMessage; it stays null until that request succeeds, yet
     * calcTotalMoney and the pay branch of onViewClicked read it.
     */
    private CompleteTaskInfo completeTaskInfo;
    /**
     * Price rule for this order; when it is null, onCreate leaves every fee row unfilled and
     * waitFee is not recalculated.
     */
    private PriceInfo priceByOrderTime;
    /**
     * Handle of the 2-second status poll, kept so that onDestroy can stop it.
     */
    private Disposable subscribe;

    /**
     * Order of steps matters: the stored order must be loaded before the price rule is applied,
     * and the mode chosen from subStatus before getUserMessage fills the total for that mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_money);
        ButterKnife.bind(this);
        // The HY_ORDER extra is dereferenced below without a null check, so callers must always
        // pass it.
        hyorder = (HYOrder) getIntent().getSerializableExtra(HYFlowActivity.HY_ORDER);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        priceByOrderTime = CalcStaticUtil.getPriceByOrderTime(hyorder);
        if (priceByOrderTime != null) {
            // waitFee is derived from the raw waitedTime here, before the paymentNode 0 branch
            // below doubles both values.
            dynamicOrder.waitFee = CalcStaticUtil.calcuteWait(dynamicOrder.waitedTime, priceByOrderTime);
            startMoney1.setText("起步价");
            // Amounts are formatted with two decimals, so 12.5 shows as 12.50元.
            startMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.qbFee));
            mileageMoney1.setText(String.format(Locale.CHINESE, "里程费  (预计%.2f公里)", hyorder.mileage));
            mileageMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.disFee));
            travelTime1.setText(String.format(Locale.CHINESE, "行驶时间  (预计%d分钟)", hyorder.travelTime));
            travelTime.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.travalTimeCost));
            // For paymentNode 0 the waiting time and fee are doubled and the doubled fee is added
            // to shouldCash. For example, 10 minutes costing 5.00 become 20 minutes and 10.00, and
            // shouldCash grows by 10.00; the label halves the value back and reads 10*2.
            if (hyorder.paymentNode == 0) {
                dynamicOrder.waitedTime = dynamicOrder.waitedTime * 2;
                dynamicOrder.waitFee = dynamicOrder.waitFee * 2;
                dynamicOrder.shouldCash = dynamicOrder.shouldCash + dynamicOrder.waitFee;
                waitMoney1.setText(String.format(Locale.CHINESE, "等候费  (等候%d*2分钟)", dynamicOrder.waitedTime / 2));
            } else if (hyorder.paymentNode == 1) {
                // paymentNode 1 replaces the estimated labels with measured values; mileage is
                // divided by 1000.0, so 12500 reads 12.50公里.
                mileageMoney1.setText(String.format(Locale.CHINESE, "里程费  (%.2f公里)", dynamicOrder.mileage / 1000.0));
                travelTime1.setText(String.format(Locale.CHINESE, "行驶时间  (%d分钟)", dynamicOrder.travelTime));
                waitMoney1.setText(String.format(Locale.CHINESE, "等候费  (等候%d分钟)", dynamicOrder.waitedTime));
            }
            waitMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.waitFee));
            distanceMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.yuancFee));
            tollMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.guoluFee));
            otherMoney.setText(String.format(Locale.CHINESE, "%.2f元", dynamicOrder.otherFee));
        }

        // subStatus 4 keeps the fee editors open. Status 6 hides the memo editor and the add-fee
        // row, shows the saved memo and starts polling for payment. Any other status shows an
        // error and finishes the screen.
        if (dynamicOrder.subStatus == 4) {
            sureMoney.setText("确认费用");
            navTitle.setText("确认费用");
        } else if (dynamicOrder.subStatus == 6) {
            sureMoney.setText("支付");
            navTitle.setText("支付");
            remarkLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            showRemarkLayout.setVisibility(View.VISIBLE);
            showRemark.setText(dynamicOrder.memo);
            startInterval();
        } else {
            ToastUtil.showMessage(this, "订单状态错误");
            finish();
        }
        // The total row is filled only inside this request's callback, because the total depends
        // on the coupon data.
        getUserMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so that checkTask is no longer fired for a destroyed screen.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }


    /**
     * Fetches coupon info for the order and fills the coupon and total rows. An HTTP error, a
     * network failure or a non-zero code ends all order screens through AppManager.
     */
    private void getUserMessage() {
        showLoading(false);
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(dynamicOrder.orderId));
        // The signature is built from appKey and orderId only, because sign and appId are put into
        // the map afterwards.
        final String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_APP_ID");
        RetrofitUtilsWx.createApi(ApiService.class).hyCompleteTask(
                dynamicOrder.orderId,
                "YOUR_APP_KEY",
                sign,
                "YOUR_APP_ID"
        ).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                if (!response.isSuccessful()) {
                    ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                    AppManager.getAppManager().finishAllOrderActivity();
                } else {
                    NormalBody body = response.body();
                    // Only code 0 counts as success; data is then parsed from JSON into
                    // CompleteTaskInfo.
                    if (body.code == 0) {
                        completeTaskInfo = new Gson().fromJson(body.data, CompleteTaskInfo.class);

                        // couponMoney 0 together with discount 10 is treated as no coupon; this
                        // code uses a discount of 10 as full price.
                        if (completeTaskInfo.couponMoney == 0 && completeTaskInfo.discount == 10) {
                            discountCoupon.setText(getString(R.string.no_coupon));
                            // In confirm mode the total is computed fresh; in payment mode the
                            // postPaid already saved at confirm time is shown.
                            if (dynamicOrder.subStatus == 4) {
                                totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", calcTotalMoney()));
                            } else if (dynamicOrder.subStatus == 6) {
                                SureMoneyActivity.this.totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", dynamicOrder.postPaid));
                            }
                        } else {
                            // A money coupon takes precedence over a discount coupon when both are
                            // set, matching the order of checks in calcTotalMoney.
                            if (completeTaskInfo.couponMoney != 0) {
                                discountCoupon1.setText("优惠券  (金额券)");
                                SureMoneyActivity.this.discountCoupon.setText(String.format(Locale.CHINESE, "%.2f元", -completeTaskInfo.couponMoney));
                            } else if (completeTaskInfo.discount != 10) {
                                // The #.## pattern drops trailing zeros, so a discount of 8.5
                                // reads 8.5 and 9.0 reads 9 in the label.
                                DecimalFormat df = new DecimalFormat("#.##");
                                String s = df.format(completeTaskInfo.discount);
                                discountCoupon1.setText("优惠券  (" + s + "折券)");
                                SureMoneyActivity.this.discountCoupon.setText(String.format(Locale.CHINESE, "%.2f折", completeTaskInfo.discount));
                            }

                            // Only this coupon branch stores the computed total in postPaid; the
                            // no-coupon branch above only displays it.
                            if (dynamicOrder.subStatus == 4) {
                                double totalMoney = calcTotalMoney();
                                dynamicOrder.postPaid = totalMoney;
                                SureMoneyActivity.this.totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", totalMoney));

                            } else if (dynamicOrder.subStatus == 6) {
                                // Payment mode overwrites the coupon row with the deduction saved
                                // in dynamicOrder.couponMoney instead of the coupon's face value.
                                discountCoupon.setText(String.format(Locale.CHINESE, "%.2f元", -dynamicOrder.couponMoney));
                                SureMoneyActivity.this.totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", dynamicOrder.postPaid));
                            }
                        }
                    } else {
                        ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, body.code));
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                AppManager.getAppManager().finishAllOrderActivity();
            }
        });
    }

    /**
     * Opens an amount editor capped at maxValue and prefilled with the current fee; the listener
     * receives the amount the driver confirms.
     */
    private void showAddDialog(String title, double maxValue, double initMoney, AddMoneyDialog.OnConfirmEditListener listener) {
        new AddMoneyDialog(this)
                .setMaxMoney(maxValue)
                .setInitMoney(initMoney)
                .setTitle(title)
                .setOnConfirmEditListener(listener)
                .show();
    }

    /**
     * Single handler for the three add-fee buttons and the main button, told apart by view id.
     */
    @OnClick({R.id.add_toll_money, R.id.add_distance_money, R.id.add_other_money, R.id.sure_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_toll_money:
                //添加过路费
                showAddDialog("添加过路费", dynamicOrder.shouldCash > 5000 ? 5000 : dynamicOrder.shouldCash, dynamicOrder.guoluFee, new AddMoneyDialog.OnConfirmEditListener() {
                    @Override
                    public void onOnConfirmEdit(double money) {
                        // Each accepted amount is written into dynamicOrder and the shown total is
                        // recomputed, but postPaid is left unchanged.
                        dynamicOrder.guoluFee = money;
                        tollMoney.setText(String.format(Locale.CHINESE, "%.2f元", money));
                        tollMoney1.setText(String.format(Locale.CHINESE, "¥%.2f", money));
                        totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", calcTotalMoney()));
                    }
                });
                break;
            case R.id.add_distance_money:
                //远程费
                showAddDialog("添加远程费", 5000, dynamicOrder.yuancFee, new AddMoneyDialog.OnConfirmEditListener() {
                    @Override
                    public void onOnConfirmEdit(double money) {
                        dynamicOrder.yuancFee = money;
                        distanceMoney.setText(String.format(Locale.CHINESE, "%.2f元", money));
                        distanceMoney1.setText(String.format(Locale.CHINESE, "¥%.2f", money));
                        totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", calcTotalMoney()));
                    }
                });
                break;
            case R.id.add_other_money:
                //其他费用
                showAddDialog("添加其他费用", 5000, dynamicOrder.otherFee, new AddMoneyDialog.OnConfirmEditListener() {
                    @Override
                    public void onOnConfirmEdit(double money) {
                        dynamicOrder.otherFee = money;
                        otherMoney.setText(String.format(Locale.CHINESE, "%.2f元", money));
                        otherMoney1.setText(String.format(Locale.CHINESE, "¥%.2f", money));
                        totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", calcTotalMoney()));
                    }
                });
                break;
            case R.id.sure_money:
                // The button's text is the mode flag: 确认费用 means fees are still being confirmed,
                // and any other text means payment.
                if ("确认费用".equals(sureMoney.getText().toString())) {
                    // The memo is copied from the editor to the read-only view before the checks,
                    // so it is kept even when a check below stops the confirm.
                    dynamicOrder.memo = remark.getText().toString();
                    showRemark.setText(dynamicOrder.memo);
                    SettingInfo setting = SettingInfo.findOne();
                    // A blank memo blocks the confirm only when a stored setting has
                    // mustMemberInfo set.
                    if (setting != null && setting.mustMemberInfo) {
                        if (StringUtils.isBlank(dynamicOrder.memo)) {
                            ToastUtil.showMessage(this, getString(R.string.apply_memo));
                            return;
                        }
                    }
                    if (dynamicOrder.shouldCash > dynamicOrder.shouldCash) {
                        ToastUtil.showMessage(this, getString(R.string.max_50));
                        return;
                    }
                    // Totals above 10000 are refused before anything is sent.
                    if (calcTotalMoney() > 10000) {
                        ToastUtil.showMessage(this, getString(R.string.max_10000));
                        return;
                    }
                    // Only freight orders are confirmed; any other type returns without a request.
                    if (dynamicOrder.orderType.equals("freight")) {
                        confirmTask(dynamicOrder.orderId, "freight");
                    }
                    return;
                }
                // Payment options are built in this order: balance only when virtual exceeds
                // shouldCash, sign when overdraw is allowed, and driver pay when the setting
                // enables it. With none of these, the sheet offers only cancel.
                List<String> titles = new ArrayList<>();
                if (completeTaskInfo.virtual > dynamicOrder.shouldCash) {
                    titles.add(getString(R.string.user_yu_e));
                }
                if (completeTaskInfo.overdraw) {
                    titles.add(getString(R.string.qiandan));
                }
                SettingInfo settingInfo = SettingInfo.findOne();
                if (settingInfo != null && settingInfo.openHelpPay) {
                    titles.add(getString(R.string.driver_pay));
                }
                // The list is copied into an array, and MyActionSheetlinsenter keeps the same
                // array so that a button index maps back to its title.
                String[] payTitles = new String[titles.size()];
                for (int i = 0; i < titles.size(); i++) {
                    payTitles[i] = titles.get(i);
                }
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cancel))
                        .setOtherButtonTitles(payTitles)
                        .setCancelableOnTouchOutside(true).setListener(new MyActionSheetlinsenter(payTitles)).show();

                break;
            default:
                break;
        }
    }

    /**
     * Uploads the final fare figures and the order's location track. The signature is computed
     * from the map, so every key, including the location ones, must be in place before getMapKV is
     * called.
     */
    private void confirmTask(final long orderId, final String orderType) {
        showLoading(false);
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("orderId", String.valueOf(orderId));
        // realCash is the sum before any coupon; for example, shouldCash 30 plus fees of 5, 10 and
        // 0 sends 45.0, whatever total calcTotalMoney shows.
        paramMap.put("realCash", String.valueOf(dynamicOrder.shouldCash + dynamicOrder.guoluFee + dynamicOrder.yuancFee + dynamicOrder.otherFee));
        paramMap.put("guoluMoney", String.valueOf(dynamicOrder.guoluFee));
        paramMap.put("yuanchengMoney", String.valueOf(dynamicOrder.yuancFee));
        paramMap.put("otherMoney", String.valueOf(dynamicOrder.otherFee));
        // The mileage sent is the measured distance minus changedMileage, converted to kilometres
        // by /1000.0 and formatted by Utils.format.
        paramMap.put("mileage", Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        paramMap.put("waitedTime", String.valueOf(dynamicOrder.waitedTime));
        paramMap.put("travelTime", String.valueOf(dynamicOrder.travelTime));
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            double toPlaceLng = DriverApp.getInstance().getmLastBDLocation().getLongitude();
            double toPlaceLat = DriverApp.getInstance().getmLastBDLocation().getLatitude();
            String toPlace = DriverApp.getInstance().getmLastBDLocation().getStreet();
            paramMap.put("toPlaceLng", String.valueOf(toPlaceLng));
            paramMap.put("toPlaceLat", String.valueOf(toPlaceLat));
            paramMap.put("toPlace", toPlace == null ? "" : toPlace);
        } else {
            // Without a last known location the three keys still exist, with empty values (a form
            // part cannot carry null), when the signature is built.
            paramMap.put("toPlaceLng", "");
            paramMap.put("toPlaceLat", "");
            paramMap.put("toPlace", "");
        }
        paramMap.put("waitPrice", String.valueOf(dynamicOrder.waitFee));
        paramMap.put("startPrice", String.valueOf(dynamicOrder.qbFee));
        paramMap.put("mileagePrice", String.valueOf(dynamicOrder.disFee));
        paramMap.put("runTimePrice", String.valueOf(dynamicOrder.travalTimeCost));
        paramMap.put("appKey", "YOUR_APP_KEY");
        // The signature covers the map as filled so far (a LinkedHashMap keeps insertion order);
        // sign and appId are added after it and are not part of it.
        final String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_APP_ID");

        MultipartBody.Part orderIdPart = MultipartBody.Part.createFormData("orderId", paramMap.get("orderId"));
        MultipartBody.Part realCashPart = MultipartBody.Part.createFormData("realCash", paramMap.get("realCash"));
        MultipartBody.Part guoluMoneyPart = MultipartBody.Part.createFormData("guoluMoney", paramMap.get("guoluMoney"));
        MultipartBody.Part yuanchengMoneyPart = MultipartBody.Part.createFormData("yuanchengMoney", paramMap.get("yuanchengMoney"));
        MultipartBody.Part otherMoneyPart = MultipartBody.Part.createFormData("otherMoney", paramMap.get("otherMoney"));
        MultipartBody.Part mileagePart = MultipartBody.Part.createFormData("mileage", paramMap.get("mileage"));
        MultipartBody.Part waitedTimePart = MultipartBody.Part.createFormData("waitedTime", paramMap.get("waitedTime"));
        MultipartBody.Part travelTimePart = MultipartBody.Part.createFormData("travelTime", paramMap.get("travelTime"));
        MultipartBody.Part toPlaceLngPart = MultipartBody.Part.createFormData("toPlaceLng", paramMap.get("toPlaceLng"));
        MultipartBody.Part toPlaceLatPart = MultipartBody.Part.createFormData("toPlaceLat", paramMap.get("toPlaceLat"));
        MultipartBody.Part toPlacePart = MultipartBody.Part.createFormData("toPlace", paramMap.get("toPlace"));
        MultipartBody.Part waitPricePart = MultipartBody.Part.createFormData("waitPrice", paramMap.get("waitPrice"));
        MultipartBody.Part startPricePart = MultipartBody.Part.createFormData("startPrice", paramMap.get("startPrice"));
        MultipartBody.Part mileagePricePart = MultipartBody.Part.createFormData("mileagePrice", paramMap.get("mileagePrice"));
        MultipartBody.Part runTimePricePart = MultipartBody.Part.createFormData("runTimePrice", paramMap.get("runTimePrice"));
        MultipartBody.Part appKeyPart = MultipartBody.Part.createFormData("appKey", paramMap.get("appKey"));
        MultipartBody.Part signPart = MultipartBody.Part.createFormData("sign", paramMap.get("sign"));
        MultipartBody.Part appIdPart = MultipartBody.Part.createFormData("appId", paramMap.get("appId"));

        // justMoney, justKilometres, memo and the track file are extra parts that the signature
        // does not cover.
        MultipartBody.Part justMoney = MultipartBody.Part.createFormData("justMoney", String.valueOf(dynamicOrder.changedFee));
        MultipartBody.Part justKilometres = MultipartBody.Part.createFormData("justKilometres", String.valueOf(dynamicOrder.changedMileage / 1000));
        MultipartBody.Part memoPart = MultipartBody.Part.createFormData("memo", dynamicOrder.memo);

        // The track is sent as a text/plain file part named jsonLocFile.json, with its content
        // built by getOrderLocJson.
        MultipartBody.Part jsonLocFilePart = MultipartBody.Part.createFormData("jsonLocFile", "jsonLocFile.json", RequestBody.create(MediaType.parse("text/plain"), getOrderLocJson()));
        if (orderType.equals("freight")) {
            RetrofitUtils.createApi(ApiService.class).hyConfirmTask(orderIdPart, realCashPart, guoluMoneyPart, yuanchengMoneyPart, otherMoneyPart, mileagePart, waitedTimePart, travelTimePart, toPlacePart, toPlaceLngPart, toPlaceLatPart, startPricePart, mileagePricePart, runTimePricePart, waitPricePart, memoPart, appKeyPart, signPart, appIdPart, jsonLocFilePart, justKilometres, justMoney
            ).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    hideLoading();
                    if (!response.isSuccessful()) {
                        ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                    } else {
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            // Only an accepted confirm switches the screen to payment mode; a
                            // refused one leaves the fees to be confirmed again.
                            sureMoney.setText("支付");
                            remarkLayout.setVisibility(View.GONE);
                            addLayout.setVisibility(View.GONE);
                            showRemarkLayout.setVisibility(View.VISIBLE);
                            // data is read as a string. hasfinished goes straight to payFinish,
                            // while waitfinish saves the payment state and starts polling for
                            // payment.
                            String type = body.data.getAsString();
                            if (type.equals("hasfinished")) {
                                payFinish(orderId, orderType);
                            } else if (type.equals("waitfinish")) {
                                // postPaid is fixed here from calcTotalMoney; subStatus 6 and this
                                // saved total are what onCreate and getUserMessage read in payment
                                // mode.
                                dynamicOrder.subStatus = 6;
                                dynamicOrder.postPaid = calcTotalMoney();

                                dynamicOrder.updateConfirm();
                                dynamicOrder.updateStatus();
                                startInterval();
                            }
                        } else if (body.code == -2) {
                            ToastUtil.showMessage(SureMoneyActivity.this, getString(R.string.order_remove));
                            AppManager.getAppManager().finishAllOrderActivity();
                        } else {
                            ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, body.code));
                        }
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    hideLoading();
                    ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                }
            });
        }
    }

    private void startInterval() {
        // Ticks every 2000 ms on RxJava's default computation scheduler for interval; ticks that
        // arrive while the consumer is still busy are dropped.
        subscribe = Flowable.interval(2000, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Only freight orders are checked, using the orderId this screen was opened for.
                if (dynamicOrder.orderType.equals("freight")) {
                    checkTask(orderId, "freight");
                }
            }
        });
    }

    /**
     * paymentNode 0 marks the order subStatus 3 with loadStatus 1 and returns to the flow screen,
     * clearing screens above it. paymentNode 1 deletes the local order and its related records,
     * then opens WorkActivity.
     */
    private void payFinish(long orderId, String orderType) {

        if (hyorder.paymentNode == 0) {
            dynamicOrder.subStatus = 3;
            dynamicOrder.loadStatus = 1;
            dynamicOrder.updateStatus();
            Intent intent = new Intent(SureMoneyActivity.this, HYFlowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderType", orderType);
            startActivity(intent);
            finish();
        } else if (hyorder.paymentNode == 1) {
            // Reloads the order from storage rather than using the in-memory copy, and skips
            // deletion when nothing is stored.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            if (dynamicOrder != null) {
                dynamicOrder.delete();
                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
            }
            Intent intent = new Intent(SureMoneyActivity.this, WorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // There is no finish() here; with FLAG_ACTIVITY_CLEAR_TOP, this screen closes only if
            // WorkActivity is already below it in the task.
            startActivity(intent);
        }
    }


    /**
     * Converts the driver's not-yet-uploaded location records for this order into a JSON array of
     * UploadBean. run is 1 for records flagged isNeedUpload and 0 otherwise, and no records yields
     * an empty array.
     */
    private String getOrderLocJson() {
        List<UploadBean> allUploadBean = new LinkedList<>();

        List<LocationInfo> locationInfos = LocationInfo.queryNotUploadedByDriverIdOrderId(DriverApp.getInstance().getDriverId(),
                dynamicOrder.orderId, dynamicOrder.orderType);

        for (LocationInfo locationInfo : locationInfos) {
            UploadBean uploadBean = new UploadBean();
            uploadBean.direction = locationInfo.direction;
            uploadBean.id = locationInfo.locationID;
            uploadBean.latitude = locationInfo.latitude;
            uploadBean.longitude = locationInfo.longitude;
            uploadBean.locDate = locationInfo.locDate;
            uploadBean.locType = locationInfo.locType;
            uploadBean.orderIds = String.valueOf(locationInfo.orderId);
            uploadBean.radius = locationInfo.radius;
            uploadBean.orderType = locationInfo.orderType;
            if (locationInfo.isNeedUpload) {
                uploadBean.run = 1;
            } else {
                uploadBean.run = 0;
            }
            allUploadBean.add(uploadBean);
        }
        return new Gson().toJson(allUploadBean);
    }

    /**
     * Maps the chosen button title back to the payType code that finishTask sends. Titles come
     * only from the three strings checked here, so each maps to balance, sign or helppay.
     */
    class MyActionSheetlinsenter implements ActionSheet.ActionSheetListener {
        String[] titles;

        public MyActionSheetlinsenter(String[] titles) {
            this.titles = titles;
        }

        /**
         * Dismissal needs no action; a choice is handled only in onOtherButtonClick.
         */
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            String payType = titles[index];
            if (payType.equals(getString(R.string.user_yu_e))) {
                payType = "balance";
            } else if (payType.equals(getString(R.string.qiandan))) {
                payType = "sign";
            } else if (payType.equals(getString(R.string.driver_pay))) {
                payType = "helppay";
            }
            // Only freight orders reach finishTask.
            if (dynamicOrder.orderType.equals("freight")) {
                finishTask(dynamicOrder.orderId, payType, "freight");
            }
        }
    }

    /**
     * Poll call: when the server answers code 0 with data true, payFinish runs. An unsuccessful
     * HTTP response shows a message on every tick, while network failures are only printed.
     */
    private void checkTask(final long orderId, final String orderType) {
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("orderId", String.valueOf(orderId));
        final String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_APP_ID");
        if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID").enqueue(new
                    Callback<NormalBody>() {
                        @Override
                        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                            if (!response.isSuccessful()) {
                                ToastUtil.showMessage(SureMoneyActivity.this, "服务器错误");
                            } else {
                                NormalBody body = response.body();
                                if (body.code == 0) {
                                    if (body.data.getAsBoolean()) {
                                        payFinish(orderId, orderType);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NormalBody> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Asks the server to settle the order with the chosen payType; the signature covers appKey,
     * payType and orderId. Code 0 triggers nothing here, so moving on relies on checkTask's poll.
     */
    private void finishTask(final long orderId, String payType, final String orderType) {
        showLoading(false);
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("payType", payType);
        paramMap.put("orderId", String.valueOf(orderId));
        final String sign = Utils.getMapKV(paramMap);
        paramMap.put("sign", sign);
        paramMap.put("appId", "YOUR_APP_ID");
        if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_APP_ID"
            ).enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    hideLoading();
                    if (!response.isSuccessful()) {
                        ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                    } else {
                        NormalBody body = response.body();
                        if (body != null) {
                            if (body.code != 0) {
                                ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, body.code));
                                // Code -78 leads to payFinish and -59 opens PayCentreActivity;
                                // each also shows the message for its code.
                                if (body.code == -78) {
                                    payFinish(orderId, orderType);
                                }
                                if (body.code == -59) {
                                    Intent intent = new Intent(SureMoneyActivity.this, PayCentreActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    ToastUtil.showMessage(SureMoneyActivity.this, RetrofitUtils.codeString(SureMoneyActivity.this, -100));
                    hideLoading();
                }
            });
        }
    }

    /**
     * Computes the amount to charge. A negative coupon or a discount outside 0 to 10 is ignored,
     * with a message. A money coupon comes off shouldCash + yuancFee + otherFee, clamped at 0, and
     * then guoluFee is added: 30 + 10 + 0 - 50 gives 0, plus 5 gives 5. A discount removes
     * floor(sum × (1 − discount/10)): discount 5 on 40 removes 20, plus 5 gives 25.
     */
    private double calcTotalMoney() {
        double totalMoney;
        double couponMoney = completeTaskInfo.couponMoney;
        final double discountZhe = completeTaskInfo.discount;
        if (couponMoney < 0 || discountZhe < 0 || discountZhe > 10) {
            ToastUtil.showMessage(this, "优惠券存在错误,当前优惠券不进行优惠抵扣");
            totalMoney = dynamicOrder.shouldCash + dynamicOrder.yuancFee + dynamicOrder.otherFee + dynamicOrder.guoluFee;
        } else {
            if (couponMoney != 0) {
                // The deduction is saved in dynamicOrder.couponMoney, which payment mode later
                // shows in the coupon row.
                dynamicOrder.couponMoney = couponMoney;
                totalMoney = dynamicOrder.shouldCash + dynamicOrder.yuancFee + dynamicOrder.otherFee - couponMoney;
                // The coupon cannot make the fare negative, but guoluFee is added after the clamp
                // and so is never discounted.
                if (totalMoney < 0) {
                    totalMoney = 0;
                }
                totalMoney = totalMoney + dynamicOrder.guoluFee;

            } else if (discountZhe != 10) {
                double jian = Math.floor((dynamicOrder.shouldCash + dynamicOrder.yuancFee + dynamicOrder.otherFee) * (1 - (discountZhe / 10)));
                totalMoney = dynamicOrder.shouldCash + dynamicOrder.yuancFee + dynamicOrder.otherFee - jian;
                dynamicOrder.couponMoney = jian;
                // Rewrites the coupon row as the rounded-down amount, replacing the 折 text set in
                // getUserMessage.
                discountCoupon.setText(String.format(Locale.CHINESE, "%.2f元", -jian));
                totalMoney = totalMoney + dynamicOrder.guoluFee;
            } else {
                totalMoney = dynamicOrder.shouldCash + dynamicOrder.yuancFee + dynamicOrder.otherFee + dynamicOrder.guoluFee;
            }
        }
        return totalMoney;
    }

    @Override
    protected void settleFeeChange(long orderId, String orderType) {
        if (orderId == this.orderId && orderType.equals(this.orderType)) {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            totalMoney.setText(String.format(Locale.CHINESE, "¥%.2f", dynamicOrder.postPaid));
        }
    }
}
