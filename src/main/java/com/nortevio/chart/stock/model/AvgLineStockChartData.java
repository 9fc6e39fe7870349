/*
 * Holds the data for an average-price line chart. The lines and the decimal-digit count go to
 * LineStockChartData. This class adds a previous close, a line type and an empty index, and
 * callers set the last two after construction. getLineByLabel walks the stored lines in list order
 * and returns the first one whose label matches.
 */
package com.nortevio.chart.stock.model;

import java.util.Iterator;
import java.util.List;

public class AvgLineStockChartData extends LineStockChartData<AvgStockDataEntry> {
    private int emptyIndex;
    private float preClose;
    private StockLineType stockLineType;

    /**
     * A null stockLines argument becomes an empty list in the parent's setStockLines.
     * stockLineType stays null and emptyIndex stays 0 until their setters run.
     */
    public AvgLineStockChartData(List<StockLine<AvgStockDataEntry>> stockLines, int decimalDigits, float preClose) {
        super(stockLines, decimalDigits);
        this.decimalDigits = decimalDigits;
        this.preClose = preClose;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    /**
     * Labels are compared with != (reference identity), so the first line holding the very same
     * label object is returned. On an empty list, or when nothing matches, the loop exits through
     * the hasNext check and returns null.
     */
    public StockLine<AvgStockDataEntry> getLineByLabel(StockLine.Label label) {
        List<StockLine<AvgStockDataEntry>> stockLines = getStockLines();
        Iterator<StockLine<AvgStockDataEntry>> lineIterator = stockLines.iterator();

        StockLine<AvgStockDataEntry> line;
        do {
            if (!lineIterator.hasNext()) {
                line = null;
                break;
            }

            line = lineIterator.next();
        } while(line.getLabel() != label);
        return line;
    }

    public StockLineType getStockLineType() {
        return stockLineType;
    }

    public void setStockLineType(StockLineType stockLineType) {
        this.stockLineType = stockLineType;
    }

    public int getEmptyIndex() {
        return emptyIndex;
    }

    public void setEmptyIndex(int emptyIndex) {
        this.emptyIndex = emptyIndex;
    }
}
