/*
 * Draws the bar, candle and line parts of one combined data object through the shared renderer,
 * one call per part, in draw order, and skips parts that are absent. Highlights from the base
 * chart give a slot and a data set index; drawHighlighted applies them to every part in draw
 * order, while drawMarkers uses only the first part that has an entry there. A part with
 * highlighting disabled gets no crosshair and supplies no marker entry.
 */
package com.nortevio.chart.base.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.BarData;
import com.nortevio.chart.base.data.CandleData;
import com.nortevio.chart.base.data.CandleEntry;
import com.nortevio.chart.base.data.ChartData;
import com.nortevio.chart.base.data.CombinedData;
import com.nortevio.chart.base.data.DataSet;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.data.LineData;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.base.utils.Transformer;

/**
 * Candles, bars and lines over the same x slots, drawn in the set draw order. A highlighted slot
 * gets a vertical line; on candles also a horizontal one at the close, labelled by
 * drawHighlightLabel.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    /**
     * The color is set from each data set before drawing; everything else stays at the Paint
     * defaults.
     */
    private final Paint mHighlightPaint = new Paint();
    /** Set by subclasses in init(), before field initializers run; null: bars, candles, lines. */
    private DrawOrder[] mDrawOrder;

    public enum DrawOrder {
        BAR, CANDLE, LINE
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The first in the array is drawn first, so the later ones paint over it. */
    public void setDrawOrder(DrawOrder[] order) {
        // A null or empty array is ignored, which keeps the previous order or the default.
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    /** True when there are bars with at least one entry. */
    public boolean hasBarData() {
        return getBarData() != null && getBarData().getYValCount() > 0;
    }

    private DrawOrder[] drawOrder() {
        // Entries can repeat or be left out; a part missing from the order is never drawn,
        // highlighted or used for the marker.
        return mDrawOrder != null ? mDrawOrder : DrawOrder.values();
    }

    private ChartData<?> dataOf(DrawOrder order) {
        switch (order) {
            case BAR:
                return getBarData();
            case CANDLE:
                return getCandleData();
            default:
                return getLineData();
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : drawOrder()) {
            ChartData<?> data = dataOf(order);
            if (data != null) {
                mRenderer.drawData(canvas, data);
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            for (DrawOrder order : drawOrder()) {
                DataSet<?> set = highlightedSet(order, h);
                // The same data set index is looked up in each part, and a slot with no entry in
                // that set is skipped.
                Entry e = set == null ? null : set.getEntryForXIndexWithNull(h.getXIndex());
                if (e == null) {
                    continue;
                }
                // The point is the entry's slot and value, converted with the set's own axis, so a
                // right-axis set lines up with the right axis.
                float[] pt = {e.getXIndex(), e.getVal()};
                Transformer t = getTransformer(set.getAxisDependency());
                t.pointValuesToPixel(pt);
                mHighlightPaint.setColor(set.getHighLightColor());
                // The vertical line spans the content at the slot; when several parts have entries
                // there, each draws its own line in its set's color, with the last in draw order
                // on top.
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mHighlightPaint);
                if (e instanceof CandleEntry) {
                    canvas.drawLine(content.left, pt[1], content.right, pt[1], mHighlightPaint);
                    // Called after both lines are drawn and with pixel coordinates, so an override
                    // draws on top of them.
                    drawHighlightLabel(canvas, (CandleEntry) e, pt[0], pt[1]);
                }
            }
        }
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = entryFor(h);
            if (e == null) {
                continue;
            }
            mMarkerView.refreshContent(e, h);
            // Measured without limits, so the marker takes its natural size, then laid out at the
            // origin; its placement comes from the draw call below.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mMarkerView.measure(spec, spec);
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            float[] pt = {e.getXIndex(), 0f};
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pt);
            // Drawn at the slot's x, the same x the vertical highlight line uses, and at the view
            // port's top offset.
            mMarkerView.draw(canvas, pt[0], mViewPortHandler.offsetTop());
        }
    }

    /** The highlighted data set of the data drawn at that order, if its highlight is enabled. */
    private DataSet<?> highlightedSet(DrawOrder order, Highlight h) {
        ChartData<?> data = dataOf(order);
        return data == null || !data.isHighlightEnabled() ? null : data.getDataSetByIndex(h.getDataSetIndex());
    }

    /** The entry of the first highlight-enabled data, in draw order, at the highlighted slot. */
    private Entry entryFor(Highlight h) {
        for (DrawOrder order : drawOrder()) {
            DataSet<?> set = highlightedSet(order, h);
            Entry e = set == null ? null : set.getEntryForXIndexWithNull(h.getXIndex());
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /**
     * Labels the crosshair of a highlighted candle at (x, y), its close; draws nothing here.
     */
    public void drawHighlightLabel(Canvas canvas, CandleEntry e, float x, float y) {
    }
}
