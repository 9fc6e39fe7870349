/*
 * Declares Retrofit GET endpoints for advert seats and activity banners; each returns an RxJava
 * Observable whose request runs on subscription, with the channel plus a key or seat sent as query
 * parameters.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommonResult;
import com.nortevio.data.DxActivity;
import com.nortevio.data.Result;
import com.nortevio.data.banner.AdBannerWrapper;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 广告banner
 *
 */
public interface AdBannerApi {

    @GET("api/1/advert/seat/query")
    Observable<CommonResult<AdBannerWrapper>> queryBanners(@Query("channel") int channel, @Query("key") String key);

    @GET("api/1/banner/app/list")
    Observable<Result<List<DxActivity>>> getActivityBanners(@Query("channel") int channel, @Query("seat") String seat);
}
