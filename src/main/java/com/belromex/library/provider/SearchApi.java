/*
 * Declares one POST whose body is any object, serialized by the Retrofit converter, and returns a
 * Single of CommonResult holding an ArrayList of SearchResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.CommonResult;
import com.nortevio.data.trade.SearchResult;

import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 搜索接口
 * 基础行情
 */
public interface SearchApi {

  @POST("quotebase/searchInstCodeByKey")
  Single<CommonResult<ArrayList<SearchResult>>> searchProduct(@Body Object msg);

}
