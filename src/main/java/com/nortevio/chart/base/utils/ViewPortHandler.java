/*
 * Keeps the chart size and the four offsets, and derives the content rectangle from them.
 * Whichever of setCanvasDimens or restrainViewPort runs last rebuilds the rectangle from both, so
 * they may be called in either order.
 */
package com.nortevio.chart.base.utils;

import android.graphics.RectF;

/**
 * The chart's size and the content area inside it: the chart less the offsets on each side.
 */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;

    public void setCanvasDimens(int width, int height) {
        mChartWidth = width;
        mChartHeight = height;
        // Reapplies the stored offsets so that the content area follows a resize.
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        // Right and bottom never fall below left and top, so width and height are never negative:
        // chart width 100 with left 30 and right 80 gives right edge max(30, 20) = 30 and width 0.
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        // Returns the same live rectangle on every call, and Transformer reads it, so a caller
        // that edits it changes the mapping.
        return mContentRect;
    }

    public float offsetLeft() {
        return mOffsetLeft;
    }

    public float offsetTop() {
        return mOffsetTop;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }
}
