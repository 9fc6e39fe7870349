/*
 * Holds a selected value together with the data set it came from and that set's index, all as
 * public mutable fields.
 */
package com.nortevio.chart.base.utils;

import com.nortevio.chart.base.data.DataSet;

public class SelectionDetail {
    public float val;
    public int dataSetIndex;
    public DataSet dataSet;
    public SelectionDetail(float val, int dataSetIndex, DataSet set) {
        this.val = val;
        this.dataSetIndex = dataSetIndex;
        this.dataSet = set;
    }
}
