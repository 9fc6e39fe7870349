/*
 * Retrofit POST endpoints for market rankings. Each takes an arbitrary request object serialized
 * by Gson and gets back a QuoteResult holding the typed payload. The paths start with '/', so they
 * resolve against the host root of the base URL, not its path.
 */
package com.belromex.library.provider;

import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.javabean.quote.AllStockRankRsult;
import com.nortevio.data.javabean.quote.PlateRankResult;
import com.nortevio.data.javabean.quote.RFCount;
import com.nortevio.data.javabean.quote.StockInPlateRankResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Rankings of one market: plates, the stocks of a plate, all stocks, and the rise/fall count.
 */
public interface StockCommonApi {
    @POST("/curhq/QueryPlateRank")
    Observable<QuoteResult<PlateRankResult>> queryPlateRank(@Body Object obj);

    @POST("/curhq/QueryStockInPlateRank")
    Observable<QuoteResult<StockInPlateRankResult>> queryStockInPlateRank(@Body Object obj);

    @POST("/curhq/QueryStockRank")
    Observable<QuoteResult<AllStockRankRsult>> queryStockRank(@Body Object obj);

    @POST("/curhq/QueryRFCount")
    Observable<QuoteResult<RFCount>> queryRFCount(@Body Object obj);
}
