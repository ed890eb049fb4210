/*
 * Declares the driver app's HTTP calls as a Retrofit interface. Retrofit builds the
 * implementation, and each method only returns an unstarted Call that the caller runs once with
 * execute or enqueue; a retry needs clone. Most calls identify the driver by employToken, while
 * the voice-order calls pass driverId or companyId and the freight settlement calls pass appKey,
 * sign and appId. Relative paths resolve against the base URL given when Retrofit is built. getUrl
 * takes a full or relative URL per call and returns the raw body, not a NormalBody. hyConfirmTask
 * expects each value as a ready MultipartBody.Part, including the jsonLocFile track file.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 司机端接口。每个调用都回一个 NormalBody（code 0 为成功，负数为拒绝，data 由调用方自己解析）。
 * 查询用 GET，改变状态的用表单 POST；确认费用带轨迹文件，用 multipart。
 */
public interface ApiService {

    /* ---------------- 登录与司机信息 ---------------- */

    /**
     * 登录，data 为司机信息（含 employToken）
     */
    @FormUrlEncoded
    @POST("api/employ/login")
    Call<NormalBody> login(@Field("username") String username, @Field("password") String password);

    /**
     * 退出登录，token 随即作废
     */
    @FormUrlEncoded
    @POST("api/employ/logout")
    Call<NormalBody> logout(@Field("employToken") String employToken);

    /**
     * 获取司机的信息，data 为司机信息
     */
    @GET("api/employ/info")
    Call<NormalBody> getEmploy(@Query("employToken") String employToken);

    /**
     * 上班，data 为司机信息
     */
    @FormUrlEncoded
    @POST("api/employ/onWork")
    Call<NormalBody> onWork(@Field("employToken") String employToken);

    /**
     * 下班，data 为司机信息；有进行中的订单时不能下班
     */
    @FormUrlEncoded
    @POST("api/employ/offWork")
    Call<NormalBody> offWork(@Field("employToken") String employToken);

    /**
     * 附近的司机，data 为司机数组
     */
    @GET("api/employ/nearDrivers")
    Call<NormalBody> queryNearDrivers(@Query("employToken") String employToken, @Query("lng") Double lng, @Query("lat") Double lat);

    /**
     * 按完整地址或相对地址取文件（头像等）
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);

    /**
     * 公司对司机端的设置，data 为 SettingInfo
     */
    @GET("api/employ/settings")
    Call<NormalBody> querySettings(@Query("employToken") String employToken);

    /**
     * 检查更新，data 为 CheckUpdateResult
     */
    @GET("api/app/checkUpdate")
    Call<NormalBody> checkUpdate(@Query("versionCode") int versionCode);

    /* ---------------- 首页 ---------------- */

    /**
     * 司机手上的订单，data 为 HomeResult
     */
    @GET("api/order/index")
    Call<NormalBody> indexOrders(@Query("employToken") String employToken);

    /**
     * 今日收入，data 为 PaymentResult
     */
    @GET("api/employ/payments")
    Call<NormalBody> indexPayments(@Query("employToken") String employToken);

    /**
     * 公告，data 为 NoticeQueryResult
     */
    @GET("api/notice/query")
    Call<NormalBody> queryNotice(@Query("employToken") String employToken, @Query("page") int page, @Query("limit") int limit);

    /* ---------------- 余额 ---------------- */

    /**
     * 司机余额，data 为数字
     */
    @GET("api/employ/balance")
    Call<NormalBody> queryBalance(@Query("employToken") String employToken);

    /**
     * 充值，data 为充值后的余额
     */
    @FormUrlEncoded
    @POST("api/employ/recharge")
    Call<NormalBody> recharge(@Field("employToken") String employToken, @Field("money") double money);

    /* ---------------- 工作线路与预约工作车 ---------------- */

    /**
     * 工作线路，data 为 RoadLineResult 数组
     */
    @GET("api/road/lines")
    Call<NormalBody> queryRoadLines(@Query("employToken") String employToken);

    /**
     * 在线路上预约工作车，data 为这条线路上排队的司机数组
     */
    @FormUrlEncoded
    @POST("api/road/booking")
    Call<NormalBody> bookingWorkCar(@Field("employToken") String employToken, @Field("roadId") long roadId);

    /**
     * 线路上排队的司机，data 为数组
     */
    @GET("api/road/waitingDrivers")
    Call<NormalBody> queryWaitingDrivers(@Query("employToken") String employToken, @Query("roadId") long roadId);

    /* ---------------- 抢单 ---------------- */

    /**
     * 可抢的订单，data 为 HomeResult
     */
    @GET("api/order/grabList")
    Call<NormalBody> queryGrabOrders(@Query("employToken") String employToken);

    /* ---------------- 推荐与返利 ---------------- */

    /**
     * 我推荐的人，data 为 RefferBean 数组
     */
    @GET("api/employ/referrers")
    Call<NormalBody> queryReferrers(@Query("employToken") String employToken);

    /**
     * 返利记录，data 为 ReturnMoney 数组
     */
    @GET("api/employ/rebates")
    Call<NormalBody> queryRebates(@Query("employToken") String employToken);

    /* ---------------- 补单 ---------------- */

    /**
     * 按手机号查找或新建乘客，data 为 PassengerBean
     */
    @FormUrlEncoded
    @POST("api/passenger/create")
    Call<NormalBody> createPassenger(@Field("employToken") String employToken, @Field("phone") String phone, @Field("name") String name);

    /**
     * 补单的车型或跑腿类型（orderType 为 zhuanche 或 errand），data 为 ZCAndPTType 数组
     */
    @GET("api/order/types")
    Call<NormalBody> queryOrderTypes(@Query("employToken") String employToken, @Query("orderType") String orderType);

    /**
     * 司机跑的专线，data 为 ZhuanxianRoute
     */
    @GET("api/zhuanxian/route")
    Call<NormalBody> queryDriverRoute(@Query("employToken") String employToken);

    /**
     * 专线价格，data 为 ZhuanxianPrice
     */
    @GET("api/zhuanxian/price")
    Call<NormalBody> queryZxPrice(@Query("employToken") String employToken, @Query("lineId") long lineId);

    /**
     * 补单，司机自己接下这单，data 为新订单号。detail 是各业务自己的内容：
     * serviceType、errandType、waypoints（WayPoint 数组的 JSON）、flitting、receipt、receivedPay、payMount、
     * peopleNumber、budgetPay、lineId
     */
    @FormUrlEncoded
    @POST("api/order/create")
    Call<NormalBody> createOrder(@Field("employToken") String employToken, @Field("orderType") String orderType,
                                 @Field("passengerId") long passengerId, @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone,
                                 @Field("fromPlace") String fromPlace, @Field("startLat") double startLat, @Field("startLng") double startLng,
                                 @Field("toPlace") String toPlace, @Field("endLat") double endLat, @Field("endLng") double endLng,
                                 @Field("time") long time, @Field("typeId") Long typeId, @Field("memo") String memo,
                                 @FieldMap Map<String, String> detail);

    /* ---------------- 语音抢单 ---------------- */

    /**
     * 公司的语音订单（未被抢的），data 为 VoicePageResult
     */
    @GET("api/voice/list")
    Call<NormalBody> indexVoiceOrders(@Query("page") int page, @Query("limit") int limit, @Query("companyId") long companyId);

    /**
     * 司机已抢到的语音订单，data 为数组
     */
    @GET("api/voice/driver")
    Call<NormalBody> queryDriverVoiceOrder(@Query("driverId") long driverId);

    /**
     * 一个语音订单的当前状态，data 为 VoiceOrder
     */
    @GET("api/voice/one")
    Call<NormalBody> queryVoice(@Query("id") long id);

    @FormUrlEncoded
    @POST("api/voice/accept")
    Call<NormalBody> acceptVoiceOrder(@Field("driverId") long driverId, @Field("id") long id);

    @FormUrlEncoded
    @POST("api/voice/cancel")
    Call<NormalBody> cancelVoiceOrder(@Field("driverId") long driverId, @Field("id") long id);

    /* ---------------- 代驾转单 ---------------- */

    /**
     * 可以接这单的司机，data 为 TurnOrderBean 数组
     */
    @GET("api/daijia/zhuandanEmploys")
    Call<NormalBody> queryZhuandanEmploys(@Query("employToken") String employToken, @Query("orderId") long orderId);

    /**
     * Posts the chosen driver as employId and the order as orderId, both as decimal text. Unlike
     * queryZhuandanEmploys, which lists candidate drivers for the order and sends employToken,
     * this call carries no token, so the server sees only the two ids. TurnOrderBean.driverId is a
     * boxed Long while employId here is a primitive long, so passing a null driverId throws on
     * unboxing before a request is built. The result comes back as a NormalBody whose code says
     * whether the transfer was accepted.
     */
    @FormUrlEncoded
    @POST("api/daijia/zhuandan")
    Call<NormalBody> djZhuandan(@Field("employId") long employId, @Field("orderId") long orderId);

    /* ---------------- 货运结算 ---------------- */

    /**
     * 支付相关信息，data 为 CompleteTaskInfo
     */
    @FormUrlEncoded
    @POST("api/freight/completeTask")
    Call<NormalBody> hyCompleteTask(@Field("orderId") long orderId, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * 确认费用，data 为 "waitfinish"（等待支付）或 "hasfinished"（无需再付）
     */
    @Multipart
    @POST("api/freight/confirmTask")
    Call<NormalBody> hyConfirmTask(@Part MultipartBody.Part orderId, @Part MultipartBody.Part realCash, @Part MultipartBody.Part guoluMoney,
                                   @Part MultipartBody.Part yuanchengMoney, @Part MultipartBody.Part otherMoney, @Part MultipartBody.Part mileage,
                                   @Part MultipartBody.Part waitedTime, @Part MultipartBody.Part travelTime, @Part MultipartBody.Part toPlace,
                                   @Part MultipartBody.Part toPlaceLng, @Part MultipartBody.Part toPlaceLat, @Part MultipartBody.Part startPrice,
                                   @Part MultipartBody.Part mileagePrice, @Part MultipartBody.Part runTimePrice, @Part MultipartBody.Part waitPrice,
                                   @Part MultipartBody.Part memo, @Part MultipartBody.Part appKey, @Part MultipartBody.Part sign,
                                   @Part MultipartBody.Part appId, @Part MultipartBody.Part jsonLocFile, @Part MultipartBody.Part justKilometres,
                                   @Part MultipartBody.Part justMoney);

    /**
     * 是否已支付，data 为 true/false
     */
    @FormUrlEncoded
    @POST("api/freight/checkTask")
    Call<NormalBody> hyCheckTask(@Field("orderId") long orderId, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * 结算（payType 为 balance、sign 或 helppay）；-59 余额不足，-78 订单已结算
     */
    @FormUrlEncoded
    @POST("api/freight/finishTask")
    Call<NormalBody> hyFinishTask(@Field("orderId") long orderId, @Field("payType") String payType, @Field("appKey") String appKey, @Field("sign") String sign, @Field("appId") String appId);

    /**
     * 修改途经点（waypoints 为 WayPoint 数组的 JSON），data 为 AlterAddressBean
     */
    @FormUrlEncoded
    @POST("api/freight/updateWayPoints")
    Call<NormalBody> hyUpdateWayPoints(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("waypoints") String waypoints);
}
