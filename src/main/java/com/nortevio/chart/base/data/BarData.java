/*
 * Bar data sets with no x labels of their own, starting with an empty list.
 */
package com.nortevio.chart.base.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData() {
        super(null, null);
    }
}
