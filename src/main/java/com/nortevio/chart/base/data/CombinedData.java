/*
 * Holds at most one candle, one bar and one line data object, each replaced by its own setter, and
 * presents all their sets as one list.
 */
package com.nortevio.chart.base.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Candle, bar and line data over one set of x values; the range covers all of them.
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private CandleData candleData;
    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public void setData(CandleData data) {
        candleData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    @Override
    public List<DataSet<? extends Entry>> getDataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        // The list is rebuilt on every call in candle, bar, line order, so data set indexes count
        // the candle sets first. Null parts are skipped, and changes to the returned list do not
        // reach the parts.
        for (ChartData<?> data : new ChartData<?>[]{candleData, barData, lineData}) {
            if (data != null) {
                sets.addAll(data.getDataSets());
            }
        }
        return sets;
    }
}
