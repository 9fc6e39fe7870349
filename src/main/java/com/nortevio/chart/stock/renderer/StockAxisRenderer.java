/*
 * Abstract base that draws a stock chart's axis decorations: gridlines, an optional dashed center
 * line and the left value labels, while subclasses supply right and bottom labels and the min/max
 * and left-axis value generation. calculate() runs the subclass hooks, then counts the trading
 * minutes from open to end minus each rest period into totalPointsOfBottomAxis, which
 * computeXPositionOfDateTime divides by to map a time to an x pixel. drawAxisLines is the drawing
 * entry point, and avgDayNum == 5 switches it to an equal five-slot layout for vertical lines and
 * bottom labels. Line and label paints are shared four-element arrays indexed by the
 * TOP/LEFT/RIGHT/BOTTOM constants, and each draw recolors a paint just before using it.
 */
package com.nortevio.chart.stock.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.chart.base.utils.FontUtil;
import com.nortevio.chart.stock.interfaces.StockChartViewInterface;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.model.YStockAxisValue;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * axis coordinate, Y coordinate data and gridlines drawing
 */
public abstract class StockAxisRenderer<T extends StockChartViewInterface> {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Indices into linePaints and labelPaints, both of length four, so only 0 to 3 are valid.
     */
    protected static final int LEFT = 1;
    protected static final int RIGHT = 2;
    protected static final int BOTTOM = 3;
    protected static final int TOP = 0;
    protected int horizontalLinesNumber = 3;
    protected int verticalLinesNumber = 5;
    protected float paddingValue = 0.3f;
    // default label text size
    protected static final int LABEL_SIZE = 16;
    /**
     * Added to the baseline y of every left label in drawLeftAxisLabel.
     */
    protected final int LEFT_LABEL_Y_OFFSET = 5;
    protected final int RIGHT_LABEL_Y_OFFSET = 5;
    protected final int BOTTOM_LABEL_Y_OFFSET = 2;
    protected static final int AXIS_LINE_COLOR = 0xff1f3b57;
    protected static final int AXIS_BORDER_COLOR = 0x1f3b57;

    /**
     * Applied to the inner gridlines at draw time, so setLineColor takes effect on the next draw
     * without rebuilding paints.
     */
    protected int lineColor = AXIS_LINE_COLOR;
    protected int borderColor = AXIS_BORDER_COLOR;

    protected int labelTextSize = LABEL_SIZE;

    protected boolean drawHorizontalLine = true;
    protected boolean drawVerticalLine = true;
    protected boolean drawRightCenterLabel = true;
    /**
     * When false, drawLeftLabels skips the label at index (size - 1) / 2, the same index
     * drawCenterDashLine uses.
     */
    protected boolean drawLeftCenterLabel = true;
    protected boolean drawBottomCenterLabel = true;
    protected boolean drawCenterDashLine;
    // axis line paint array
    protected Paint[] linePaints = new Paint[]{new Paint(), new Paint(), new Paint(), new Paint()};
    // axis label paint array
    protected Paint[] labelPaints = new Paint[]{new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG),
            new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    // max value
    protected float max;

    protected float min;
    /**
     * Set by calculate() and cleared by setNotCalculated(); this class only exposes it through
     * isCalculated().
     */
    private boolean calculated;
    // chart view
    protected T chartView;
    private Market market;

    /**
     * Read once in the constructor from labelPaints[0]; Android ascent is negative and descent
     * positive, and since all four label paints get the same size and typeface the values hold for
     * each of them.
     */
    protected float axisLabelDecent;
    protected float axisLabelAscent;
    /**
     * The value 5 selects the five-slot vertical lines and bottom labels in drawAxisLines, and the
     * five-slot total-points rule in calculate().
     */
    private int avgDayNum;

    /**
     * Count of trading minutes on the time axis; zero until calculate() runs.
     */
    private int totalPointsOfBottomAxis;

    public StockAxisRenderer(Context ctx, int avgDayNum, T chartView, Integer labelSize) {
        this.avgDayNum = avgDayNum;
        for (int i = 0; i < linePaints.length; i++) {
            linePaints[i].setColor(lineColor);
            linePaints[i].setStrokeWidth(2f);
            // A null labelSize keeps LABEL_SIZE (16).
            if (labelSize != null) {
                labelTextSize = labelSize;
            }
            labelPaints[i].setTextSize(labelTextSize);
            labelPaints[i].setTypeface(FontUtil.getDigitalFont(ctx));
        }
        // Not refreshed later, so changing a label paint's text size afterwards leaves
        // getLabelHeight and the label centering on the old metrics.
        axisLabelAscent = labelPaints[0].ascent();
        axisLabelDecent = labelPaints[0].descent();
        this.chartView = chartView;
    }

    public void setDrawBottomCenterLabel(boolean drawBottomCenterLabel) {
        this.drawBottomCenterLabel = drawBottomCenterLabel;
    }

    public void setDrawRightCenterLabel(boolean drawRightCenterLabel) {
        this.drawRightCenterLabel = drawRightCenterLabel;
    }

    public void setDrawLeftCenterLabel(boolean drawLeftCenterLabel) {
        this.drawLeftCenterLabel = drawLeftCenterLabel;
    }

    public void setDrawCenterDashLine(boolean drawCenterDashLine) {
        this.drawCenterDashLine = drawCenterDashLine;
    }

    public void setDrawHorizontalLine(boolean drawHorizontalLine) {
        this.drawHorizontalLine = drawHorizontalLine;
    }

    public void setDrawVerticalLine(boolean drawVerticalLine) {
        this.drawVerticalLine = drawVerticalLine;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    /**
     * Returns the shared LEFT label paint itself, recolored; any caller change affects left
     * labels, and the next drawLeftAxisLabel overwrites the color again.
     */
    public Paint getEmptyChartLabelPaint() {
        Paint paint = labelPaints[1];
        paint.setColor(Color.parseColor("#333333"));
        return paint;
    }

    public final void drawAxisLines(Canvas canvas) {
        // The dashed center line is drawn first, so the solid horizontal lines drawn next paint
        // over it.
        drawCenterDashLine(canvas);
        drawHorizontalLines(canvas);
        drawLeftLabels(canvas);
        drawRightLabels(canvas);
        if (avgDayNum == 5) {
            drawVerticalLines5(canvas);
            drawBottomLabels5(canvas);
        } else {
            drawVerticalLines(canvas);
            drawBottomLabels(canvas);
        }
    }

    /**
     * Example: 390 minutes from open to end with one 90-minute rest period gives 300 points.
     */
    protected final void calculateTotalPoints() {
        StockTimerAxis stockTimerAxis = chartView.getData().getStockTimerAxis();
        final DateTime openTime = stockTimerAxis.getOpenTime();
        DateTime endTime = stockTimerAxis.getEndTime();
        int tempTotalPoints = Minutes.minutesBetween(openTime, endTime).getMinutes();
        for (StockTimerAxis.RestTime restTime : stockTimerAxis.getRestTimeList()) {
            tempTotalPoints -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
        }
        totalPointsOfBottomAxis = tempTotalPoints;
    }

    public final void drawLeftLabels(Canvas canvas) {
        StockAxisY stockAxisY = chartView.getData().getAxisYLeft();
        if (stockAxisY == null || ArrayUtils.isEmpty(stockAxisY.getValues())) return;

        // The first label's baseline is position minus ascent, so the text hangs below its line;
        // with a single value the same label is also drawn again as the last one.
        YStockAxisValue firstV = stockAxisY.getValues().get(0);
        drawLeftAxisLabel(stockAxisY.format(firstV.getValue()), firstV.getPosition() - axisLabelAscent,
                firstV.getLabelColor(), canvas);

        int size = stockAxisY.getValues().size();
        // Only the inner values 1 to size - 2 are vertically centered on their positions.
        for (int i = 1; i < size - 1; i++) {
            if (!drawLeftCenterLabel) {
                // Integer division picks the middle: size 5 gives index 2, size 4 gives index 1.
                if (i == (size - 1) / 2) {
                    continue;
                }
            }
            YStockAxisValue value = stockAxisY.getValues().get(i);
            float position = value.getPosition();
            // Centers the text on the line: with ascent -12 and descent 3, py = position + 4.5.
            float py = position - (axisLabelAscent + axisLabelDecent) / 2f;
            drawLeftAxisLabel(stockAxisY.format(value.getValue()), py, value.getLabelColor(), canvas);
        }

        YStockAxisValue lastV = stockAxisY.getValues().get(stockAxisY.getValues().size() - 1);
        // Baseline is position minus descent, so the last label sits fully above its line.
        drawLeftAxisLabel(stockAxisY.format(lastV.getValue()),
                lastV.getPosition() - axisLabelDecent, lastV.getLabelColor(), canvas);
    }

    private void drawLeftAxisLabel(String content, float py, int labelColor, Canvas canvas) {
        Paint labelPaint = labelPaints[LEFT];
        labelPaint.setColor(labelColor);
        // Always drawn at x = 0, the left edge of the canvas.
        canvas.drawText(content, 0, LEFT_LABEL_Y_OFFSET + py, labelPaint);
    }

    protected abstract void drawRightLabels(Canvas canvas);

    /**
     * Called by calculate() right after setMinMaxValue, so it can rely on min and max being set.
     */
    protected abstract void generateLeftAxisValues();

    protected abstract void setMinMaxValue();

    /**
     * Used instead of drawBottomLabels only when avgDayNum is 5.
     */
    protected abstract void drawBottomLabels5(Canvas canvas);

    protected abstract void drawBottomLabels(Canvas canvas);

    /**
     * Ignores drawVerticalLine; draws size + 1 lines at i * width / 5, capped at the content
     * width, with the two outermost ones in the edge color #EFEFEF.
     */
    protected final void drawVerticalLines5(Canvas canvas) {
        StockAxisX stockAxisX = chartView.getData().getAxisXBottom();
        if (stockAxisX == null || ArrayUtils.isEmpty(stockAxisX.getValues())) return;
        Paint linePaint = linePaints[BOTTOM];
        linePaint.setColor(lineColor);
        int size = stockAxisX.getValues().size();
        // Example: size 5 and width 500 gives lines at 0, 100, 200, 300, 400 and 500.
        for (int i = 0; i <= size; i++) {
            if (i == 0 || i == size) {
                linePaint.setColor(Color.parseColor("#EFEFEF"));
            } else {
                linePaint.setColor(lineColor);
            }
            float px = computeXPositionOfDateTime5(i);
            canvas.drawLine(px, 0, px, chartView.getContentHeight(), linePaint);
        }
        // Also closes the right edge when size is below 5, because then the loop's last line falls
        // short of the content width.
        linePaint.setColor(Color.parseColor("#EFEFEF"));
        canvas.drawLine(chartView.getContentWidth(), 0, chartView.getContentWidth(), chartView.getContentHeight(), linePaint);
    }


    /**
     * draw vertical lines
     */
    public void drawVerticalLines(Canvas canvas) {
        // Outer edges are always drawn here; the single inner line appears only once a market has
        // been set.
        if (drawVerticalLine) {
            Paint linePaint = linePaints[BOTTOM];
            linePaint.setColor(Color.parseColor("#EFEFEF"));
            canvas.drawLine(0, 0, 0, chartView.getContentHeight(), linePaint);
            canvas.drawLine(chartView.getContentWidth(), 0, chartView.getContentWidth(), chartView.getContentHeight(), linePaint);
            linePaint.setColor(lineColor);
            if (market != null) {
                switch (market) {
                    case MARKET_HK:
                        // For MARKET_HK the inner line sits at 15/34 of the width; every other
                        // market gets it at the midpoint.
                        canvas.drawLine(chartView.getContentWidth() * 15f / 34f, 0,
                                chartView.getContentWidth() * 15f / 34f, chartView.getContentHeight(), linePaint);
                        break;
                    default:
                        canvas.drawLine(chartView.getContentWidth() / 2f, 0,
                                chartView.getContentWidth() / 2f, chartView.getContentHeight(), linePaint);
                        break;
                }
            }

        }
    }

    /**
     * draw horizontal lines
     */
    protected final void drawHorizontalLines(Canvas canvas) {
        // The top and bottom edges are drawn at 0 and the content height rather than at the first
        // and last value positions; an empty axis draws nothing at all, edges included.
        if (drawHorizontalLine) {
            StockAxisY stockAxisY = chartView.getData().getAxisYLeft();
            if (stockAxisY == null || ArrayUtils.isEmpty(stockAxisY.getValues())) return;
            Paint linePaint = linePaints[LEFT];
            linePaint.setColor(Color.parseColor("#EFEFEF"));
            canvas.drawLine(0, 0, chartView.getContentWidth(), 0, linePaint);
            canvas.drawLine(0, chartView.getContentHeight(), chartView.getContentWidth(), chartView.getContentHeight(), linePaint);
            // Only inner values get a line, in lineColor, so a two-value axis shows just the
            // edges.
            for (int i = 1; i < stockAxisY.getValues().size() - 1; i++) {
                YStockAxisValue value = stockAxisY.getValues().get(i);
                float py = value.getPosition();
                linePaint.setColor(lineColor);
                canvas.drawLine(0, py, chartView.getContentWidth(), py, linePaint);
            }
        }
    }

    protected final void drawCenterDashLine(Canvas canvas) {
        // Off by default; needs at least three values, since the middle index (size - 1) / 2 must
        // fall inside 1 to size - 2 to be reached.
        if (drawCenterDashLine) {
            StockAxisY stockAxisY = chartView.getData().getAxisYLeft();
            if (stockAxisY == null || ArrayUtils.isEmpty(stockAxisY.getValues())) {
                return;
            }
            int size = stockAxisY.getValues().size();
            for (int i = 1; i < size - 1; i++) {
                if (i == (size - 1) / 2) {
                    Paint linePaint = linePaints[LEFT];
                    // A 10-pixel dash followed by a 10-pixel gap, starting with no phase offset.
                    PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
                    linePaint.setPathEffect(effects);
                    linePaint.setColor(Color.parseColor("#b4c0d4"));
                    YStockAxisValue value = stockAxisY.getValues().get(i);
                    // Same vertical centering as the inner left labels, pushed 8 pixels lower.
                    float py = value.getPosition() - (axisLabelAscent + axisLabelDecent) / 2f + 8f;
                    canvas.drawLine(0, py, chartView.getContentWidth(), py, linePaint);
                }
            }
        }
    }

    /**
     * Order matters: min/max first, then the left axis values built from them, then the time-axis
     * point count.
     */
    public void calculate() {
        setMinMaxValue();
        generateLeftAxisValues();
        if (avgDayNum == 5) {
            calculateTotalPoints();
            // When avgDayNum is 5, setMarket must have been called first, because this switch
            // reads market directly.
            switch (market) {
                case MARKET_HK:
                    break;
                default:
                    // Every market except MARKET_HK gets 5 extra points on the five-slot axis.
                    totalPointsOfBottomAxis += 5;
                    break;
            }
        } else {
            calculateTotalPoints();
        }
        calculated = true;
    }

    //---------------------------------- getter/setter ------------------------------

    public final float getMin() {
        return min;
    }

    public final float getMax() {
        return max;
    }

    public final int getVerticalLinesNumber() {
        return verticalLinesNumber;
    }

    public final int getHorizontalLinesNumber() {
        return horizontalLinesNumber;
    }

    public final boolean isCalculated() {
        return calculated;
    }

    public final void setNotCalculated() {
        this.calculated = false;
    }

    /**
     * set the border color
     */
    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * set the line color
     */
    public final void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Subtracts each rest period that ends at or before dateTime, then scales by width /
     * (totalPoints - 1). Example: 331 points and width 660 give 2 px per minute, so 100 minutes
     * after open with no rest maps to x = 200.
     */
    protected final float computeXPositionOfDateTime(DateTime dateTime) {
        StockTimerAxis stockTimerAxis = chartView.getData().getStockTimerAxis();
        int distanceMinute = Minutes.minutesBetween(stockTimerAxis.getOpenTime(), dateTime).getMinutes();
        float contentWidth = chartView.getContentWidth();

        for (StockTimerAxis.RestTime r : stockTimerAxis.getRestTimeList()) {
            if (dateTime.isEqual(r.getEndTime()) || dateTime.isAfter(r.getEndTime())) {
                distanceMinute -= Minutes.minutesBetween(r.getStartTime(), r.getEndTime()).getMinutes();
            }
        }
        // Capped only on the right; times before the open give a negative x.
        return Math.min(contentWidth / (float) (totalPointsOfBottomAxis - 1) * distanceMinute, contentWidth);
    }

    /**
     * Equal fifths of the width, capped at the width: width 500 and index 2 give 200, and any
     * index above 5 gives 500.
     */
    protected final float computeXPositionOfDateTime5(int xPosition) {
        float contentWidth = chartView.getContentWidth();
        return Math.min(contentWidth / (float) (5) * xPosition, contentWidth);
    }

    public final int getTotalPointsOfBottomAxis() {
        return totalPointsOfBottomAxis;
    }

    /**
     * Uses the BOTTOM label paint's current font metrics rather than the values cached in the
     * constructor.
     */
    public final float getBottomLabelHeight() {
        Paint bottomLabelPaint = labelPaints[BOTTOM];
        return bottomLabelPaint.descent() - bottomLabelPaint.ascent();
    }

    public final float getLabelHeight() {
        return axisLabelDecent - axisLabelAscent;
    }

    public final int getLabelTextSize() {
        return labelTextSize;
    }

    /**
     * Width in pixels of the formatted first (index 0) left-axis value measured with the LEFT
     * label paint, or 0 when the axis has no values.
     */
    public final float getWidthOfTopLabel() {
        StockAxisY stockAxisY = chartView.getData().getAxisYLeft();
        if (stockAxisY == null || ArrayUtils.isEmpty(stockAxisY.getValues())) {
            return 0;
        }
        YStockAxisValue firstV = stockAxisY.getValues().get(0);
        String text = stockAxisY.format(firstV.getValue());
        Paint leftLabelPaint = labelPaints[LEFT];
        return leftLabelPaint.measureText(text);
    }
}
