/*
 * Replaces drawValues only. When the data set puts values outside the slices, each entry's
 * two-part value line is drawn here in the value line colour, with its value written above the
 * horizontal part. Any other position hands the whole job to PieChartRenderer. Only the chart's
 * single data set is read.
 */
package com.dx168.efsmobile.stock.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Pie renderer that writes each value outside its slice on top of the value line: the line runs
 * out from the slice and then sideways, and the value stands above that sideways part instead of
 * at its end. Values set inside the slices are drawn as PieChartRenderer draws them.
 */
public class PieTopLabelRenderer extends PieChartRenderer {

    public PieTopLabelRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = mChart.getData().getDataSet();
        if (set.getYValuePosition() != PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            super.drawValues(c);
            return;
        }
        // With values turned off, neither the lines nor the values are drawn.
        if (!set.isDrawValuesEnabled()) return;
        PointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius(), total = mChart.getYValueSum();
        // The value sits a third of its text size above the line, e.g. 4 px for 12 px text.
        float gap = set.getValueTextSize() / 3;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            // The slice's middle angle, in degrees, becomes a unit direction (dx, dy) used by both
            // parts of the line.
            double angle = Math.toRadians(middleAngle(i));
            float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
            // The first part starts inside the pie at the offset percentage of the radius (75
            // gives 75 px on a 100 px radius). It ends at radius × (1 + 0.3 × part-1 length),
            // which is 115 px for a length of 0.5.
            float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
            float bend = radius * (1 + 0.3f * set.getValueLinePart1Length());
            float bendX = center.x + dx * bend, lineY = center.y + dy * bend;
            // The second part runs sideways, to the right for slices on the right and to the left
            // otherwise, for 0.3 × radius × part-2 length (12 px for 0.4). At the exact top or
            // bottom signum is 0, so this part has no length.
            float endX = bendX + Math.signum(dx) * radius * 0.3f * set.getValueLinePart2Length();
            // The render paint is shared with slice drawing, so its style, width and colour are
            // set again on every pass.
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(1f);
            mRenderPaint.setColor(set.getValueLineColor());
            c.drawLine(center.x + dx * start, center.y + dy * start, bendX, lineY, mRenderPaint);
            c.drawLine(bendX, lineY, endX, lineY, mRenderPaint);
            // In percent mode, 30 out of a total of 100 becomes 30; with a zero total the raw
            // value is drawn instead of dividing by zero.
            float value = mChart.isUsePercentValuesEnabled() && total != 0f ? e.getY() / total * 100f : e.getY();
            // Right-aligned on the right side so the text ends at the line's outer end and lies
            // over it; left-aligned on the left side for the same reason.
            drawValue(c, set, 0, i, value, e, endX, lineY - gap, dx >= 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
    }
}
