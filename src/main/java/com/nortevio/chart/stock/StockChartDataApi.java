/*
 * Retrofit endpoints for chart data; each one POSTs an arbitrary body object and returns an RxJava
 * Observable. The three kline queries (history, today, N-day five-minute) emit StockQuoteDataList
 * directly, while trade details come wrapped in QuoteResult.
 */
package com.nortevio.chart.stock;

import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.StockTradeDetail;
import com.nortevio.data.javabean.QuoteResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StockChartDataApi {
    @POST("/hishq/queryHisKline")
    Observable<StockQuoteDataList> getHistoryLineQuotes(@Body Object obj);

    @POST("/curhq/QueryStockTodayKline")
    Observable<StockQuoteDataList> getTodayLineQuotes(@Body Object obj);

    @POST("/hishq/queryHisNDayFiveMinKline")
    Observable<StockQuoteDataList> queryHisNDayKline(@Body Object obj);

    @POST("/curhq/QuerySnapData")
    Observable<QuoteResult<StockTradeDetail>> getTradeDetail(@Body Object obj);
}
