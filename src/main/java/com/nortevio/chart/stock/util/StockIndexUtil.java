/*
 * Fills indices from (inclusive) to to (exclusive) with NaN.
 */
package com.nortevio.chart.stock.util;

public class StockIndexUtil {

    public static void setNaN(float[] list, int from, int to) {
        for (int i = from ; i < to; i++) {
            list[i] = Float.NaN;
        }
    }
}
