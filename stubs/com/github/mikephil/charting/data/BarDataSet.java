/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the bars' entries, colours and
 * value texts (all in DataSet).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
