/*
 * Declares one stock-news GET that returns an Observable of StockNewsResult wrapping StockNews.
 */
package com.belromex.library.provider;

import com.nortevio.data.gp.StockNews;
import com.nortevio.data.javabean.quote.StockNewsResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StockNewsApi {

  /**
   * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
   * the base URL. Every parameter, limit and backward included, is a String, so callers format
   * numbers themselves, and any null argument is left out of the query.
   */
  @GET("/api/1/content/ios/articles/stock/")
  Observable<StockNewsResult<StockNews>> getStockNews(@Query("stock") String stock,
                                                      @Query("serverId") String serverId,
                                                      @Query("appId") String appId,
                                                      @Query("limit") String limit,
                                                      @Query("backward") String backward,
                                                      @Query("lastId") String lastId,
                                                      @Query("tagIds") String tagIds,
                                                      @Query("columnIds") String columnIds,
                                                      @Query("marketType") String marketType,
                                                      @Query("userType") String userType);
}
