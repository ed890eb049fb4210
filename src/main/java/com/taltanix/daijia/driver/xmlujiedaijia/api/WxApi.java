/*
 * Retrofit declarations for freight orders: accept, refuse, arrive at the loading point, start,
 * reach a waypoint, and fetch one order. Every call sends appKey. All of them except hyReach also
 * send employToken; hyReach names the stop with waypointId.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.api;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 货运订单的接口
 */
public interface WxApi {

    @FormUrlEncoded
    @POST("api/freight/accept")
    Observable<HttpResult<Object>> hyAccept(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/freight/refuse")
    Observable<HttpResult<Object>> hyRefuse(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("cause") String cause,
                                            @Field("appKey") String appKey);

    /**
     * 到达装货地
     */
    @FormUrlEncoded
    @POST("api/freight/arrive")
    Observable<HttpResult<Object>> hyArrive(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * 出发，waitedTime 为已等候的分钟数
     */
    @FormUrlEncoded
    @POST("api/freight/startDrive")
    Observable<HttpResult<Object>> hyStartDrive(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("waitedTime") int waitedTime,
                                                @Field("appKey") String appKey);

    /**
     * 到达途经点
     */
    @FormUrlEncoded
    @POST("api/freight/reach")
    Observable<HttpResult<Object>> hyReach(@Field("orderId") long orderId, @Field("waypointId") long waypointId, @Field("appKey") String appKey);

    /**
     * A GET, so orderId, employToken and appKey go into the query string.
     */
    @GET("api/freight/findOne")
    Observable<HttpResult<HYOrder>> hyFindOne(@Query("orderId") long orderId, @Query("employToken") String employToken, @Query("appKey") String appKey);
}
