/*
 * Holds the drawing state shared by stock index label renderers: a paint that takes its typeface
 * and text size from the left Y axis, left and top offsets taken from the viewport, a text
 * baseline, and a value formatter whose output depends on the index tag. Subclasses draw the
 * labels in drawData using this state. The static factory always returns a
 * StockIndexLabelRenderer.
 */
package com.nortevio.chart.stock.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.base.utils.DataHelper;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.formatter.DefaultValueFormatter;
import com.nortevio.chart.base.formatter.ValueFormatter;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.chart.base.utils.ViewPortHandler;
import com.nortevio.chart.stock.index.StockIndexLabel;

import java.util.List;

public abstract class StockIndexLabelRendererBase {
    protected final YAxis leftAxis;

    protected DefaultValueFormatter valueFormatter;

    protected float yPos;

    protected Paint paint;

    protected float leftOffset;

    protected float topOffset;
    protected static final float spaceBetweenLabel = 5f;
    protected static final int DEFAULT_DIGITS = 2;

    public StockIndexLabelRendererBase(final String indexTag, YAxis leftAxis, ViewPortHandler viewPortHandler) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(leftAxis.getTypeface());
        this.paint.setTextSize(leftAxis.getTextSize());

        // Labels start 10 pixels below the top of the viewport content area.
        this.topOffset = viewPortHandler.offsetTop() + 10f;
        this.leftOffset = viewPortHandler.offsetLeft() + leftAxis.getXOffset();
        this.leftAxis = leftAxis;
        // The baseline sits 0.8 of a text height below topOffset, so a text height of 20 gives
        // topOffset plus 16.
        this.yPos = topOffset + Utils.calcTextHeight(paint, "A") * 2 / 2.5f;

        this.valueFormatter = new DefaultValueFormatter(DEFAULT_DIGITS) {
            @Override
            public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
                // The tag is captured from the constructor: "MA" goes through setNum, "VOL" and
                // "VOLUME" go through setFormatBigNum with an extra 0 argument, and any other tag
                // uses the plain setFormatBigNum call.
                if ("MA".equals(indexTag)) {
                    return DataHelper.setNum(null, value);
                }

                if ("VOL".equals(indexTag) || "VOLUME".equals(indexTag)) {
                    return DataHelper.setFormatBigNum(null, value, 0);
                }

                return DataHelper.setFormatBigNum(null, value);
            }
        };
    }

    public void setFormatDigits(int digits) {
        this.valueFormatter.withDigits(digits);
    }

    /**
     * Restores the two digits the formatter was built with.
     */
    public void resetFormatDigits() {
        this.valueFormatter.withDigits(DEFAULT_DIGITS);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * The label area's bottom edge is topOffset plus one full text height, measured with "A".
     */
    public float getLabelBottomOffset() {
        return this.topOffset + Utils.calcTextHeight(paint, "A");
    }

    public abstract void drawData(Canvas c, List<StockIndexLabel> dataList);

    public static StockIndexLabelRendererBase getIndexLabelRenderer(String indexTag, YAxis axis, ViewPortHandler handler) {
        return new StockIndexLabelRenderer(indexTag, axis, handler);
    }
}
