/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): draws each bar from zero to its
 * value in its colour, and its value above (or inside) the bar's end.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChartRenderer extends DataRenderer {
    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private RectF barRect(BarDataSet set, BarEntry e) {
        float half = mChart.getData().getBarWidth() / 2;
        // Heights ignore the animator's phase Y, which the library multiplies into each bar; only
        // the bar count follows phase X here.
        return new RectF(mChart.getPixelX(e.getX() - half), mChart.getPixelY(Math.max(e.getY(), 0f), set.getAxisDependency()),
                mChart.getPixelX(e.getX() + half), mChart.getPixelY(Math.min(e.getY(), 0f), set.getAxisDependency()));
    }

    @Override
    public void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mChart.getData().getDataSets()) {
            for (int j = 0; j < visibleCount(set); j++) {
                mRenderPaint.setColor(set.getColor(j));
                c.drawRect(barRect(set, set.getEntryForIndex(j)), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        List<BarDataSet> sets = mChart.getData().getDataSets();
        float gap = Utils.convertDpToPixel(4f);
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            if (!set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < visibleCount(set); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF bar = barRect(set, e);
                boolean up = e.getY() >= 0;
                float textSize = set.getValueTextSize();
                float y = mChart.isDrawValueAboveBarEnabled()
                        ? (up ? bar.top - gap : bar.bottom + gap + textSize)
                        : (up ? bar.top + gap + textSize : bar.bottom - gap);
                drawValue(c, set, i, j, e.getY(), e, bar.centerX(), y, Paint.Align.CENTER);
            }
        }
    }
}
