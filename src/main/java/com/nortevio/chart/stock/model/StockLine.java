/*
 * Keeps a line's points list as given, without copying it, plus its fixed label and a colour that
 * is set later. The colour is 0 until setColor is called.
 */
package com.nortevio.chart.stock.model;

import java.util.List;

/**
 * One line of the intraday chart: its points, what it shows (close or average price) and its
 * colour.
 */
public class StockLine<T extends StockDataEntry> {
    private final List<T> points;
    private final Label label;
    private int color;

    public enum Label {
        CLOSE, AVG
    }

    public StockLine(List<T> points, Label label) {
        this.points = points;
        this.label = label;
    }

    public List<T> getPoints() {
        return points;
    }

    public Label getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
