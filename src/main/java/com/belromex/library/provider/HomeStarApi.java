/*
 * One form-encoded POST that reports a click with device identifiers, app identity and channel
 * data, all sent as body fields; the response is parsed as an AnswerResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.AnswerResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 名人访谈
 */

public interface HomeStarApi {
    @FormUrlEncoded
    @POST("api/1/spread/tnews/android/local/click")
    Observable<AnswerResult> ttCallback(@Field("uniqueId") String uniqueId, @Field("mac") String mac, @Field("androidId") String androidId,
                                        @Field("serverId") int serverId, @Field("appName") String appName, @Field("appId") String appId, @Field("channel") String channel, @Field("sid") String sid, @Field("reffer") String reffer);
}
