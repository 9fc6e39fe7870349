/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the one data set of a PieChart.
 */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
        super();
    }

    public void setDataSet(PieDataSet set) {
        mDataSets.clear();
        addDataSet(set);
    }

    public PieDataSet getDataSet() {
        // Null when empty; the library's get(0) throws.
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }
}
