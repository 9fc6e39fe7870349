package com.nortevio.chart.stock.util;

import com.nortevio.chart.base.utils.ViewPortHandler;

/**
 * The content area of a StockChartView: the chart engine's viewport, under the name the stock
 * views use.
 */
public class StockViewPortHandler extends ViewPortHandler {
}
