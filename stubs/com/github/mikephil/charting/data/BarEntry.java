/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): one bar, drawn from 0 to y at x.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
