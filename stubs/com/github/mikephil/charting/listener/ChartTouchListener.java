/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): only the gesture names that
 * OnChartGestureListener passes; the stand-in chart handles touches itself (see Chart).
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /**
     * Lacks the library's DRAG, zoom and ROTATE gestures.
     */
    public enum ChartGesture {
        NONE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
