/*
 * Holds the x-axis values and an optional formatter that turns a DateTime into label text, on top
 * of the label color from StockAxis.
 */
package com.nortevio.chart.stock.model;

import com.nortevio.chart.stock.formatter.StockXAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class StockAxisX extends StockAxis {
    private List<XStockAxisValue> values = new ArrayList<>();
    private StockXAxisValueFormatter formatter;

    public StockAxisX() {
    }

    /**
     * A null list becomes an empty one here. setValues has no such guard, so getValues can still
     * return null after setValues(null).
     */
    public StockAxisX(List<XStockAxisValue> values) {
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
    }

    public List<XStockAxisValue> getValues() {
        return values;
    }

    public void setValues(List<XStockAxisValue> values) {
        this.values = values;
    }

    public void setFormatter(StockXAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * With no formatter set, this returns an empty string instead of calling through. Otherwise
     * the label is whatever the formatter returns for axisValue.
     */
    public String format(DateTime axisValue) {
        if (formatter == null) {
            return "";
        }
        return formatter.format(axisValue);
    }
}
