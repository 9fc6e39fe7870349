/*
 * Callbacks for showing or hiding a highlight and for a double tap.
 */
package com.nortevio.chart.stock.interfaces;

import android.view.MotionEvent;

public interface StockChartGestureListener {
    void showHighlight(MotionEvent e);

    void hideHighlight();

    void onDoubleClick();
}
