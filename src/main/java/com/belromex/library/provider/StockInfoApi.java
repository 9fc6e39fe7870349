/*
 * Declares six POST calls that each take an arbitrary body object and return an RxJava 1
 * Observable of QuoteResult. Their paths start with a slash, so Retrofit resolves them from the
 * host root and ignores any path segment in the base URL. Five of the six paths end in a slash,
 * which is sent as written.
 */
package com.belromex.library.provider;

import com.nortevio.data.gp.StockAnnouncement;
import com.nortevio.data.gp.StockF10;
import com.nortevio.data.gp.StockF10StockerStock;
import com.nortevio.data.gp.StockFunds;
import com.nortevio.data.javabean.QuoteResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StockInfoApi {
    @POST("/stock/announcement/")
    Observable<QuoteResult<StockAnnouncement>> getStockAnnouncements(@Body Object msg);

    @POST("/stock/hzgpAnnselfselect")
    Observable<QuoteResult<StockAnnouncement>> getCustomAnnouncements(@Body Object msg);

    @POST("/stock/querybriefIntroduction/")
    Observable<QuoteResult<StockF10>> getStockF10(@Body Object msg);

    @POST("/stock/queryMoreShareholderEquity/")
    Observable<QuoteResult<StockF10StockerStock>> getStockF10StockerStocks(@Body Object msg);

    @POST("/stock/queryDividendDistribution/")
    Observable<QuoteResult<StockF10.DividendsDistributionBean>> getStockF10DividendDistributions(@Body Object msg);

    @POST("/curhq/QueryStockNDayFinance/")
    Observable<QuoteResult<StockFunds>> getStockFunds(@Body Object msg);
}
