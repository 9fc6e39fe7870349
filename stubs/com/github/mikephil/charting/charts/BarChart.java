/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): a chart of bars
 * (see BarLineChartBase and BarChartRenderer); bar shadows are not drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    @Override
    protected void calcXRange() {
        super.calcXRange();
        // The range is always widened by half a bar here, while MPAndroidChart widens it only
        // after setFitBars(true).
        float half = mData.getBarWidth() / 2;
        mXMin -= half;
        mXMax += half;
    }
}
