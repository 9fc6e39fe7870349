/*
 * Declares one image-token GET and two SMS captcha POSTs, all returning an RxJava 1 Observable of
 * SmsTokenResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.SmsTokenResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SmsServerApi {
  @GET("api/1/android/captcha/token")
  Observable<SmsTokenResult> getImgToken(@Query("reffer") String reffer,@Query("activityId") String activityId);

  /**
   * This overload sends token and imgcaptcha. Several Java parameter names differ from the form
   * keys, for example partnerId is sent as reffer.
   */
  @FormUrlEncoded
  @POST("api/1/android/captcha/sms/send")
  Observable<SmsTokenResult> sendSmsCaptcha(@Field("reffer") String partnerId,
      @Field("activityId") String activityId, @Field("phone") String phoneNumber,
      @Field("token") String token, @Field("imgcaptcha") String imgCaptchaStr, @Field("signature") String sign, @Field("tdToken") String tdToken);

  /**
   * Shares its name with the previous method, so Java picks by argument count: five strings select
   * this freesend path, which has no token or imgcaptcha field.
   */
  @FormUrlEncoded
  @POST("api/1/android/captcha/sms/freesend")
  Observable<SmsTokenResult> sendSmsCaptcha(@Field("reffer") String partnerId,
      @Field("activityId") String activityId, @Field("phone") String phoneNumber,
      @Field("signature") String sign, @Field("tdToken") String tdToken);
}
