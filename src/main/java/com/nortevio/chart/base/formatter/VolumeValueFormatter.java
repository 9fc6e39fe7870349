/*
 * Picks a unit by the magnitude of the value, so negative values scale the same way as positive
 * ones.
 */
package com.nortevio.chart.base.formatter;

import com.nortevio.chart.base.components.YAxis;

/** A volume label: whole units below 10 000, then 万 and 亿 with two decimals (25000 gives "2.50万"). */
public class VolumeValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        float abs = Math.abs(value);
        // Bounds are compared on the absolute value: 9999 stays whole, 10000 gives "1.00万" and
        // 100000000 gives "1.00亿".
        if (abs < 1e4f) {
            return String.format("%.0f", value);
        }
        if (abs < 1e8f) {
            return String.format("%.2f万", value / 1e4f);
        }
        return String.format("%.2f亿", value / 1e8f);
    }
}
