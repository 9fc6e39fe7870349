/*
 * Declares one form-encoded POST that sends openId, channelId, templateId, scene and userName as
 * strings and returns an RxJava 1 Observable of SimpleResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.SimpleResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface WechatSubscribeApi {

  @FormUrlEncoded
  @POST("api/admin/1/wechat/subscribe/push")
  Observable<SimpleResult> subscribePush(@Field("openId") String openId,
      @Field("channelId") String channelId,
      @Field("templateId") String templateId,
      @Field("scene") String scene,
      @Field("userName") String userName);

}
