/*
 * Holds the label spacing of the x axis; BOTTOM is the only position there is.
 */
package com.nortevio.chart.base.components;

/**
 * The x axis: a label a slot (empty labels are skipped), always drawn at the bottom of the content.
 */
public class XAxis extends AxisBase {
    /**
     * Defaults to 4 characters and is stored as given, with no check for zero or negative values.
     */
    private int mSpaceBetweenLabels = 4;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    /** Least gap between two drawn labels, in characters. */
    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }
}
