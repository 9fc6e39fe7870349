/*
 * Wraps exactly one candle data set over the given x labels, held in a mutable list so that
 * addDataSet can add more sets later.
 */
package com.nortevio.chart.base.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(List<String> xVals, CandleDataSet dataSet) {
        super(xVals, new ArrayList<>(Collections.singletonList(dataSet)));
    }
}
