/*
 * Base series over an entry list that the caller owns and that is kept by reference. Every query
 * scans the list from the start, so its cost grows with the list's length. The min and max skip
 * NaN values and return infinities for an empty set, which the chart data and YAxis.calculate pass
 * on as no data. Subclasses override the range when an entry's extent differs from its value.
 */
package com.nortevio.chart.base.data;

import android.graphics.Color;

import com.nortevio.chart.base.components.YAxis;

import java.util.List;

/**
 * A labelled series of entries sorted by x index, drawn against one y axis.
 */
public abstract class DataSet<T extends Entry> {
    /**
     * Must not be null: every query dereferences it.
     */
    protected final List<T> mYVals;
    private final String label;
    private int color = Color.GRAY;
    private int highLightColor = Color.GRAY;
    /**
     * Every set starts on the left axis.
     */
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        this.mYVals = yVals;
        this.label = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public T getLastEntry() {
        return mYVals.isEmpty() ? null : mYVals.get(mYVals.size() - 1);
    }

    /** The entry at xIndex, or null when the set has none there. */
    public T getEntryForXIndexWithNull(int xIndex) {
        // Returns the first match in list order.
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /** The entry at xIndex, or else the one closest to it (null only for an empty set). */
    public T getEntryForXIndex(int xIndex) {
        T closest = null;
        for (T e : mYVals) {
            // The strict < keeps the earlier entry on a tie: entries at 3 and 7 with an xIndex of
            // 5 give the one at 3.
            if (closest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(closest.getXIndex() - xIndex)) {
                closest = e;
            }
        }
        return closest;
    }

    /** Lowest value, NaN skipped; +infinity when there is none. */
    public float getYMin() {
        float min = Float.POSITIVE_INFINITY;
        for (T e : mYVals) {
            // Math.min would carry a NaN through, so NaN entries are left out.
            if (!Float.isNaN(e.getVal())) {
                min = Math.min(min, e.getVal());
            }
        }
        return min;
    }

    /** Highest value, NaN skipped; -infinity when there is none. */
    public float getYMax() {
        float max = Float.NEGATIVE_INFINITY;
        for (T e : mYVals) {
            if (!Float.isNaN(e.getVal())) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }
}
