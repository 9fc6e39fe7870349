/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the legend's settings. The
 * stand-in charts keep them but do not draw a legend (every caller disables it).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Lacks the library's NONE, EMPTY and DEFAULT forms.
     */
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendForm mForm = LegendForm.SQUARE;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private float mXEntrySpace = 6f;
    private boolean mDrawInside;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }
}
