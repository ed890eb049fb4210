/*
 * Retrofit form posts for dedicated-line orders, each sending orderId and appKey. Driver identity
 * varies: accept and changeEnd send none, refuse sends employId and operator, and arrive and
 * startDrive send employToken.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.api;

import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 专线订单的接口
 */
public interface ZxApi {

    @FormUrlEncoded
    @POST("api/zhuanxian/accept")
    Observable<HttpResult<Object>> zxAccept(@Field("orderId") long orderId, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanxian/refuse")
    Observable<HttpResult<Object>> zxRefuse(@Field("orderId") long orderId, @Field("employId") long employId, @Field("cause") String cause,
                                            @Field("operator") String operator, @Field("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/zhuanxian/arrive")
    Observable<HttpResult<Object>> zxArrive(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * Unlike the designated-driver and freight start calls, no waitedTime is sent.
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/startDrive")
    Observable<HttpResult<Object>> zxStartDrive(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("appKey") String appKey);

    /**
     * Callers pass longitude before latitude here, the reverse of DjApi.djChangeEnd's endLat and
     * endLng.
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/changeEnd")
    Observable<HttpResult<Object>> zxChangeEnd(@Field("orderId") long orderId, @Field("address") String address, @Field("lng") double lng,
                                               @Field("lat") double lat, @Field("appKey") String appKey);
}
