/*
 * Base type for formatters that turn Float y-axis values into label text.
 */
package com.nortevio.chart.stock.formatter;

public abstract class YAxisStockValueFormatter implements StockAxisValueFormatter<Float> {
}
