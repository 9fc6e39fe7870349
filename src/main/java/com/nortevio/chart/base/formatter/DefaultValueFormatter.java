/*
 * Formats an entry value with a String.format pattern built from the digit count; the entry and
 * view port are ignored.
 */
package com.nortevio.chart.base.formatter;

import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.utils.ViewPortHandler;

/** A value with a fixed number of decimals, e.g. 2 digits turn 12.345 into "12.35". */
public class DefaultValueFormatter implements ValueFormatter {
    protected int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = digits;
    }

    /**
     * Changes this formatter in place and returns it, so every holder of this instance sees the
     * new digit count.
     */
    public DefaultValueFormatter withDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
        return String.format("%." + digits + "f", value);
    }
}
