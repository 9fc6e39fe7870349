/*
 * Adds an optional colour to an entry.
 */
package com.nortevio.chart.base.data;

/**
 * A bar from zero to its value. Without its own colour it takes the data set's rise or fall
 * colour by the sign of the value.
 */
public class BarEntry extends Entry {
    /**
     * Null until setColor is called; the boxed type lets BarDataSet tell "no colour" apart from
     * any int.
     */
    private Integer color;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
