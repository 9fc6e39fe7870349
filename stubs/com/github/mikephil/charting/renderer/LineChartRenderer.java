/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): draws each line (straight or
 * horizontal bezier), the fill under it, its point circles and values.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mChart.getData().getDataSets()) {
            int count = visibleCount(set);
            if (count == 0) continue;
            Path path = new Path();
            float firstX = 0f, px = 0f, py = 0f;
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = mChart.getPixelX(e.getX()), y = mChart.getPixelY(e.getY(), set.getAxisDependency());
                if (j == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = px + (x - px) / 2;
                    path.cubicTo(cx, py, cx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // Always fills down to the content bottom; the library's default fill stops at y =
                // 0 for a set with values on both sides of zero.
                fill.lineTo(px, r.bottom);
                fill.lineTo(firstX, r.bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                // Fixed here; the library reads the set's fill alpha, which is 85 by default.
                mRenderPaint.setAlpha(85);
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(path, mRenderPaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        // Fixed at 4 dp with a 2 dp hole; the library's defaults are 8 and 4 dp, settable per set.
        float radius = Utils.convertDpToPixel(4f);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mChart.getData().getDataSets()) {
            if (!set.isDrawCirclesEnabled()) continue;
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = mChart.getPixelX(e.getX()), y = mChart.getPixelY(e.getY(), set.getAxisDependency());
                mRenderPaint.setColor(set.getColor(j));
                c.drawCircle(x, y, radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, radius / 2, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        List<ILineDataSet> sets = mChart.getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                // The library lifts values by 1.75 circle radii, halved without circles.
                float y = mChart.getPixelY(e.getY(), set.getAxisDependency()) - Utils.convertDpToPixel(6f);
                drawValue(c, set, i, j, e.getY(), e, mChart.getPixelX(e.getX()), y, Paint.Align.CENTER);
            }
        }
    }
}
