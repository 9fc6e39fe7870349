/*
 * Appends a percent sign to the number as given; the value is not multiplied by 100, so 0.8
 * becomes "1%" at 0 digits.
 */
package com.nortevio.chart.base.formatter;

import com.nortevio.chart.base.components.YAxis;

/** An axis label read as a percent: 0 digits turn 80 into "80%". */
public class PercentFormatter implements YAxisValueFormatter {
    private final int digits;

    public PercentFormatter(int digits) {
        this.digits = digits;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.format("%." + digits + "f", value) + "%";
    }
}
