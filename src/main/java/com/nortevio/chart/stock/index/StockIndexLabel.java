/*
 * Holds a text and the colour to draw it in.
 */
package com.nortevio.chart.stock.index;

/**
 * 标签
 */
public class StockIndexLabel {
    public String text;
    public int color;

    public StockIndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
