/*
 * One GET that checks subscription status for a mobile number within a corp id and returns a list
 * of SubscribeStatus wrapped in CompanyResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.company.CompanyResult;
import com.nortevio.data.company.SubscribeStatus;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 接入企业微信<br></br>
 * 用户关注状态验证
 *
 */
public interface CompanyWechatApi {

    @GET("api/1/externalContact/userVerification")
    Observable<CompanyResult<List<SubscribeStatus>>> verifyStatus(@Query("mobile") String mobileNo, @Query("corpId") String corpId);

}
