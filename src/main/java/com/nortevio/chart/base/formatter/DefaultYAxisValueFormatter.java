/*
 * Formats axis labels with String.format, building the pattern from the digit count on each call;
 * the axis argument is ignored.
 */
package com.nortevio.chart.base.formatter;

import com.nortevio.chart.base.components.YAxis;

/** An axis label with a fixed number of decimals, e.g. 2 digits turn 12.345 into "12.35". */
public class DefaultYAxisValueFormatter implements YAxisValueFormatter {
    private int digits;

    public DefaultYAxisValueFormatter(int digits) {
        this.digits = digits;
    }

    public DefaultYAxisValueFormatter withDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%." + digits + "f", value);
    }
}
