/*
 * Immutable pair read back through its getters; both values are stored as given, with no range
 * check.
 */
package com.nortevio.chart.base.highlight;

/**
 * A highlighted point: the x index of the entry and the data set it belongs to.
 */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
