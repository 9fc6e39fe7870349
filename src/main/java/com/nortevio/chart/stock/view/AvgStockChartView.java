/*
 * Draws an intraday price chart: one path per stock line, a gradient fill under the close line, a
 * dashed placeholder grid when there is no data, and a touch crosshair with labels. A touch
 * reaches showHighlight, which clamps the touched x to a close-line index, stores it in the
 * inherited highlight field and invalidates. The next draw pass reads that index in drawHighlight
 * for the crosshair and the price, time and percent label, and in drawExtra for the info marker
 * and the average-price label. Drawing shares the inherited data, path and chartLinePaint, so each
 * step resets or restores what it changes.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.interfaces.LineStockChartDataProvider;
import com.nortevio.chart.stock.listener.AvgChartGestureListener;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.AvgStockDataEntry;
import com.nortevio.chart.stock.model.StockAvgHighlight;
import com.nortevio.chart.stock.model.StockLine;
import com.nortevio.chart.stock.model.StockLineLabel;
import com.nortevio.chart.stock.renderer.AvgStockAxisRenderer;
import com.nortevio.chart.stock.renderer.StockAvgLineLabelRenderer;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.chart.stock.util.StockMathUtil;
import com.nortevio.chart.stock.widget.StockAvgInfoView;
import com.nortevio.chart.stock.widget.StockAvgTopInfoView;
import com.google.common.collect.Lists;

import java.util.List;

public class AvgStockChartView extends StockChartView<AvgLineStockChartData>
        implements LineStockChartDataProvider<AvgLineStockChartData>, AvgChartGestureListener.GestureObserver {

    /**
     * Rebuilt on each close-line draw as the stroked path closed down to the content bottom, then
     * used as the clip for the gradient.
     */
    protected Path mFillPath = new Path();
    private StockAvgLineLabelRenderer lineLabelRenderer;
    public StockAvgTopInfoView avgTopInfoView = null;
    /**
     * Field initializers run after the superclass constructor, so this reads stockAxisRenderer as
     * that constructor left it.
     */
    private StockAvgInfoView mMarkerView = new StockAvgInfoView(this, this.stockAxisRenderer.getLabelHeight());

    public AvgStockChartView(Context context) {
        this(context, null);
    }

    public AvgStockChartView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AvgStockChartView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Built after super() so it receives the axis renderer the superclass set up.
        lineLabelRenderer = new StockAvgLineLabelRenderer(context, stockAxisRenderer);
    }

    @Override
    public void showHighlight(MotionEvent e) {
        if (shouldDraw()) {
            StockLine<AvgStockDataEntry> closeLine = (data).getLineByLabel(StockLine.Label.CLOSE);
            if (closeLine != null) {
                // A touch left or right of the data maps to 0 or the last index, so the highlight
                // always points at an existing close point.
                int xIndex = computeXIndex(e.getX());
                List<AvgStockDataEntry> lineEntries = closeLine.getPoints();
                xIndex = StockMathUtil.between(0, lineEntries.size() - 1, xIndex);
                highlight = new StockAvgHighlight(xIndex, 0);
                invalidate();
            }
        }
    }

    @Override
    protected AvgStockAxisRenderer createAxisRender() {
        return new AvgStockAxisRenderer(context, avgDayNum, this, labelTextSize);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Lines are stroked in list order with their own colors, so later lines paint over earlier
        // ones.
        List<StockLine<AvgStockDataEntry>> lines = (data).getStockLines();
        for (StockLine<AvgStockDataEntry> line : lines) {
            chartLinePaint.setColor(line.getColor());
            drawLine(canvas, line);
        }
    }

    @Override
    protected void drawEmptyChart(Canvas canvas, float minX, float maxX) {
        chartLinePaint.setColor(borderColor);
        canvas.drawRect(0F, 0F, getContentWidth(), getContentHeight(), chartLinePaint);

        chartLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        canvas.drawLine(0, getContentHeight() / 2F, getContentWidth(), getContentHeight() / 2F, chartLinePaint);
        chartLinePaint.setPathEffect(null);

        if (stockAxisRenderer != null) {
            Paint labelPaint = stockAxisRenderer.getEmptyChartLabelPaint();
            float ascent = labelPaint.ascent();
            float descent = labelPaint.descent();
            Paint.Align oldAlign = labelPaint.getTextAlign();
            int oldColor = labelPaint.getColor();
            // ascent is negative, so this baseline centres the text vertically between the top and
            // bottom edges.
            float top = (getContentHeight() - ascent - descent) / 2;
            double preClosePrice = getPreClosePrice();
            // With no pre-close price only the centre labels are drawn; otherwise the top and
            // bottom show plus and minus one percent, e.g. 10.00 gives "10.10" above and "9.90"
            // below.
            if (preClosePrice != 0D) {
                //draw top
                String emptyYLabel = "1.00%";
                labelPaint.setColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color_up);
                canvas.drawText(String.format("%.02f", preClosePrice * 1.01), 0, 0 - ascent, labelPaint);
                // Percent labels are right-aligned by subtracting their measured width and sit 5
                // px below the matching price label.
                canvas.drawText(emptyYLabel, getContentWidth() - labelPaint.measureText(emptyYLabel), 5 - ascent, labelPaint);
                //draw bottom
                emptyYLabel = "-1.00%";
                labelPaint.setColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color_below);
                canvas.drawText(String.format("%.02f", preClosePrice * 0.99), 0, getContentHeight() - descent, labelPaint);
                canvas.drawText(emptyYLabel, getContentWidth() - labelPaint.measureText(emptyYLabel), 5 + getContentHeight() - descent, labelPaint);
            }
            //draw center
            String emptyYLabel = "0.00%";
            labelPaint.setColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color);
            canvas.drawText(String.format("%.02f", preClosePrice), 0, top, labelPaint);
            canvas.drawText(emptyYLabel, getContentWidth() - labelPaint.measureText(emptyYLabel), 5 + top, labelPaint);
            // The paint comes from the axis renderer, so its alignment and color are put back for
            // that renderer's own use.
            labelPaint.setTextAlign(oldAlign);
            labelPaint.setColor(oldColor);
            stockAxisRenderer.drawVerticalLines(canvas);
        }
    }

    protected void drawLine(Canvas canvas, StockLine line) {
        List<AvgStockDataEntry> lineEntries = line == null ? null : line.getPoints();
        if (ArrayUtils.isEmpty(lineEntries)) {
            return;
        }
        // The market picks a multiplier for the empty index: with index 2 on MARKET_US the line
        // starts at point 158; an index of 0 starts at point 0.
        int dataNumPer;
        switch (market) {
            case MARKET_US:
                dataNumPer = 79;
                break;
            case MARKET_HK:
                dataNumPer = 68;
                break;
            default:
                dataNumPer = 49;
                break;
        }
        float x = 0;
        float minY = Float.MAX_VALUE;
        int start = data.getEmptyIndex() == 0 ? 0 : data.getEmptyIndex() * dataNumPer;
        // The value index is clamped to the last point so a start past the data still reads an
        // existing entry, while the x position keeps the unclamped start.
        path.moveTo(computePx(start), computePy(lineEntries.get(Math.min(start, lineEntries.size() - 1)).value));
        for (int i = start + 1; i < lineEntries.size(); i++) {
            float px = computePx(i);
            float py = computePy(lineEntries.get(i).value);
            // x keeps the last point's position for the fill's right edge; if the loop never runs
            // it stays 0.
            if (i == lineEntries.size() - 1) {
                x = px;
            }
            // Screen y grows downward, so the smallest py is the highest point and becomes the
            // gradient's top bound; the starting point is not part of this minimum.
            minY = minY > py ? py : minY;
            path.lineTo(px, py);
        }
        canvas.drawPath(path, chartLinePaint);
        if (line.getLabel() == StockLine.Label.CLOSE) {//多条线只填充收盘价线的渐变
            float startX = computePx(start);
            mFillPath.reset();
            mFillPath.addPath(path);
            mFillPath.lineTo(x, stockViewPortHandler.contentHeight());
            mFillPath.lineTo(startX, stockViewPortHandler.contentHeight());
            mFillPath.close();
            // draw the filled path
            int save = canvas.save();
            canvas.clipPath(mFillPath);
            Drawable drawable = getResources().getDrawable(R.drawable.bg_chart_fill);
            // The drawable spans from the line's highest point to the content bottom, and the clip
            // set above limits it to the area under the line.
            drawable.setBounds((int) startX, (int) minY, (int) stockViewPortHandler.contentWidth(), (int) stockViewPortHandler.contentHeight());
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }
        // path is a shared field, so it is emptied here to let the next line start fresh.
        path.reset();
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        super.drawExtra(canvas);
        drawMarkerView(canvas);
        drawLineLabel(canvas);
    }

    private void drawLineLabel(Canvas canvas) {
        if (!drawLineLabel || lineLabelRenderer == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        StockLine<AvgStockDataEntry> avgStockLine = getData().getLineByLabel(StockLine.Label.AVG);
        if (avgStockLine != null) {
            // Without a touch the label shows the latest average; with one it follows the
            // highlighted index.
            int xIndex = avgStockLine.getPoints().size() - 1;
            if (highlight != null) {
                xIndex = highlight.getXIndex();
            }
            float avgPrice = avgStockLine.getPoints().get(xIndex).value;
            int decimalDigits = getData().getDecimalDigits();
            // The label text is the average price formatted to the data's decimal digits.
            List<StockLineLabel> stockLineLabels = Lists.newArrayList(new StockLineLabel("均价:" + BigDecimalUtil.format(avgPrice, decimalDigits), avgStockLine.getColor()));
            lineLabelRenderer.drawLabel(canvas, stockLineLabels);
        }
    }

    private void drawMarkerView(Canvas canvas) {
        if (highlight != null && mMarkerView != null) {
            int xIndex = highlight.getXIndex();
            mMarkerView.refreshContent(new Entry(0, xIndex), highlight);
            // Unspecified measure specs let the marker take its natural size before layout.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);

            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            mMarkerView.measure(widthMeasureSpec, heightMeasureSpec);
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());

            float width = this.getContentWidth();
            float pos[] = new float[]{
                    computePx(xIndex), 0
            };
            // When the touched point falls inside the right strip the marker would cover, the
            // marker moves to the left edge; otherwise it is right-aligned.
            if (pos[0] > width - mMarkerView.getWidth()) {
                pos[0] = 0;
            } else {
                pos[0] = width - mMarkerView.getWidth();
            }

            pos[1] = this.getTop();
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        int xIndex = highlight.getXIndex();
        List<AvgStockDataEntry> lineEntries = (data).getLineByLabel(StockLine.Label.CLOSE).getPoints();
        float px = computePx(xIndex);
        float py = 0;
        // If the index has no close entry, the exception ends the draw without a crosshair.
        try {
            py = computePy(lineEntries.get(xIndex).value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        canvas.drawLine(0, py, getContentWidth(), py, highlightPaint);
        canvas.drawLine(px, getContentHeight(), px, 0, highlightPaint);
        List<AvgStockDataEntry> dataEntries = getData().getLineByLabel(StockLine.Label.CLOSE).getPoints();
        String updateTime = dataEntries.get(xIndex).updateTime.toString("HH:mm");
        if (labelRenderer != null) {
            int decimalDigits = getData().getDecimalDigits();
            float closePri = dataEntries.get(xIndex).value;
            float preClose = dataEntries.get(xIndex).getPreClose();
            // The percent is the change from the entry's own pre-close, e.g. close 10.5 with
            // pre-close 10 gives 5 percent.
            String updropPercent = DataHelper.setRate(null, DataHelper.calculatePercent(closePri - preClose, preClose));
            // Builds a pattern such as "%.02f" so the price uses the data's decimal digits.
            String priceStr = String.format("%.0" + decimalDigits + "f", closePri);
            labelRenderer.drawHighlightLabel(canvas, px, py, priceStr, updateTime, updropPercent, getContentHeight());
        }
    }

    @Override
    public AvgLineStockChartData getData() {
        return data;
    }

    @Override
    protected boolean shouldDraw() {
        // Non-null data alone is not enough; at least one stock line is needed to draw or
        // highlight.
        return data != null && (data).getStockLines() != null
                && !(data).getStockLines().isEmpty();
    }

    public void bindAvgTopInfoView(StockAvgTopInfoView avgTopInfoView) {
        // Holds the top info view so other code can read it back through getAvgTopInfoView.
        this.avgTopInfoView = avgTopInfoView;
    }

    public StockAvgTopInfoView getAvgTopInfoView() {
        return this.avgTopInfoView;
    }
}
