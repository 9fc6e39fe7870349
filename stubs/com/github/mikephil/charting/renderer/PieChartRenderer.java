/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): draws the slices (as ring
 * segments when the chart has a hole), the half-transparent ring, the centre text, and each
 * slice's value inside the slice or outside on a two-part line: part 1 from part1Offset% of the
 * radius out by part1Length x 0.3 radius, part 2 sideways by part2Length x 0.3 radius. Entry labels
 * are drawn inside the slices when enabled. Subclasses may override any draw method.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** The radius the slices start at: the hole's, or 0 without a hole. */
    protected float innerRadius() {
        return mChart.isDrawHoleEnabled() ? mChart.getRadius() * mChart.getHoleRadius() / 100f : 0f;
    }

    /** The middle angle of slice index, in degrees. */
    protected float middleAngle(int index) {
        return mChart.getRotationAngle() + mChart.getAbsoluteAngles()[index] - mChart.getDrawAngles()[index] / 2;
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius(), inner = innerRadius();
        float mid = (radius + inner) / 2;
        RectF oval = new RectF(center.x - mid, center.y - mid, center.x + mid, center.y + mid);
        mRenderPaint.setStyle(inner > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mRenderPaint.setStrokeWidth(radius - inner);
        float[] angles = mChart.getDrawAngles();
        for (int i = 0; i < angles.length; i++) {
            mRenderPaint.setColor(set.getColor(i));
            c.drawArc(oval, mChart.getRotationAngle() + mChart.getAbsoluteAngles()[i] - angles[i], angles[i], inner == 0, mRenderPaint);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius(), inner = innerRadius();
        float ring = radius * mChart.getTransparentCircleRadius() / 100f;
        if (mChart.isDrawHoleEnabled() && ring > inner) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(ring - inner);
            mRenderPaint.setColor(Color.argb(100, 255, 255, 255));
            c.drawCircle(center.x, center.y, (ring + inner) / 2, mRenderPaint);
        }
        if (mChart.isDrawHoleEnabled() && inner > 0) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mChart.getHoleColor());
            c.drawCircle(center.x, center.y, inner, mRenderPaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text.length() > 0) {
            mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
            mCenterTextPaint.setTypeface(mChart.getCenterTextTypeface());
            mCenterTextPaint.setColor(mChart.getCenterTextColor());
            mCenterTextPaint.setTextSize(mChart.getCenterTextSize());
            // The centre text is drawn as one line with drawText, unlike MPAndroidChart, which
            // lays it out over several lines to fit the hole.
            c.drawText(text.toString(), center.x, center.y + mChart.getCenterTextSize() / 3, mCenterTextPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius(), inside = (radius + innerRadius()) / 2;
        float total = mChart.getYValueSum();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            double angle = Math.toRadians(middleAngle(i));
            float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
            float textSize = set.getValueTextSize();
            if (set.isDrawValuesEnabled()) {
                float value = mChart.isUsePercentValuesEnabled() && total != 0f ? e.getY() / total * 100f : e.getY();
                if (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    float bend = radius * (1 + 0.3f * set.getValueLinePart1Length());
                    float endX = center.x + dx * bend + Math.signum(dx) * radius * 0.3f * set.getValueLinePart2Length();
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    mRenderPaint.setStrokeWidth(1f);
                    mRenderPaint.setColor(set.getValueLineColor());
                    c.drawLine(center.x + dx * start, center.y + dy * start, center.x + dx * bend, center.y + dy * bend, mRenderPaint);
                    c.drawLine(center.x + dx * bend, center.y + dy * bend, endX, center.y + dy * bend, mRenderPaint);
                    drawValue(c, set, 0, i, value, e, endX, center.y + dy * bend + textSize / 3,
                            dx >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                } else {
                    drawValue(c, set, 0, i, value, e, center.x + dx * inside, center.y + dy * inside + textSize / 3, Paint.Align.CENTER);
                }
            }
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                // Entry labels are always white here, unlike MPAndroidChart, which uses the colour
                // set with setEntryLabelColor.
                mValuePaint.setColor(Color.WHITE);
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(e.getLabel(), center.x + dx * inside, center.y + dy * inside + textSize * 1.3f, mValuePaint);
            }
        }
    }
}
