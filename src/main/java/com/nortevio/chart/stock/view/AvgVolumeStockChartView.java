/*
 * Draws intraday volume bars under the price chart, coloring each bar by whether its close price
 * rose, fell or held against the previous entry. A touch reaches showHighlight, which clamps the
 * touched x to an entry index and invalidates; drawHighlight then draws a vertical line there and
 * drawExtra shows the "VOL:" label for that index. Without a touch the label shows the last entry,
 * and an empty chart shows a dashed grid with a single "0" label.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.chart.stock.interfaces.VolumeStockChartDataProvider;
import com.nortevio.chart.stock.listener.AvgChartGestureListener;
import com.nortevio.chart.stock.model.StockAvgHighlight;
import com.nortevio.chart.stock.model.StockLineLabel;
import com.nortevio.chart.stock.model.VolumeStockChartData;
import com.nortevio.chart.stock.model.VolumeStockDataEntry;
import com.nortevio.chart.stock.renderer.StockAvgLineLabelRenderer;
import com.nortevio.chart.stock.renderer.StockVolumeStockAxisRenderer;
import com.nortevio.chart.stock.util.StockMathUtil;
import com.google.common.collect.Lists;

import java.util.List;

public class AvgVolumeStockChartView extends StockChartView<VolumeStockChartData>
        implements VolumeStockChartDataProvider, AvgChartGestureListener.GestureObserver {

    /**
     * Built after super() so it receives the axis renderer the superclass set up.
     */
    private StockAvgLineLabelRenderer lineLabelRenderer;

    public AvgVolumeStockChartView(Context context) {
        this(context, null);
    }

    public AvgVolumeStockChartView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AvgVolumeStockChartView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        lineLabelRenderer = new StockAvgLineLabelRenderer(context, stockAxisRenderer);
    }

    @Override
    protected StockVolumeStockAxisRenderer createAxisRender() {
        return new StockVolumeStockAxisRenderer(context, avgDayNum, this, labelTextSize);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<VolumeStockDataEntry> entries = data.getEntries();
        if (!entries.isEmpty()) {
            float contentHeight = getContentHeight();
            // The first bar is compared with the pre-close price; each later bar is compared with
            // the previous entry's close.
            double prePrice = getPreClosePrice();
            for (int i = 0; i < entries.size(); i++) {
                VolumeStockDataEntry entry = entries.get(i);
                float px = computePx(i);
                // Bars run from the content bottom up to the volume's y, since screen y grows
                // downward.
                float py = computePy(entry.value);
                double curPrice = entry.closePrice;
                // For example pre-close 10.00 and closes 10.10, 10.10, 9.90 give red, equal, then
                // green bars.
                if (curPrice > prePrice) {
                    canvas.drawLine(px, contentHeight, px, py, redPaint);
                } else if (curPrice < prePrice) {
                    canvas.drawLine(px, contentHeight, px, py, greenPaint);
                } else {
                    canvas.drawLine(px, contentHeight, px, py, equalPaint);
                }
                prePrice = curPrice;
            }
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
            float descent = labelPaint.descent();
            String emptyYLabel = "0";
            // Only a zero label is drawn, at the bottom left, 5 px below the text baseline.
            canvas.drawText(emptyYLabel, 0, 5 + getContentHeight() - descent, labelPaint);
            stockAxisRenderer.drawVerticalLines(canvas);
        }
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        super.drawExtra(canvas);
        drawLineLabel(canvas);
        drawMarkerView(canvas);
    }

    private void drawMarkerView(Canvas canvas) {
    }

    private void drawLineLabel(Canvas canvas) {
        if (lineLabelRenderer == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        List<VolumeStockDataEntry> dataEntries = getData().getEntries();
        // Without a touch the label uses the last entry; with one it follows the highlighted
        // index.
        int xIndex = dataEntries.size() - 1;
        if (highlight != null) {
            xIndex = highlight.getXIndex();
        }
        float volume = dataEntries.get(xIndex).value;
        // The volume is formatted with zero decimals and shown in the data's line color.
        List<StockLineLabel> stockLineLabels = Lists.newArrayList(new StockLineLabel("VOL:" + DataHelper.setFormatBigNum(null, Float.valueOf(volume), 0), getData().getLineColor()));
        lineLabelRenderer.drawLabel(canvas, stockLineLabels);
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        int xIndex = highlight.getXIndex();
        float px = computePx(xIndex);
        // Only a vertical line is drawn, since a horizontal price line has no meaning on the
        // volume bars.
        canvas.drawLine(px, getContentHeight(), px, 0, highlightPaint);
    }

    @Override
    public void showHighlight(MotionEvent e) {
        if (data == null) return;
        int xIndex = computeXIndex(e.getX());
        List<VolumeStockDataEntry> lineEntries = (data).getEntries();
        // Clamps the touched index into the entries, so a touch past either end selects the first
        // or last bar.
        xIndex = StockMathUtil.between(0, lineEntries.size() - 1, xIndex);
        highlight = new StockAvgHighlight(xIndex, 0);
        invalidate();
    }

    @Override
    public VolumeStockChartData getData() {
        return data;
    }

}
