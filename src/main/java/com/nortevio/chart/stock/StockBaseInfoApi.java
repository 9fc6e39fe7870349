/*
 * Retrofit endpoint that POSTs any body object to /quotebase/queryBaseInfo and emits the
 * StockBaseInfo wrapped in QuoteResult through an RxJava Observable.
 */
package com.nortevio.chart.stock;

import com.nortevio.data.javabean.QuoteResult;
import com.prisalio.gbs.quote.model.StockBaseInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StockBaseInfoApi {

    @POST("/quotebase/queryBaseInfo")
    Observable<QuoteResult<StockBaseInfo>> queryStockBaseInfo(@Body Object obj);
}
