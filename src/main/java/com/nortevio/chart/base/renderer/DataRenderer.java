/*
 * Turns chart data into canvas drawing. drawData dispatches on the data type, and each draw method
 * maps values to pixels through the transformer of the set's axis. Every entry sits centred on its
 * x index in a slot whose width is the content width divided by the visible x range. One Paint and
 * one Path are reused for all drawing, so each method sets colour, style and width before it
 * draws.
 */
package com.nortevio.chart.base.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.nortevio.chart.base.charts.BarLineChartBase;
import com.nortevio.chart.base.data.BarData;
import com.nortevio.chart.base.data.BarDataSet;
import com.nortevio.chart.base.data.BarEntry;
import com.nortevio.chart.base.data.CandleData;
import com.nortevio.chart.base.data.CandleDataSet;
import com.nortevio.chart.base.data.CandleEntry;
import com.nortevio.chart.base.data.ChartData;
import com.nortevio.chart.base.data.DataSet;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.data.LineData;
import com.nortevio.chart.base.data.LineDataSet;
import com.nortevio.chart.base.utils.Transformer;

/**
 * Draws candle, bar and line data of a chart, one slot per x index.
 */
public class DataRenderer {
    /**
     * Candle bodies take 70% of a slot, which leaves gaps between neighbouring candles.
     */
    private static final float CANDLE_BODY_SHARE = 0.7f;
    protected final BarLineChartBase<?> mChart;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DataRenderer(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    /** Width of one x slot in px: the content width over the visible x range. */
    public float xDistanceBetweenData() {
        // E.g. 600 px of content showing 60 x values gives 10 px a slot.
        return mChart.getViewPortHandler().contentWidth() / mChart.getVisibleXRange();
    }

    public void drawData(Canvas c, ChartData<?> data) {
        // Any other ChartData, CombinedData included, falls through every branch and draws
        // nothing.
        if (data instanceof CandleData) {
            for (CandleDataSet set : ((CandleData) data).getDataSets()) {
                drawCandles(c, set);
            }
        } else if (data instanceof BarData) {
            for (BarDataSet set : ((BarData) data).getDataSets()) {
                drawBars(c, set);
            }
        } else if (data instanceof LineData) {
            for (LineDataSet set : ((LineData) data).getDataSets()) {
                drawLine(c, set);
            }
        }
    }

    private Transformer transformer(DataSet<?> set) {
        return mChart.getTransformer(set.getAxisDependency());
    }

    protected void drawCandles(Canvas c, CandleDataSet set) {
        Transformer t = transformer(set);
        float half = xDistanceBetweenData() * CANDLE_BODY_SHARE / 2f;
        float[] pts = new float[8];
        for (CandleEntry e : set.getYVals()) {
            // x, high, low, open and close are packed as four points so that one
            // pointValuesToPixel call maps them all; the even slots hold the x index.
            pts[0] = pts[2] = pts[4] = pts[6] = e.getXIndex();
            pts[1] = e.getHigh();
            pts[3] = e.getLow();
            pts[5] = e.getOpen();
            pts[7] = e.getClose();
            t.pointValuesToPixel(pts);
            mPaint.setColor(set.getCandleColor(e));
            mPaint.setStrokeWidth(set.getShadowWidth());
            // The wick is always stroked, whatever style the body uses.
            mPaint.setStyle(Paint.Style.STROKE);
            c.drawLine(pts[0], pts[1], pts[2], pts[3], mPaint);
            mPaint.setStyle(set.getCandleStyle(e));
            // The smaller of the two pixel ys is the upper edge of the body on the canvas,
            // whichever of open and close is higher.
            float top = Math.min(pts[5], pts[7]);
            float bottom = Math.max(pts[5], pts[7]);
            // A body under one pixel tall would barely show as a rect, so a flat candle is drawn
            // as a horizontal line at the open/close level, as wide as a body.
            if (bottom - top < 1f) {
                c.drawLine(pts[0] - half, top, pts[0] + half, top, mPaint);
            } else {
                c.drawRect(pts[0] - half, top, pts[0] + half, bottom, mPaint);
            }
        }
    }

    protected void drawBars(Canvas c, BarDataSet set) {
        Transformer t = transformer(set);
        // E.g. a 10 px slot with 15% space gives half = 10 * 0.85 / 2 = 4.25, which makes an 8.5
        // px bar.
        float half = xDistanceBetweenData() * (1f - set.getBarSpacePercent() / 100f) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        float[] pts = new float[4];
        for (BarEntry e : set.getYVals()) {
            // A NaN value has no height, so its bar is left undrawn.
            if (Float.isNaN(e.getVal())) {
                continue;
            }
            pts[0] = pts[2] = e.getXIndex();
            pts[1] = e.getVal();
            // Zero is the base, so the rect spans from the value to zero in pixels; min and max
            // put the edges in order for bars below zero.
            pts[3] = 0f;
            t.pointValuesToPixel(pts);
            mPaint.setColor(set.getBarColor(e));
            c.drawRect(pts[0] - half, Math.min(pts[1], pts[3]), pts[0] + half, Math.max(pts[1], pts[3]), mPaint);
        }
    }

    protected void drawLine(Canvas c, LineDataSet set) {
        Transformer t = transformer(set);
        // The shared path is cleared first, or the previous set's line would be drawn again.
        mPath.reset();
        boolean first = true;
        float[] pts = new float[2];
        mPaint.setColor(set.getColor());
        for (Entry e : set.getYVals()) {
            pts[0] = e.getXIndex();
            pts[1] = e.getVal();
            t.pointValuesToPixel(pts);
            // The first point starts the path and later ones extend it, so points are joined in
            // list order, which relies on the set being sorted by x index.
            if (first) {
                mPath.moveTo(pts[0], pts[1]);
                first = false;
            } else {
                mPath.lineTo(pts[0], pts[1]);
            }
            if (set.isDrawCirclesEnabled()) {
                // A hole means a stroked ring, otherwise a filled dot.
                mPaint.setStyle(set.isDrawCircleHoleEnabled() ? Paint.Style.STROKE : Paint.Style.FILL);
                c.drawCircle(pts[0], pts[1], set.getCircleSize(), mPaint);
            }
        }
        // Style and width are set after the loop because drawing the circles changes the paint
        // style.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth());
        c.drawPath(mPath, mPaint);
    }
}
