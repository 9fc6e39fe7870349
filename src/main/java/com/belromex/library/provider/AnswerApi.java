/*
 * Retrofit GET endpoints, each returning an RxJava Observable that sends its request on
 * subscription. Five of them take only a userName query parameter and return the purchase status,
 * coin store, ranking, course list and missing homework for that user. ApiFactory builds this
 * interface on the ANSWER domain through getRetrofit.
 */
package com.belromex.library.provider;

import com.nortevio.data.CTXSUserInfo;
import com.nortevio.data.CoinStoreBean;
import com.nortevio.data.CommonResult;
import com.nortevio.data.HotSpotBean;
import com.nortevio.data.LackHomeworkResult;
import com.nortevio.data.PurchaseStatusResult;
import com.nortevio.data.StockSchoolBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AnswerApi {
    @GET("api/admin/1/course/isBuy")
    Observable<PurchaseStatusResult> queryPurchaseStatus(@Query("userName") String userName);

    @GET("api/admin/1/ctxsDuiBa/getNotLogin")
    Observable<CommonResult<CoinStoreBean>> queryCoinStore(@Query("userName") String userName);

    @GET("api/admin/1/ctxsIntegrnl/myRanking")
    Observable<CommonResult<CTXSUserInfo>> queryCTXSUserInfo(@Query("userName") String userName);

    @GET("api/admin/1/camp/hzxs/getAppHomePageCamp")
    Observable<StockSchoolBean> getStockSchoolList(@Query("userName") String userName);

    @GET("api/admin/1/myPage/lackHomeWork")
    Observable<LackHomeworkResult> getLackHomework(@Query("userName") String userName);

    /**
     * All three parameters are primitive ints, so each always appears in the query string; isDesc
     * goes out as a number, not true or false.
     */
    @GET("api/admin/1/hotspot/analysisList")
    Observable<HotSpotBean> queryHotspot(@Query("hotspotId") int hotspotId, @Query("size") int size, @Query("isDesc") int isDesc);
}
