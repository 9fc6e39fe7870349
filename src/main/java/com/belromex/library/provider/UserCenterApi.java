/*
 * Declares the account calls (several logins, phone and wx binding, profile changes, privacy
 * consent, cancellation and logout), all returned as RxJava 1 Observables of CommonResult. Every
 * call except tokenLogin and changeHeadImg posts form fields, so those methods need
 * @FormUrlEncoded, and Retrofit rejects @Field without it. Most login calls share the serverId,
 * reffer, activityId and deviceNumber fields. serverId is an int in some calls, a String in
 * others, and a RequestBody in changeHeadImg.
 */
package com.belromex.library.provider;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserCenterApi {

  /**
   * scene is an int here but a String in loginAndBindWx; both reach the server as text in the form
   * body.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/wx/login")
  Observable<CommonResult<UserInfo>> wxLogin(
      @Field("unionid") String unionId, @Field("serverId") int serverId,
      @Field("reffer") String reffer, @Field("activityId") String activityId,
      @Field("nickname") String nickname,@Field("headimgurl") String headimgurl,
      @Field("scene") int scene,@Field("deviceNumber") String deviceNumber
  );

  /**
   * The Java parameter accountId is sent under the key serverId as a String, and null fields are
   * dropped from the body.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/wx/bindPhone")
  Observable<CommonResult<UserInfo>> bindPhone(@Field("unionid") String unionId,
      @Field("phone") String phone, @Field("captcha") String captcha, @Field("smsToken") String smsToken,
      @Field("serverId") String accountId,
      @Field("reffer") String reffer,
      @Field("activityId")  String activityId,
      @Field("brokerCode") String brokerCode,
      @Field("deviceNumber") String deviceNumber
  );

  /**
   * @param username 用户的名
   * @param serverId 线上线下
   */
  @FormUrlEncoded
  @POST("api/1/user/android/cancel")
  Observable<CommonResult> cancel(@Field("userName") String username,
      @Field("serverId") int serverId);

  /**
   * The token travels in the form body, not as a header, alongside the nickname and an int
   * serverId.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/nickname/change")
  Observable<CommonResult<UserInfo>> changeNickName(@Field("token") String token,
      @Field("nickname") String nickName, @Field("serverId") int serverId);


  @Multipart
  @POST("api/1/user/android/headImage/change")
  Observable<CommonResult<UserInfo>> changeHeadImg(@Part("token") RequestBody token, @Part("serverId") RequestBody serverId,
      @Part MultipartBody.Part file);


  /**
   * Sends fifteen form fields. sign, randoms and timestamp arrive from the caller as ready
   * strings, and nothing here computes them.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/flash/login")
  Observable<CommonResult<UserInfo>> flashLogin(@Field("accessToken") String accessToken, @Field("appId") String appId,
      @Field("device") String device, @Field("randoms") String randoms, @Field("sign") String sign,
      @Field("telecom") String telecom, @Field("timestamp") String timestamp, @Field("version") String version,
      @Field("serverId") int serverId, @Field("appVersion") String appVersion, @Field("reffer") String reffer,
      @Field("activityId") String activityId, @Field("prefixFlag") String prefixFlag, @Field("idfa") String idfa,
      @Field("deviceNumber") String deviceNumber);

  /**
   * Compared with flashLogin, this call drops accessToken, device, randoms, sign, telecom,
   * timestamp and version, and adds token and bid.
   */
  @FormUrlEncoded
  @POST("api/2/user/android/flash/login")
  Observable<CommonResult<UserInfo>> flashLoginV2(@Field("appId") String appId, @Field("token") String token,
      @Field("serverId") int serverId, @Field("appVersion") String appVersion, @Field("reffer") String reffer,
      @Field("activityId") String activityId, @Field("idfa") String idfa,
      @Field("prefixFlag") String prefixFlag, @Field("bid") String bid, @Field("deviceNumber") String deviceNumber);

  /**
   * serverId is a String here. The result is a raw CommonResult with no payload type.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/login/out")
  Observable<CommonResult> logout(@Field("phone") String phone, @Field("ctxsUserName") String ctxsUserName,
      @Field("serverId") String serverId);

  /**
   * loginStr and password travel as plain form fields, so any encoding has to happen before the
   * call.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/app/login")
  Observable<CommonResult<UserInfo>> login(@Field("loginStr") String loginStr, @Field("password") String password,
      @Field("serverId") int serverId, @Field("reffer") String reffer, @Field("activityId") String activityId,
      @Field("prefixFlag") String prefixFlag, @Field("version") String version, @Field("deviceNumber") String deviceNumber);

  /**
   * Every field, serverId and scene included, is a String. isHeadImg is sent as headimgurl and
   * accountId as serverId.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/wx/bind")
  Observable<CommonResult<UserInfo>> loginAndBindWx(@Field("unionid") String unionId,
      @Field("phone") String phone,
      @Field("username") String username,
      @Field("nickname") String nickname,
      @Field("headimgurl") String isHeadImg,
      @Field("openid") String openId,
      @Field("serverId") String accountId,
      @Field("reffer") String reffer,
      @Field("activityId")  String activityId,
      @Field("scene") String scene,
      @Field("deviceNumber") String deviceNumber
  );

  /**
   * The method is named register, but the request goes to the sms/login path.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/sms/login") Observable<CommonResult<UserInfo>> register(
      @Field("phone") String phone,
      @Field("captcha") String captcha,
      @Field("smsToken") String smstoken,
      @Field("serverId") int serverId,
      @Field("reffer") String reffer,
      @Field("activityId") String activityId,
      @Field("brokerCode") String brokerCode,
      @Field("prefixFlag") String prefixFlag,
      @Field("version") String version,
      @Field("deviceNumber") String deviceNumber
  );

  /**
   * Returns a raw CommonResult, so any payload comes back untyped.
   */
  @FormUrlEncoded
  @POST("api/1/user/android/agree/privacy")
  Observable<CommonResult> privacy(
      @Field("phone") String phone,
      @Field("deviceNumber") String deviceNumber,
      @Field("serverId") int serverId);

  /**
   * The only GET in this interface: token and the other values travel as URL query parameters, and
   * there is no deviceNumber or prefixFlag.
   */
  @GET("api/1/user/android/token/login")
  Observable<CommonResult<UserInfo>> tokenLogin(
      @Query("token") String token,
      @Query("serverId") int serverId,
      @Query("reffer") String reffer,
      @Query("activityId") String activityId,
      @Query("version") String version);


}
