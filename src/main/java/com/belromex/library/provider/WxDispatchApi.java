/*
 * Declares one parameterless GET that returns an Observable of WxIdResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.WxIdResult;

import retrofit2.http.GET;

import rx.Observable;

public interface WxDispatchApi {

    /**
     * 查询新wxId
     */
    @GET("api/2/android/qq/dispatch.json")
    Observable<WxIdResult> queryWxId();

}
