/*
 * Implemented by DefaultValueFormatter; it takes the entry and the view port as well as the value.
 */
package com.nortevio.chart.base.formatter;

import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.utils.ViewPortHandler;

/** Formats the value of an entry for a label. */
public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler);
}
