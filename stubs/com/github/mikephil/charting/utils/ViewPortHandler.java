/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the chart's size and the content
 * rectangle left after the offsets; no zoom or drag matrix.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        // The offsets are reset to zero, unlike MPAndroidChart, which keeps the current offsets
        // when the size changes.
        restrainViewPort(0f, 0f, 0f, 0f);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
