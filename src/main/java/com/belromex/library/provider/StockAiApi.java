/*
 * Declares one GET that sends appId and a codes string as query parameters and returns an
 * Observable of CustomResult with a list of StockAiData.
 */
package com.belromex.library.provider;

import com.nortevio.data.CustomResult;
import com.nortevio.data.gp.StockAiData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StockAiApi {
  @GET("api/1/stock/info")
  Observable<CustomResult<List<StockAiData>>> getStockAiDatas(@Query("appId") String appId, @Query("codes") String codes);
}
