/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the axis label formatter, as the
 * app implements it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
