/*
 * Line data sets with no x labels of their own, held in the list given.
 */
package com.nortevio.chart.base.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<LineDataSet> dataSets) {
        super(null, dataSets);
    }
}
