/*
 * Base for chart axes, holding one label color that starts as white parsed from "#ffffff" until
 * setLabelColor changes it.
 */
package com.nortevio.chart.stock.model;

import android.graphics.Color;

public abstract class StockAxis {
    protected int labelColor = Color.parseColor("#ffffff");

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
