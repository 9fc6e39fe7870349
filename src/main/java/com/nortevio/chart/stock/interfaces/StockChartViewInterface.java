/*
 * Size and data accessors a stock chart view exposes to code that computes and renders it.
 */
package com.nortevio.chart.stock.interfaces;

import com.nortevio.chart.stock.model.StockChartData;

public interface StockChartViewInterface {
    StockChartData getData();

    float getCellHeight();

    float getContentWidth();

    float getContentHeight();

    int getHeight();
}
