/*
 * Clamps value into [min, max]; between(0, 10, 15) returns 10.
 */
package com.nortevio.chart.stock.util;

public class StockMathUtil {

    public static int between(int min, int max, int value) {
        return Math.min(Math.max(value, min), max);
    }
}
