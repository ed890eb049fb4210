/*
 * Backs the driver's work screen by sending Retrofit requests through ApiService and passing
 * parsed results to the WorkInterface view, with toasts for error codes. Every callback treats a
 * non-200 HTTP status as a failure by calling its own onFailure with null arguments. indexOrders
 * is the central flow: it also starts queryMyVoiceOrder, replaces the locally stored order tables
 * with the server's lists, creates or adjusts a DynamicOrder record for each order, then drops any
 * DynamicOrder whose order is no longer stored before handing the list to the view. The shared
 * Context is used for toasts and broadcasts, and the inner receiver forwards location broadcasts
 * to the view's map.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.NoticeQueryResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.viewinterface.WorkInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless apart from the view, the context and the receiver; each public method starts its own
 * asynchronous request, so several can be in flight at once and finish in any order.
 */
public class WorkPresenter {
    /**
     * Every result, success or failure, ends up here; the view's methods are called from inside
     * Retrofit callbacks whenever responses arrive.
     */
    private WorkInterface view;
    private Context context;
    /**
     * Built once in the constructor and exposed so the owning screen can register and unregister
     * it; nothing in this class registers it, so it receives nothing until the owner does.
     */
    public LocationChangeReceiver receiver;


    public WorkPresenter(WorkInterface view, Context context) {
        this.view = view;
        this.context = context;
        receiver = new LocationChangeReceiver();
    }

    /**
     * 司机获取附近的司机
     */
    public void queryNearDrivers(Double bdLat, Double bdLng, boolean isQueryRunning) {
        // When a query is already running the method does nothing at all: no request, no toast and
        // no view call.
        if (!isQueryRunning) {
            ApiService apiService = RetrofitUtils.createApi(ApiService.class);
            // The API takes longitude before latitude, the reverse of this method's parameter
            // order; the token comes from the driver info held by DriverApp.
            Call<NormalBody> call = apiService.queryNearDrivers(DriverApp.getInstance().getDriverInfo().employToken, bdLng, bdLat);
            call.enqueue(new Callback<NormalBody>() {
                @Override
                public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                    // onFailure ignores its arguments, so passing nulls just reuses the generic
                    // network-error toast for any non-200 status.
                    if (response.code() != 200) {
                        onFailure(null, null);
                    } else {
                        NormalBody normalBody = response.body();
                        // Code 0 is success; in that case data must be a JSON array, because
                        // getAsJsonArray throws on any other element type.
                        if (normalBody.code == 0) {
                            Gson gson = new Gson();
                            JsonArray ja = normalBody.data.getAsJsonArray();
                            List<NearDriver> list = new ArrayList<>();
                            // Each array element is deserialized separately; an empty array still
                            // reaches the view as an empty list, which lets the map clear old
                            // markers.
                            for (JsonElement je : ja) {
                                list.add(gson.fromJson(je, NearDriver.class));
                            }

                            view.showNearDriver(list);
                        } else {
                            // Non-zero server codes are turned into user text by codeString rather
                            // than shown raw.
                            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                        }
                    }
                }

                @Override
                public void onFailure(Call<NormalBody> call, Throwable t) {
                    // -100 is the local code this class passes to codeString for network or HTTP
                    // failures in several of its methods.
                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                }
            });
        }
    }

    /**
     * 获取头像
     */
    public void loadPic(String url) {
        // Blank or null URLs skip the request, so the view keeps whatever head image it already
        // shows.
        if (!StringUtils.isBlank(url)) {
            ApiService apiService = RetrofitUtils.createApi(ApiService.class);
            // The stored URL is passed whole to getUrl, so it must be absolute.
            Call<ResponseBody> call = apiService.getUrl(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() != 200) {
                        onFailure(null, null);
                    } else {
                        ResponseBody body = response.body();
                        try {
                            // bytes() reads the whole image into memory; if reading fails the
                            // exception is only printed and showHead is never called.
                            view.showHead(body.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }


    /**
     * 获取司机的信息
     */
    public void getEmploy() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.getEmploy(DriverApp.getInstance().getDriverInfo().employToken);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        // The data object is mapped onto a fresh DriverInfo; updateTime is stamped
                        // with the current time in milliseconds before updateBasic is called, and
                        // only then is the view told to refresh the driver status.
                        DriverInfo driverInfo = gson.fromJson(normalBody.data, DriverInfo.class);
                        driverInfo.updateTime = System.currentTimeMillis();
                        driverInfo.updateBasic();
                        view.changeDriverStatus();
                    } else {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                        // Code -5 is the one error that, after its toast, calls DriverApp.exit.
                        if (normalBody.code == -5) {
                            DriverApp.getInstance().exit();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * Applies the server's confirmed price adjustment to the local DynamicOrder of an order. The
     * DynamicOrder is looked up by id and type; in indexOrders each call follows either an
     * existence check or a save for the same id and type, so a record is expected to be found.
     * Freight is the only branch in indexOrders that copies paymentNode when creating a record.
     */
    private void adjustConfirm(BaseOrder data) {
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(data.orderId, data.orderType);
        // subStatus 6 marks an adjustment already applied, so repeated refreshes return here and
        // never overwrite the stored figures a second time; paymentNode 0 also skips the
        // adjustment.
        if (dynamicOrder.paymentNode == 0 || (dynamicOrder.subStatus == 6)) {
            return;
        }
        // Only when the server flags treatment are the local figures replaced; otherwise the
        // record is left exactly as it was.
        if (data.treatment) {
            dynamicOrder.subStatus = 6;
            dynamicOrder.isCheck = 2;
            dynamicOrder.shouldCash = data.realCash;
            dynamicOrder.guoluFee = data.guoluMoney;
            dynamicOrder.yuancFee = data.yuanchengMoney;
            dynamicOrder.otherFee = data.otherMoney;
            // postPaid is the amount still due after the coupon, for example realCash 50 and
            // couponMoney 10 give postPaid 40.
            dynamicOrder.postPaid = (data.realCash - data.couponMoney);
            dynamicOrder.memo = data.memo;
            // Mileage is multiplied by 1000 before storing, for example 3.2 becomes 3200.0, so the
            // local field holds a value 1000 times the server's.
            dynamicOrder.mileage = data.mileage * 1000.0;
            dynamicOrder.waitedTime = data.waitedTime;
            dynamicOrder.travelTime = data.travelTime;
            dynamicOrder.waitFee = data.waitPrice;
            dynamicOrder.disFee = data.mileagePrice;
            dynamicOrder.qbFee = data.startPrice;
            dynamicOrder.travalTimeCost = data.runTimePrice;
            // Called only after all fields are set, so the record is updated once with the
            // complete adjustment.
            dynamicOrder.updateConfirmAdjust();
        }
    }

    /**
     * 获取订单
     */
    public void indexOrders(String employToken) {
        // The voice-order query is an independent request started first; its callbacks can arrive
        // before or after the order list.
        queryMyVoiceOrder();
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.indexOrders(employToken);
        // Created outside the callback so the anonymous class can capture it; one Gson instance
        // serves the whole response.
        Gson gson = new Gson();

        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Loading and refresh indicators are cleared for any response before its status is
                // checked; on a non-200 status onFailure clears them a second time.
                view.actHideLoading();
                view.stopRefresh();
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    // Logs the raw data payload at error level on every response, whatever its
                    // code.
                    Log.e("data", String.valueOf(normalBody.data));
                    List<BaseOrder> baseOrders = new ArrayList<BaseOrder>();
                    if (normalBody.code == 0) {
                        HomeResult homeResult = gson.fromJson(normalBody.data, HomeResult.class);
                        // All per-type order tables and price tables are wiped before the fresh
                        // lists are saved, so they end up holding only what this response
                        // returned. DynamicOrder is not wiped, so local progress for orders still
                        // active survives a refresh.
                        DJOrder.deleteAll();
                        HYOrder.deleteAll();
                        ZCOrder.deleteAll();
                        PTOrder.deleteAll();
                        ZXOrder.deleteAll();
                        PriceInfo.deleteAll();
                        DistancePriceInfo.deleteAll();
                        // Each task list may be absent from the response; a null list is skipped
                        // and its table simply stays empty.
                        if (homeResult.daijiaTasks != null) {
                            DynamicOrder dynamicOrder;
                            for (DJOrder dj : homeResult.daijiaTasks) {
                                dj.saveOrder();
                                // A DynamicOrder is created only when none exists for this id and
                                // type, so an order already in progress keeps its local status and
                                // amounts.
                                if (!DynamicOrder.exists(dj.orderId, "daijia")) {
                                    dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = dj.orderId;
                                    dynamicOrder.orderType = "daijia";
                                    // Chauffeur orders copy shouldCash unconditionally, whereas
                                    // the zhuanche, freight and zhuanxian branches copy it only
                                    // for fixed-price orders.
                                    dynamicOrder.shouldCash = dj.shouldCash;
                                    dynamicOrder.isCheck = 1;
                                    // Orders with status 0 or 1 start with subStatus -1; for
                                    // higher statuses subStatus keeps DynamicOrder's default.
                                    if (dj.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(dj);
                            }
                        }
                        if (homeResult.zhuanTasks != null) {
                            DynamicOrder dynamicOrder;

                            for (ZCOrder zc : homeResult.zhuanTasks) {
                                zc.saveOrder();
                                if (!DynamicOrder.exists(zc.orderId, "zhuanche")) {
                                    dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zc.orderId;
                                    dynamicOrder.orderType = "zhuanche";
                                    // Without a fixed price shouldCash is left at DynamicOrder's
                                    // default.
                                    if (zc.fixPrice) {
                                        dynamicOrder.shouldCash = zc.shouldCash;
                                    }
                                    dynamicOrder.isCheck = 1;
                                    if (zc.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(zc);
                            }
                        }
                        if (homeResult.errandTasks != null) {

                            DynamicOrder dynamicOrder;
                            for (PTOrder pt : homeResult.errandTasks) {
                                pt.saveOrder();
                                if (!DynamicOrder.exists(pt.orderId, "errand")) {
                                    dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = pt.orderId;
                                    dynamicOrder.orderType = "errand";
                                    // Errand orders carry their amount in shouldPay rather than
                                    // shouldCash.
                                    dynamicOrder.shouldCash = pt.shouldPay;
                                    dynamicOrder.isCheck = 1;
                                    if (pt.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(pt);
                            }
                        }
                        if (homeResult.freightTasks != null) {
                            DynamicOrder dynamicOrder;

                            for (HYOrder hy : homeResult.freightTasks) {
                                hy.saveOrder();

                                if (!DynamicOrder.exists(hy.orderId, "freight")) {
                                    dynamicOrder = new DynamicOrder();
                                    dynamicOrder.paymentNode = hy.paymentNode;
                                    dynamicOrder.orderId = hy.orderId;
                                    dynamicOrder.orderType = "freight";
                                    if (hy.fixPrice) {
                                        dynamicOrder.shouldCash = hy.shouldCash;
                                    }
                                    // With paymentNode 0 the amount due is rebuilt from its parts,
                                    // for example startPrice 10, runTimePrice 5 and mileagePrice
                                    // 20 give 35, replacing any fixed-price shouldCash set just
                                    // above. adjustConfirm then returns early for these records.
                                    if (hy.paymentNode == 0) {
                                        dynamicOrder.qbFee = hy.startPrice;
                                        dynamicOrder.travalTimeCost = hy.runTimePrice;
                                        dynamicOrder.disFee = hy.mileagePrice;
                                        dynamicOrder.paymentNode = hy.paymentNode;
                                        dynamicOrder.shouldCash = dynamicOrder.qbFee + dynamicOrder.travalTimeCost + dynamicOrder.disFee;
                                    }
                                    dynamicOrder.isCheck = 1;
                                    if (hy.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(hy);
                            }
                        }
                        if (homeResult.zhuanxianTasks != null) {
                            DynamicOrder dynamicOrder;

                            for (ZXOrder zx : homeResult.zhuanxianTasks) {

                                zx.saveOrder();
                                if (!DynamicOrder.exists(zx.orderId, "zhuanxian")) {
                                    dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zx.orderId;
                                    dynamicOrder.orderType = "zhuanxian";
                                    if (zx.fixPrice) {
                                        dynamicOrder.shouldCash = zx.shouldCash;
                                    }
                                    dynamicOrder.isCheck = 1;
                                    if (zx.status <= 1) {
                                        dynamicOrder.subStatus = -1;
                                    }
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(zx);
                            }
                        }

                        // Reconciliation: every stored DynamicOrder is matched against the table
                        // of its type just refilled from the server. Matches are added to the list
                        // in DynamicOrder order, and records with no matching order are deleted
                        // together with their related data.
                        List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
                        List<DJOrder> tempDjOrderList;
                        boolean found = false;
                        for (DynamicOrder order : dynamicOrders) {
                            // A DynamicOrder whose type is none of the five strings handled here
                            // is neither listed nor deleted.
                            if (order.orderType.equals("daijia")) {
                                found = false;
                                // The whole table is read again for every DynamicOrder and scanned
                                // linearly until the first id match.
                                tempDjOrderList = DJOrder.findAll();
                                for (DJOrder orderX : tempDjOrderList) {
                                    if (order.orderId == orderX.orderId) {
                                        baseOrders.add(orderX);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    // The server no longer reports this order, so its local state
                                    // is removed and OrderRelevantDelete clears the data tied to
                                    // the same id and type.
                                    order.delete();
                                    OrderRelevantDelete.delete(order.orderId, order.orderType);
                                }
                            } else if (order.orderType.equals("zhuanche")) {
                                List<ZCOrder> tempZcOrderList;
                                found = false;
                                tempZcOrderList = ZCOrder.findAll();
                                for (ZCOrder orderX : tempZcOrderList) {
                                    if (order.orderId == orderX.orderId) {
                                        baseOrders.add(orderX);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    order.delete();
                                    OrderRelevantDelete.delete(order.orderId, order.orderType);
                                }
                            } else if (order.orderType.equals("errand")) {
                                found = false;
                                List<PTOrder> PTItems;
                                PTItems = PTOrder.findAll();
                                for (PTOrder orderX : PTItems) {
                                    if (order.orderId == orderX.orderId) {
                                        baseOrders.add(orderX);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    order.delete();
                                    OrderRelevantDelete.delete(order.orderId, order.orderType);

                                }
                            } else if (order.orderType.equals("freight")) {
                                found = false;
                                List<HYOrder> HYItems;
                                HYItems = HYOrder.findAll();
                                for (HYOrder orderX : HYItems) {
                                    if (order.orderId == orderX.orderId) {
                                        baseOrders.add(orderX);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    order.delete();
                                    OrderRelevantDelete.delete(order.orderId, order.orderType);
                                }
                            } else if (order.orderType.equals("zhuanxian")) {
                                found = false;
                                List<ZXOrder> ZXItems;
                                ZXItems = ZXOrder.findAll();
                                for (ZXOrder orderX : ZXItems) {
                                    if (order.orderId == orderX.orderId) {
                                        baseOrders.add(orderX);
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    order.delete();
                                    OrderRelevantDelete.delete(order.orderId, order.orderType);
                                }
                            }
                        }
                        // The view receives the list even when it is empty, so an empty response
                        // clears the displayed orders.
                        view.showOrderList(baseOrders);

                    } else {
                        // Token-expiry codes are not toasted; a TOKEN_OUT_DATE_ACTION broadcast is
                        // sent instead, leaving the handling to whatever receiver listens for it.
                        if (normalBody.code == RetrofitUtils.TOKEN_OUT_DATE_CODE || normalBody.code == -2) {
                            Intent intent = new Intent();
                            intent.setAction(RetrofitUtils.TOKEN_OUT_DATE_ACTION);
                            context.sendBroadcast(intent);
                        } else {
                            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Failure clears the same indicators as a response, so the refresh spinner never
                // stays stuck.
                view.stopRefresh();
                view.actHideLoading();
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * 获取账单详情
     */
    public void indexPayments(String employToken) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.indexPayments(employToken);
        Gson gson = new Gson();
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        PaymentResult payment = gson.fromJson(normalBody.data, PaymentResult.class);
                        // Today's records, total and order count go to one view call, and the
                        // month total goes to a separate one.
                        view.showPayments(payment.todayRecords, payment.todayTotal, payment.todayOrderCount);
                        view.showMonthIncome(payment.monthTotal);

                    } else {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * 获取语音抢单列表
     */
    public void indexVoiceOrderList() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // Requests only page 1 with 10 items for the driver's company, since just the total
        // element count is used.
        Call<NormalBody> call = apiService.indexVoiceOrders(1, 10, DriverApp.getInstance().getDriverInfo().companyId);
        Gson gson = new Gson();
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    // Non-zero codes, non-200 statuses and network failures all leave the
                    // voice-order count unchanged without any message.
                    if (normalBody.code == 0) {
                        VoicePageResult data = gson.fromJson(normalBody.data, VoicePageResult.class);
                        view.showVoiceCon(data.totalElements);
                    }

                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * 查询我的语音抢单
     */

    public void queryMyVoiceOrder() {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // Looks up voice orders by driver id rather than by token.
        Call<NormalBody> normalBodyCall = apiService.queryDriverVoiceOrder(DriverApp.getInstance().getDriverId());
        normalBodyCall.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        JsonArray ja = normalBody.data.getAsJsonArray();
                        // An empty array means the driver holds no voice order: the count of open
                        // voice orders is fetched and the view is cleared with null.
                        if (ja.size() == 0) {
                            indexVoiceOrderList();
                            view.showMyVoiceCon(null);
                        } else {
                            // Only the first element is shown; any further voice orders in the
                            // array are ignored.
                            JsonElement je = ja.get(0);
                            Gson gson = new Gson();
                            VoiceOrder voiceOrder = gson.fromJson(je, VoiceOrder.class);
                            view.showMyVoiceCon(voiceOrder);
                        }
                    } else {
                        // A non-zero code is handled like an empty result, falling back to the
                        // open voice-order count.
                        indexVoiceOrderList();
                        view.showMyVoiceCon(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Network failure takes the same fallback, so the view always gets a
                // showMyVoiceCon call.
                indexVoiceOrderList();
                view.showMyVoiceCon(null);
            }
        });

    }

    /**
     * 获取公告
     */
    public void queryNotice(String employToken, int page, int limit) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // Page and limit are passed through unchanged; no paging state is kept here.
        Call<NormalBody> call = apiService.queryNotice(employToken, page, limit);
        Gson gson = new Gson();
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        NoticeQueryResult result = gson.fromJson(normalBody.data, NoticeQueryResult.class);
                        // Unread count and notice data are passed to the view together in one
                        // call.
                        view.showNotice(result.notRead, result.notice);

                    } else {
                        // Any non-zero code is shown as zero notices rather than as an error
                        // toast.
                        view.showNoticeZero();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                view.showNoticeZero();
            }
        });
    }

    //司机地图的广播
    public class LocationChangeReceiver extends BroadcastReceiver {
        /**
         * Inner class so it can reach the presenter's view; each location broadcast moves the
         * driver's map position.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast lacks the location extra, getParcelableExtra returns null and that
            // null is passed to the view.
            BDLocation location = intent.getParcelableExtra(LocService.PARAMS_LOCATION);
            view.changeMapLoc(location);
        }
    }
}
