/*
 * Computes the price change as last minus close through BigDecimalUtil. It returns 0 when either
 * price is exactly zero.
 */
package com.nortevio.chart.stock.util;

import com.nortevio.tools.BigDecimalUtil;

public class StockQuoteUtil {

    public static double computeUpdrop(double last, double close) {
        double updrop;
        if (last == 0 || close == 0) {
            updrop = 0;
        } else {
            updrop = BigDecimalUtil.sub(last, close);
        }
        return updrop;
    }
}
