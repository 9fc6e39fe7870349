/*
 * Converts chart values to pixels in the content area that ViewPortHandler holds, and pixels back
 * to values. Call prepare first with the visible x count and the y axis bounds. Both transforms
 * read the content rectangle again on each call, so a resized viewport takes effect without
 * another prepare. Arrays are rewritten in place in x, y pairs, and a lone trailing element is
 * left untouched.
 */
package com.nortevio.chart.base.utils;

import android.graphics.RectF;

/**
 * Maps values to pixels and back. Slot i of the visible x range is centred at
 * contentLeft + (i + 0.5) * width / range; y runs from the axis minimum at the content bottom to
 * the maximum at its top.
 */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * A non-positive x range, or a yMax not above yMin, falls back to 1 so the divisions below
     * never hit zero: yMin 10 with yMax 10 gives a y range of 1.
     */
    public void prepare(float xRange, float yMin, float yMax) {
        mXRange = xRange > 0 ? xRange : 1f;
        mYMin = yMin;
        mYRange = yMax > yMin ? yMax - yMin : 1f;
    }

    /** Turns {x, y, x, y, ...} values into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF c = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // Example: range 240, left 10, width 480 maps x 0 to 10 + 0.5 * 480 / 240 = 11; with
            // yMin 10, y range 10, bottom 300 and height 200, y 15 maps to 300 - 5 * 20 = 200.
            pts[i] = c.left + (pts[i] + 0.5f) * c.width() / mXRange;
            pts[i + 1] = c.bottom - (pts[i + 1] - mYMin) * c.height() / mYRange;
        }
    }

    /** Turns {x, y, ...} pixels into values, in place. */
    public void pixelsToValue(float[] pts) {
        RectF c = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // This is the exact inverse of the mapping above: pixel 11 gives (11 - 10) * 240 / 480
            // - 0.5 = 0. A zero-sized content area gives x 0 and y yMin instead of dividing by
            // zero.
            pts[i] = c.width() == 0f ? 0f : (pts[i] - c.left) * mXRange / c.width() - 0.5f;
            pts[i + 1] = c.height() == 0f ? mYMin : mYMin + (c.bottom - pts[i + 1]) * mYRange / c.height();
        }
    }
}
