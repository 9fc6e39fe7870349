/*
 * Pairs a line label's text with its color int, both held in public fields.
 */
package com.nortevio.chart.stock.model;

public class StockLineLabel {
    public String text;
    public int color;

    public StockLineLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
