/*
 * Narrows the chart view's data accessor to a specific line-chart data type.
 */
package com.nortevio.chart.stock.interfaces;

import com.nortevio.chart.stock.model.LineStockChartData;

public interface LineStockChartDataProvider<T extends LineStockChartData> extends StockChartViewInterface {

    T getData();
}
