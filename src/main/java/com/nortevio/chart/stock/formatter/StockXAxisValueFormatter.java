/*
 * Base type for formatters that turn Joda DateTime axis values into label text.
 */
package com.nortevio.chart.stock.formatter;

import org.joda.time.DateTime;

public abstract class StockXAxisValueFormatter implements StockAxisValueFormatter<DateTime> {
}
