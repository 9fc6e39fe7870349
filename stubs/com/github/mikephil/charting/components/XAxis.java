/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the x axis, labelled above or
 * below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Lacks the library's BOTH_SIDED and inside positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
