/*
 * Callbacks through which a chart reports touches to its listener: press and release, long press,
 * single and double tap, fling, pinch and drag. The pinch and drag calls also pass the chart, so
 * the listener can work out the new visible window and set it on that chart directly.
 */
package com.nortevio.chart.base.listener;

import android.view.MotionEvent;

import com.nortevio.chart.base.charts.BarLineChartBase;

/**
 * Gestures a chart reports. The chart itself neither zooms nor scrolls on a drag or pinch: the
 * listener turns them into a new visible window of data and sets it on the chart.
 */
public interface OnChartGestureListener {

    void onDown(MotionEvent event);

    void onUp(MotionEvent event);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * @param scaleX the horizontal pinch factor since the last step that changed the chart
     */
    void onChartScale(float scaleX, float scaleY, BarLineChartBase chart);

    /** A one-finger move; the event holds the current finger position. */
    void onChartDragging(MotionEvent event, BarLineChartBase chart);
}
