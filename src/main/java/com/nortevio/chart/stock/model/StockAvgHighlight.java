/*
 * Highlight subtype for average charts that passes its x index and data set index straight to
 * Highlight.
 */
package com.nortevio.chart.stock.model;

import com.nortevio.chart.base.highlight.Highlight;

public class StockAvgHighlight extends Highlight {

    public StockAvgHighlight(int xIndex, int dataSetIndex) {
        super(xIndex, dataSetIndex);
    }

}
