/*
 * Generic base for line charts whose points extend StockDataEntry. It adds a list of lines and a
 * decimal-digit count to the axes held in StockChartData, and the constructor routes the list
 * through setStockLines.
 */
package com.nortevio.chart.stock.model;

import java.util.ArrayList;
import java.util.List;

public abstract class LineStockChartData<T extends StockDataEntry> extends StockChartData {
    protected List<StockLine<T>> stockLines = new ArrayList<StockLine<T>>();

    protected int decimalDigits;

    public LineStockChartData(List<StockLine<T>> stockLines, int decimalDigits) {
        setStockLines(stockLines);
        this.decimalDigits = decimalDigits;
    }

    public List<StockLine<T>> getStockLines() {
        return stockLines;
    }

    /**
     * A null argument is replaced by a new empty list, so this setter never leaves stockLines
     * null. A non-null list is stored as given, so later changes the caller makes to it show up
     * here.
     */
    public void setStockLines(List<StockLine<T>> stockLines) {
        if (stockLines == null) {
            this.stockLines = new ArrayList<StockLine<T>>();
        } else {
            this.stockLines = stockLines;
        }
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }
}
