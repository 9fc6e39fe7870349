/*
 * Declares a device-token registration POST and two message calls, all as RxJava 1 Observables.
 * queryMessageInfo is a GET whose time cursor is a nullable Long, left out of the URL when null,
 * while limit and dataType are always sent. queryMessageHistory is a form-encoded POST that
 * uploads a timeJson string and gets back a list of MessageBean.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommonResult;
import com.nortevio.data.MessageBean;
import com.nortevio.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 设备推送与消息接口
 */
public interface YGJryApi {

    /**
     * This path ends in .do and has no api/1 prefix. serverId is a boxed Integer, so a null value
     * is dropped from the form body instead of being sent.
     */
    @FormUrlEncoded
    @POST("futures-jry-device/ajax/notification/saveAndroidDeviceToken.do")
    Observable<Result> saveDeviceToken(@Field("deviceToken") String deviceToken,
                                       @Field("deviceId") String deviceId,
                                       @Field("token") String token,
                                       @Field("imei") String imei,
                                       @Field("appId") String appId,
                                       @Field("serverId") Integer serverId,
                                       @Field("appVersion") String appVersion);

    /**
     * 拉取消息历史接口
     */
    @GET("api/1/push/a/message/typeInfo")
    Observable<CommonResult<List<MessageBean>>> queryMessageInfo(@Query("username") String username,
                                                                 @Query("appId") String appId,
                                                                 @Query("time") Long time,
                                                                 @Query("limit") int limit,
                                                                 @Query("dataType") int dataType);

    /**
     * 上传本地临时消息历史接口
     */
    @FormUrlEncoded
    @POST("api/2/push/aa/message/recent/hzcj")
    Observable<CommonResult<List<MessageBean>>> queryMessageHistory(@Field("username") String username,
                                                                    @Field("appId") String appId,
                                                                    @Field("timeJson") String timeJson);
}
