/*
 * Retrofit declarations, returning RxJava Observables, for designated-driver order steps: accept,
 * refuse, arrive, start, change destination and fetch one order. The file also declares a
 * dedicated-line order fetch and a multipart receipt upload. Form posts send each @Field as a
 * URL-encoded pair, and GETs put their parameters in the query string. Six calls return the
 * HttpResult envelope, while the upload returns EmResult; in the upload, each map entry becomes a
 * named part and each file part is sent as given.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.api;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.EmResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.rxhttp.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 代驾订单的接口（另有专线订单详情和回单上传）
 */
public interface DjApi {

    /**
     * Sends only orderId and employToken; unlike the freight and dedicated-line accept calls, no
     * appKey is sent.
     */
    @FormUrlEncoded
    @POST("api/daijia/accept")
    Observable<HttpResult<Object>> djAccept(@Field("orderId") long orderId, @Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("api/daijia/refuse")
    Observable<HttpResult<Object>> djRefuse(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("cause") String cause);

    /**
     * 到达预约地
     */
    @FormUrlEncoded
    @POST("api/daijia/arrive")
    Observable<HttpResult<Object>> djArrive(@Field("employToken") String employToken, @Field("orderId") long orderId);

    /**
     * 开始服务，waitedTime 为已等候的分钟数
     */
    @FormUrlEncoded
    @POST("api/daijia/startDrive")
    Observable<HttpResult<Object>> djStartDrive(@Field("employToken") String employToken, @Field("orderId") long orderId, @Field("waitedTime") int waitedTime);

    /**
     * The order is looked up by id alone, with no token.
     */
    @GET("api/daijia/findOne")
    Observable<HttpResult<DJOrder>> djFindOne(@Query("id") long id);

    /**
     * The new end point is sent as endLat and endLng plus the toPlace text, while
     * ZxApi.zxChangeEnd uses different keys and argument order.
     */
    @FormUrlEncoded
    @POST("api/daijia/changeEnd")
    Observable<HttpResult<Object>> djChangeEnd(@Field("orderId") long orderId, @Field("employToken") String employToken, @Field("toPlace") String toPlace,
                                               @Field("endLat") double endLat, @Field("endLng") double endLng);

    /**
     * The query key here is orderId, but djFindOne uses id.
     */
    @GET("api/zhuanxian/findOne")
    Observable<HttpResult<ZXOrder>> zxFindOne(@Query("orderId") long orderId, @Query("employToken") String employToken);

    /**
     * 上传回单照片（orderId、status、appKey、employToken、waypointId 在 parameters 里）
     */
    @Multipart
    @POST("api/freight/uploadReceipt")
    Observable<EmResult<String>> uploadReceipt(@PartMap Map<String, RequestBody> parameters, @Part List<MultipartBody.Part> files);
}
