package com.nortevio.data.trade;

import com.nortevio.data.CommonResult;

/**
 * CommonResult with valueStrategy, the strategy the ranking was made with.
 */
public class RankQueryResult<T> extends CommonResult<T> {
    public int valueStrategy;
}
