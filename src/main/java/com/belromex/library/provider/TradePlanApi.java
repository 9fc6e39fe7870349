/*
 * Declares two parameterless GETs under absolute paths, returning a List2Result of strings and a
 * Result holding a Bid, both as RxJava 1 Observables.
 */
package com.belromex.library.provider;

import com.nortevio.data.Bid;
import com.nortevio.data.TradePlanResult;

import retrofit2.http.GET;

import rx.Observable;

public interface TradePlanApi {

  @GET("/live-apis/api/gjs/dynamicList")
  Observable<TradePlanResult.List2Result<String>> getDynamicList();

  @GET("/live-apis/api/gjs/lastBid")
  Observable<TradePlanResult.Result<Bid>> getLastBid();
}
