package com.nortevio.chart.stock.formatter;

/**
 * Formatter interface for axis labels.
 */
public interface StockAxisValueFormatter<T> {

    /**
     * Formats an axis value into its label text.
     *
     * @param value the value to be formatted
     * @return The formatted label.
     */
    public String format(T value);
}
