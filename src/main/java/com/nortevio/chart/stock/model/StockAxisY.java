/*
 * Holds the y-axis values, an optional float formatter, and two extra label colors, up and below.
 * Both extra colors start at "#333333", beside the white base color inherited from StockAxis.
 * format turns a float into label text through the formatter.
 */
package com.nortevio.chart.stock.model;

import android.graphics.Color;

import com.nortevio.chart.stock.formatter.YAxisStockValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class StockAxisY extends StockAxis {
    private List<YStockAxisValue> values = new ArrayList<>();
    /**
     * Package-private, so classes in this package can read or replace the formatter directly as
     * well as through setFormatter.
     */
    YAxisStockValueFormatter formatter;

    private int labelColorUp = Color.parseColor("#333333");
    private int labelColorBelow = Color.parseColor("#333333");

    public StockAxisY() {
    }

    /**
     * A null list becomes an empty one here, but setValues stores whatever it is given, null
     * included.
     */
    public StockAxisY(List<YStockAxisValue> values) {
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
    }

    public List<YStockAxisValue> getValues() {
        return values;
    }

    public void setValues(List<YStockAxisValue> values) {
        this.values = values;
    }

    public void setFormatter(YAxisStockValueFormatter formatter) {
        this.formatter = formatter;
    }

    public int getLabelColorUp() {
        return labelColorUp;
    }

    public void setLabelColorUp(int labelColorUp) {
        this.labelColorUp = labelColorUp;
    }

    public int getLabelColorBelow() {
        return labelColorBelow;
    }

    public void setLabelColorBelow(int labelColorBelow) {
        this.labelColorBelow = labelColorBelow;
    }

    /**
     * Returns an empty string when no formatter is set. Otherwise the formatter's output for
     * axisValue is used unchanged.
     */
    public String format(float axisValue) {
        if (formatter == null) {
            return "";
        }
        return formatter.format(axisValue);
    }
}
