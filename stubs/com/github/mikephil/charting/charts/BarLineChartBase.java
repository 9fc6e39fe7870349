/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): the chart with an x axis and a
 * left and right y axis. Each draw measures the data, sets the axes' ranges and labels, makes room
 * for the labels outside the content, and draws grid, zero and axis lines and labels. Zoom, drag
 * and the grid background are accepted settings with no effect.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected float mXMin, mXMax;
    private float[] mCustomViewPortOffsets;
    private Paint mAxisPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxis(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    /** Fixed offsets in pixels that replace the computed ones (extra offsets then do not count). */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[]{left, top, right, bottom};
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here, so no border is drawn, while MPAndroidChart strokes a border around the
     * content rectangle when enabled.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** The x range the data takes; bar charts widen it by half a bar. */
    protected void calcXRange() {
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
    }

    public float getPixelX(float x) {
        RectF r = mViewPortHandler.getContentRect();
        float range = mXMax - mXMin;
        return range == 0f ? r.centerX() : r.left + (x - mXMin) / range * r.width();
    }

    public float getPixelY(float y, AxisDependency axis) {
        RectF r = mViewPortHandler.getContentRect();
        YAxis a = getAxis(axis);
        return r.bottom - (y - a.mAxisMinimum) / (a.mAxisMaximum - a.mAxisMinimum) * r.height();
    }

    @Override
    protected void calculateOffsets() {
        calcXRange();
        mXAxis.calculate(mXMin, mXMax);
        mXMin = Math.min(mXMin, mXAxis.mAxisMinimum);
        mXMax = Math.max(mXMax, mXAxis.mAxisMaximum);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float[] range = mData.getYRange(axis.getAxisDependency());
            axis.calculate(range[0], range[1]);
        }
        if (mCustomViewPortOffsets != null) {
            float[] o = mCustomViewPortOffsets;
            mViewPortHandler.restrainViewPort(o[0], o[1], o[2], o[3]);
            return;
        }
        float left = outsideLabelsWidth(mAxisLeft), right = outsideLabelsWidth(mAxisRight), top = 0, bottom = 0;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setTextStyle(mXAxis.getTextSize(), mXAxis.getTypeface(), mXAxis.getTextColor());
            float height = mAxisPaint.getFontSpacing() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom = height; else top = height;
        }
        applyOffsets(left, top, right, bottom);
    }

    private float outsideLabelsWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setTextStyle(axis.getTextSize(), axis.getTypeface(), axis.getTextColor());
        float width = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            width = Math.max(width, mAxisPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width + axis.getXOffset();
    }

    private void setTextStyle(float size, android.graphics.Typeface typeface, int color) {
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setTextSize(size);
        mAxisPaint.setTypeface(typeface);
        mAxisPaint.setColor(color);
    }

    private void setLineStyle(int color, float width) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(color);
        mAxisPaint.setStrokeWidth(width);
    }

    @Override
    protected void drawBehindData(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLineStyle(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
            for (float x : mXAxis.mEntries) c.drawLine(getPixelX(x), r.top, getPixelX(x), r.bottom, mAxisPaint);
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            AxisDependency d = axis.getAxisDependency();
            if (axis.isDrawGridLinesEnabled()) {
                setLineStyle(axis.getGridColor(), axis.getGridLineWidth());
                for (float y : axis.mEntries) c.drawLine(r.left, getPixelY(y, d), r.right, getPixelY(y, d), mAxisPaint);
            }
            if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0 && axis.mAxisMaximum >= 0) {
                setLineStyle(axis.getZeroLineColor(), axis.getZeroLineWidth());
                c.drawLine(r.left, getPixelY(0f, d), r.right, getPixelY(0f, d), mAxisPaint);
            }
            if (axis.isDrawAxisLineEnabled()) {
                // The axis line takes the grid line width here, while MPAndroidChart gives axis
                // lines their own width, set by setAxisLineWidth.
                setLineStyle(axis.getAxisLineColor(), axis.getGridLineWidth());
                float x = d == AxisDependency.LEFT ? r.left : r.right;
                c.drawLine(x, r.top, x, r.bottom, mAxisPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            setLineStyle(mXAxis.getAxisLineColor(), mXAxis.getGridLineWidth());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
            c.drawLine(r.left, y, r.right, y, mAxisPaint);
        }
        c.save();
        c.clipRect(r);
    }

    @Override
    protected void drawAboveData(Canvas c) {
        c.restore();
        RectF r = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setTextStyle(mXAxis.getTextSize(), mXAxis.getTypeface(), mXAxis.getTextColor());
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? r.bottom + mXAxis.getYOffset() + mAxisPaint.getTextSize() : r.top - mXAxis.getYOffset();
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                String label = mXAxis.getFormattedLabel(i);
                float x = getPixelX(mXAxis.mEntries[i]);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mAxisPaint.measureText(label) / 2;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                c.drawText(label, x, y, mAxisPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            setTextStyle(axis.getTextSize(), axis.getTypeface(), axis.getTextColor());
            boolean left = axis.getAxisDependency() == AxisDependency.LEFT;
            boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            mAxisPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = (left ? r.left : r.right) + (left == inside ? axis.getXOffset() : -axis.getXOffset());
            float textHeight = mAxisPaint.getTextSize();
            for (int i = 0; i < axis.mEntries.length; i++) {
                float y = getPixelY(axis.mEntries[i], axis.getAxisDependency()) + textHeight / 2.5f;
                if (axis.isAvoidFirstLastClippingEnabled()) {
                    y = Math.max(r.top + textHeight, Math.min(r.bottom - textHeight / 4, y));
                }
                c.drawText(axis.getFormattedLabel(i), x, y, mAxisPaint);
            }
        }
    }
}
