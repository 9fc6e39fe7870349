/*
 * Lays out and draws the axes of an average-price chart around the previous close. calculate
 * stores the previous close before the base calculation runs. setMinMaxValue makes a Y range that
 * is symmetric about that close, and generateLeftAxisValues splits the range into evenly spaced
 * left labels. The labels above the middle get the up colour and those below it get the below
 * colour. The right labels reuse those positions but show the percentage change from the close.
 * The bottom labels place time values at computed x positions.
 */
package com.nortevio.chart.stock.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.chart.stock.interfaces.LineStockChartDataProvider;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.AvgStockDataEntry;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockDataEntry;
import com.nortevio.chart.stock.model.StockLine;
import com.nortevio.chart.stock.model.XStockAxisValue;
import com.nortevio.chart.stock.model.YStockAxisValue;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 均价线坐标轴的渲染
 */
public class AvgStockAxisRenderer extends StockAxisRenderer<LineStockChartDataProvider<AvgLineStockChartData>> {

    /**
     * Previous close, which is both the centre of the Y range and the base of the right-axis
     * percentages.
     */
    private float preClose;


    public AvgStockAxisRenderer(Context context, int avgDayNum, LineStockChartDataProvider chartView, Integer labelTextSize) {
        super(context, avgDayNum, chartView, labelTextSize);
    }


    @Override
    public void calculate() {
        // Read before super.calculate so the overrides below use the current close.
        preClose = chartView.getData().getPreClose();
        super.calculate();
    }

    @Override
    public void setMinMaxValue() {
        List<StockLine<AvgStockDataEntry>> stockLines = chartView.getData().getStockLines();

        // max starts at the smallest positive float, so only positive values can raise it; min
        // skips values that are zero or below.
        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;
        for (StockLine<AvgStockDataEntry> stockLine : stockLines) {
            List<AvgStockDataEntry> points = stockLine.getPoints();
            for (StockDataEntry point : points) {
                if (point.value < min && point.value > 0f) {
                    min = point.value;
                }
                if (point.value > max) {
                    max = point.value;
                }
            }
        }

        // With no usable points, both bounds fall to 0, so diff becomes the absolute value of the
        // previous close.
        if (min == Float.MAX_VALUE || max == Float.MIN_VALUE) {
            max = min = 0;
        }

        // Uses the larger distance on either side so the close stays centred. Example: close 10,
        // points from 9.5 to 10.8, paddingValue 0.1: diff 0.8 gives a range of 9.12 to 10.88.
        float diff = Math.max(Math.abs(min - preClose), Math.abs(max - preClose));
        this.min = preClose - (paddingValue + 1) * diff;
        this.max = preClose + (paddingValue + 1) * diff;

        // When every value equals the close, diff is 0; a ±1% band around the close gives the axis
        // some height.
        if (this.min == this.max) {
            this.min = preClose * 0.99f;
            this.max = preClose * 1.01f;
        }
    }

    @Override
    public void generateLeftAxisValues() {
        // An infinite bound leaves the previous label list untouched.
        if (Float.isInfinite(min) || Float.isInfinite(max)) {
            return;
        }

        StockAxisY axis = chartView.getData().getAxisYLeft();

        List<YStockAxisValue> values = axis.getValues();
        values.clear();
        // Labels run from max down to min, one per horizontal line. Example: 9.12 to 10.88 with 5
        // lines gives step 0.44 and labels 10.88, 10.44, 10.00, 9.56, 9.12; the middle one equals
        // the close.
        float step = (max - min) / (horizontalLinesNumber - 1);
        int middleIndex = horizontalLinesNumber / 2;
        int labelColor, labelColorUp, labelColorBelow;

        labelColor = axis.getLabelColor();
        labelColorUp = axis.getLabelColorUp();
        labelColorBelow = axis.getLabelColorBelow();
        float cellHeight = chartView.getCellHeight();
        for (int i = 0; i < horizontalLinesNumber; i++) {
            int color = labelColor;
            // The middle index keeps the neutral colour; labels above it use the up colour and
            // labels below it use the below colour.
            if (i != middleIndex) {
                color = i < middleIndex ? labelColorUp : labelColorBelow;
            }
            values.add(new YStockAxisValue(max - i * step, color, i * cellHeight));
        }
    }

    /**
     * 绘制右边轴的标签
     */
    @Override
    public void drawRightLabels(Canvas canvas) {
        StockAxisY axis = chartView.getData().getAxisYLeft();
        if (axis == null || ArrayUtils.isEmpty(axis.getValues())) return;

        YStockAxisValue firstLeftValue = axis.getValues().get(0);
        // The first label is moved by the ascent, which is negative, so its text hangs below the
        // top line.
        drawRightAxisLabel(firstLeftValue.getValue(), firstLeftValue.getPosition() - axisLabelAscent, firstLeftValue.getLabelColor(), canvas);

        for (int i = 1, size = axis.getValues().size(); i < size - 1; i++) {
            //不绘制中间的位置
            if (!drawRightCenterLabel && i == (size - 1) / 2) {
                continue;
            }
            YStockAxisValue yAxisValue = axis.getValues().get(i);
            float yPos = yAxisValue.getPosition();
            // Offsetting by half of ascent plus descent centres the text vertically on the grid
            // line.
            float labelY = yPos - ((axisLabelAscent + axisLabelDecent) / 2);
            drawRightAxisLabel(yAxisValue.getValue(), labelY, yAxisValue.getLabelColor(), canvas);
        }

        //绘制最后一个值的文本
        YStockAxisValue lastLeftValue = axis.getValues().get(axis.getValues().size() - 1);
        // The last label is raised by the descent so it stays inside the chart bottom.
        drawRightAxisLabel(lastLeftValue.getValue(), lastLeftValue.getPosition() - axisLabelDecent, lastLeftValue.getLabelColor(), canvas);
    }

    /**
     * 绘制右边的标签
     */
    private void drawRightAxisLabel(float value, float py, int labelColor, Canvas canvas) {
        Paint axisLabelPaint = labelPaints[2];
        axisLabelPaint.setColor(labelColor);

        String label = formatRightLabel(value);
        // The label is right-aligned against the content width and sits 5 px below the given
        // position.
        canvas.drawText(label, chartView.getContentWidth() - axisLabelPaint.measureText(label, 0, label.length()), 5 + py, axisLabelPaint);
    }

    private String formatRightLabel(float value) {
        float percent = 0;
        if (preClose != 0) {
            // Example: value 10.44 with close 10 gives 4.4; with a close of 0 the percentage stays
            // 0.
            percent = (value - preClose) / preClose * 100;
        }
        return chartView.getData().getAxisYRight().format(percent);
    }


    @Override
    protected void drawBottomLabels(Canvas canvas) {
        StockAxisX bottomAxis = chartView.getData().getAxisXBottom();
        if (bottomAxis == null || ArrayUtils.isEmpty(bottomAxis.getValues())) return;

        Paint labelPaint = labelPaints[3];
        labelPaint.setColor(bottomAxis.getLabelColor());

        float with = chartView.getContentWidth();
        for (XStockAxisValue axisValue : bottomAxis.getValues()) {
            String label = axisValue.getValue();
            DateTime dateTime = axisValue.getPosition();
            if (dateTime == null) continue;
            // Negative positions are clamped to the left edge.
            float xPos = Math.max(0, computeXPositionOfDateTime(dateTime));

            // Edge labels are aligned inward so they are not cut off. An inner label is drawn
            // centred only when drawBottomCenterLabel is set, and is skipped otherwise.
            if (xPos == 0) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (xPos == with) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else if (drawBottomCenterLabel) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            } else continue;

            // The baseline sits 2 px above the bottom of the view.
            canvas.drawText(label, xPos, chartView.getHeight() - 2, labelPaint);
        }
    }

    @Override
    protected void drawBottomLabels5(Canvas canvas) {
        StockAxisX bottomAxis = chartView.getData().getAxisXBottom();
        if (bottomAxis == null || ArrayUtils.isEmpty(bottomAxis.getValues())) return;

        Paint labelPaint = labelPaints[3];
        labelPaint.setColor(bottomAxis.getLabelColor());

        float with = chartView.getContentWidth();
        for (int i = 0, size = bottomAxis.getValues().size(); i < size; i++) {
            XStockAxisValue axisValue = bottomAxis.getValues().get(i);
            String label = axisValue.getValue();
            // The position comes from the label's index, not from its date.
            float xPos = Math.max(0, computeXPositionOfDateTime5(i));
            labelPaint.setTextAlign(Paint.Align.CENTER);
            // Every label is shifted right by a tenth of the content width; for example, 60 px for
            // a width of 600.
            xPos += with / 10;
            canvas.drawText(label, xPos, chartView.getHeight() - 2, labelPaint);
        }
    }
}
