/*
 * Declares one GET returning an RxJava 2 Single; id is an int and always sent, while dire is
 * omitted when null.
 */
package com.belromex.library.provider;

import com.nortevio.data.Result;
import com.nortevio.data.TwentyFourHourList;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TwentyFourHourApi {

  @GET("api/1/stock/rh/twenty-four-hour")
  Single<Result<TwentyFourHourList>> getTwentyFourHour(
      @Query("id") int id,
      @Query("dire") String dire);
}
