/*
 * Retrofit calls for WeChat's OAuth exchange. getAccessToken trades an authorization code,
 * together with the app id, secret and grant type, for a WxAccessToken. getUserInfo then needs
 * that access token and the openid to return the Weixin user.
 */
package com.belromex.library.provider;

import com.nortevio.data.yg.Weixin;
import com.nortevio.data.yg.WxAccessToken;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * WeChat sign-in: the access token for an authorization code, then the user it belongs to.
 */
public interface WxLoginApi {
    @GET("sns/oauth2/access_token")
    Observable<WxAccessToken> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                             @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Observable<Weixin> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
