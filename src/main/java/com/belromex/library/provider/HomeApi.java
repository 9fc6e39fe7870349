/*
 * Two feed endpoints that ApiFactory builds on HOME_CARDS through getRetrofitWithToken. One posts
 * form fields and gets stock-related articles; the other reads news express items through query
 * parameters.
 */
package com.belromex.library.provider;

import com.nortevio.data.CustomStockNewsBean;
import com.nortevio.data.NewsExpress;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页
 *
 */
public interface HomeApi {

    /**
     * Form-encoded POST, so all eight values go in the request body. limit is a primitive int and
     * is always sent, while Retrofit leaves out any String field passed as null.
     */
    @FormUrlEncoded
    @POST("api/1/content/android/articles/batchStock")
    Observable<CustomStockNewsBean> getCustomStrockNews(@Field("stock") String stock, @Field("serverId") int serverId, @Field("columnIds") String columnIds, @Field("userType") String userType, @Field("lastId") String lastId, @Field("backward") String backward, @Field("appId") String appId, @Field("limit") int limit);

    /**
     * Returns a bare List, not a result wrapper. Retrofit drops null String values from the URL,
     * while serverId and limit always appear.
     */
    @GET("api/1/content/android/aggregate/listConsult")
    Observable<List<NewsExpress>> getNewsExpressDatas(@Query("serverId") int serverId, @Query("columnIds") String columnIds, @Query("userType") String userType, @Query("token") String token, @Query("time") String time, @Query("backward") String backward, @Query("tagIds") String tagIds, @Query("appId") String appId, @Query("limit") int limit, @Query("roomToken") String roomToken);
}
