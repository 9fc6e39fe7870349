/*
 * Retrofit POST endpoints whose request object is written as the body by the configured converter;
 * queryRatePlan yields a RatePlanResult and queryAiChosen yields a ranked list of AiResult.
 */
package com.belromex.library.provider;

import com.nortevio.data.RatePlanResult;
import com.nortevio.data.trade.AiResult;
import com.nortevio.data.trade.RankQueryResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 智能排序接口
 *
 */
public interface AiApi {
    @POST("siasys/selstock/rateplan")
    Observable<RatePlanResult> queryRatePlan(@Body Object request);

    /**
     * 官方组合
     * @param request
     * @return
     */
    @POST("siasys/selstock/qryisvrank")
    Observable<RankQueryResult<List<AiResult>>> queryAiChosen(@Body Object request);
}
