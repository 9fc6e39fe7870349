/*
 * Retrofit POST endpoints whose body is any object Gson can serialize; unlike most interfaces here
 * they return RxJava 2 Observables, which RetrofitFactory's RxJava2 adapter serves.
 */
package com.belromex.library.provider;

import com.nortevio.data.QuotePkChartResult;
import com.nortevio.data.QuotePkData;
import com.nortevio.data.pk.PkInvestResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * Shanghai-Shenzhen against futures: the minute chart of both, and their PK figures.
 */
public interface QuotePkApi {
    /**
     * The leading slash makes the path absolute, so it replaces whatever path the base URL has.
     */
    @POST("/pk/QueryPkChart")
    Observable<QuotePkChartResult<QuotePkData>> getQuotePkChartData(@Body Object obj);

    @POST("/pk/QueryPkInvest")
    Observable<PkInvestResult> getPkInvestData(@Body Object obj);
}
