/*
 * Contract for objects exposing indicator parameters, plus a shared colour.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

public interface StockIndex {
    int INDEX_VALUES_COLOR = Color.BLUE;

    /**
     * 返回参数值
     */
    int[] getIndexValues();
}
