/*
 * Adds one field to CommonResult and keeps its type parameter for the ranked data.
 */
package com.nortevio.data.trade;

import com.nortevio.data.CommonResult;

/**
 * CommonResult with valueStrategy, the return of the strategy the ranking was made with (a fraction).
 */
public class RankQueryResult<T> extends CommonResult<T> {
    public double valueStrategy;
}
