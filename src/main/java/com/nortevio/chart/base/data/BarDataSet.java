/*
 * Bar series whose colour for each bar comes from getBarColor: the entry's own colour wins,
 * otherwise the sign of the value picks between the increase colour (red by default) and the
 * decrease colour (green by default).
 */
package com.nortevio.chart.base.data;

import android.graphics.Color;

import java.util.List;

/**
 * Bars from zero. A bar without its own colour is drawn in the increase colour when its value is
 * zero or above, else in the decrease colour.
 */
public class BarDataSet extends DataSet<BarEntry> {
    /**
     * A default of 15 leaves 85% of each slot for the bar.
     */
    private float barSpacePercent = 15f;
    private int increaseColor = Color.RED;
    private int decreaseColor = Color.GREEN;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share of each slot left empty between bars, in percent. */
    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    public void setIncreaseColor(int increaseColor) {
        this.increaseColor = increaseColor;
    }

    public void setDecreaseColor(int decreaseColor) {
        this.decreaseColor = decreaseColor;
    }

    public int getBarColor(BarEntry e) {
        if (e.getColor() != null) {
            return e.getColor();
        }
        // A NaN value fails the >= test and gets the decrease colour, though the renderer skips
        // NaN bars.
        return e.getVal() >= 0 ? increaseColor : decreaseColor;
    }
}
