/*
 * Declares Retrofit calls for a pop-up resource, training eligibility, invite-code verification
 * and a floating-dialog flag, each returning an RxJava 1 Observable of CustomResult. Three of the
 * four are GETs that send username and ctxsUsername as query parameters, and null values are left
 * out of the URL. verifyCode instead posts username and inviteCode as form fields, which is why it
 * carries @FormUrlEncoded.
 */
package com.belromex.library.provider;

import com.nortevio.data.CustomResult;
import com.nortevio.data.ResourcePopBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ResourcePopApi {
  /**
   * 获取弹窗
   */
  @GET("api/1/pop/up")
  Observable<CustomResult<ResourcePopBean>> queryResourcePop(
      @Query("username") String username, @Query("type") String type,
      @Query("ctxsUsername") String ctxsUsername);

  /**
   * 是否能参加培训班
   */
  @GET("api/1/pop/training")
  Observable<CustomResult<Boolean>> queryJoinTraining(
      @Query("username") String username,
      @Query("ctxsUsername") String ctxsUsername);

  /**
   * 验证邀请码
   */
  @FormUrlEncoded
  @POST("api/1/shares/entry/code")
  Observable<CustomResult<Boolean>> verifyCode(
      @Field("username") String username, @Field("inviteCode") String inviteCode);

  /**
   * 查询是否显示浮窗
   */
  @GET("api/1/pop/floating")
  Observable<CustomResult<Boolean>> queryShowFloatDialog(
      @Query("username") String username,
      @Query("ctxsUsername") String ctxsUsername);
}
