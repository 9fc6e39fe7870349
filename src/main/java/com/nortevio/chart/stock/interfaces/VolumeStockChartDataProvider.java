/*
 * Chart view contract whose getData returns volume chart data.
 */
package com.nortevio.chart.stock.interfaces;

import com.nortevio.chart.stock.model.VolumeStockChartData;

public interface VolumeStockChartDataProvider extends StockChartViewInterface {
    VolumeStockChartData getData();
}
