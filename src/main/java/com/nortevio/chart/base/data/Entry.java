/*
 * Immutable value at an x index with an optional attached object; every field is final and set
 * only in the constructors.
 */
package com.nortevio.chart.base.data;

/**
 * One value of a data set at an x index (the position in the chart's x values), with optional
 * attached data.
 */
public class Entry {
    private final float val;
    private final int xIndex;
    private final Object data;

    public Entry(float val, int xIndex) {
        // The two-argument form attaches null data.
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}
