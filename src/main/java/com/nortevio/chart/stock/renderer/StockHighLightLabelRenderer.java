/*
 * Draws the crosshair callouts at a highlighted point: a time box on the bottom line, a price box
 * against the left edge and a percent box against the right edge. The constructor builds one text
 * paint, one fill paint and one stroke paint, and every box reuses them. drawHighlightLabel is
 * called with the point and the strings each time it draws. The axis renderer is consulted only
 * for the bottom label height, which keeps the side boxes above the bottom label strip.
 */
package com.nortevio.chart.stock.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.base.utils.FontUtil;
import com.nortevio.chart.base.utils.Utils;

/**
 * 绘制高亮框
 */

public class StockHighLightLabelRenderer {
    /**
     * Fixed colors; this class has no setters for them.
     */
    private int hightTextColor = Color.parseColor("#ffffff");
    private int hightBgColor = Color.parseColor("#cccccc");
    private int hightBorderColor = Color.parseColor("#cccccc");
    private Paint highlightBgPaint;
    private Paint highlightBorderPaint;
    private Paint highlightTextPaint;
    private View chart;
    /**
     * May be null, in which case the side boxes may extend down to the full view height.
     */
    private StockAxisRenderer stockAxisRenderer;
    /**
     * Given in dp and converted to pixels once in the constructor; static, so it is shared by
     * every instance.
     */
    private static int highlightTextSize = 8;
    /**
     * Used directly as pixels for the border stroke and the time box bottom, but converted from dp
     * for the edge offsets in drawHighlightLabel.
     */
    private static int highlightBgStrokeWidth = 1;

    public StockHighLightLabelRenderer(View chart, StockAxisRenderer rendererAxis) {
        this.chart = chart;
        this.stockAxisRenderer = rendererAxis;
        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightTextPaint.setColor(hightTextColor);
        highlightTextPaint.setTextSize(SysUtils.dp2px(chart.getContext(), highlightTextSize));
        highlightTextPaint.setTypeface(FontUtil.getDigitalFont(chart.getContext()));

        highlightBgPaint = new Paint();
        highlightBgPaint.setColor(hightBgColor);
        highlightBgPaint.setStyle(Paint.Style.FILL);

        highlightBorderPaint = new Paint();
        highlightBorderPaint.setColor(hightBorderColor);
        highlightBorderPaint.setStrokeWidth(highlightBgStrokeWidth);
        highlightBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws up to three boxes: time at the bottom centred on px, price against the left edge and
     * percent against the right edge, both centred on py. Each box is shifted back inside the view
     * if it would cross an edge. The time box is drawn only when time is non-empty.
     */
    public void drawHighlightLabel(Canvas canvas, float px, float py, String price, String time, String percent, float bottom) {
        // HH and HV are the horizontal and vertical paddings of the side boxes, VH and VV those of
        // the time box; all are converted from dp again on every call.
        int horizontalPaddingHH = (int) SysUtils.dp2px(chart.getContext(), 6f);
        int horizontalPaddingHV = (int) SysUtils.dp2px(chart.getContext(), 2f);
        int horizontalPaddingVH = (int) SysUtils.dp2px(chart.getContext(), 6f);
        int horizontalPaddingVV = (int) SysUtils.dp2px(chart.getContext(), 2f);
        float rightContentWidth = chart.getWidth();
        float strokeWidth = SysUtils.dp2px(chart.getContext(), highlightBgStrokeWidth);
        // Lower limit for the price and percent boxes: the view height minus the axis renderer's
        // bottom label height.
        float bottomContentHeight = chart.getHeight() - (stockAxisRenderer == null ? 0 : stockAxisRenderer.getBottomLabelHeight());
        if (!TextUtils.isEmpty(time)) {
            int verticalTextHeight = Utils.calcTextHeight(highlightTextPaint, time);
            int verticaltextWidth = Utils.calcTextWidth(highlightTextPaint, time);
            // The box spans the text height plus VV padding above and below, ending at the given
            // bottom.
            float verticalTop = bottom - verticalTextHeight - horizontalPaddingVV * 2;
            float verticalLeft = px - verticaltextWidth / 2f - horizontalPaddingVH;
            float verticalRight = px + verticaltextWidth / 2f + horizontalPaddingVH;
            float verticalOffset = 0;
            // The offset is subtracted later, so a negative value moves the box right: left = -10
            // with a 2 px stroke gives offset -12 and a new left of 2. A right edge at width + 8
            // gives offset 10 and a new right at width - 2.
            if (verticalLeft < 0) {
                verticalOffset = verticalLeft - strokeWidth;
            } else if (verticalRight > rightContentWidth) {
                verticalOffset = verticalRight - rightContentWidth + strokeWidth;
            }
            float verticalBottom = bottom - highlightBgStrokeWidth;
            canvas.drawRect(verticalLeft - verticalOffset, verticalTop, verticalRight - verticalOffset, verticalBottom, highlightBgPaint);
            canvas.drawRect(verticalLeft - verticalOffset, verticalTop, verticalRight - verticalOffset, verticalBottom, highlightBorderPaint);
            // The text moves by the same offset, and its baseline sits VV above the bottom.
            canvas.drawText(time, px - verticalOffset - verticaltextWidth / 2f, bottom - horizontalPaddingVV, highlightTextPaint);
        }

        if (!TextUtils.isEmpty(price)) {
            int horizontalTextHeight = Utils.calcTextHeight(highlightTextPaint, price + "");
            int horizontaltextWidth = Utils.calcTextWidth(highlightTextPaint, price + "");
            // The box is the text height plus HV above and below, centered on py.
            float horizontallTop = py - horizontalPaddingHV - horizontalTextHeight / 2f;
            float horizontalBottom = py + horizontalPaddingHV + horizontalTextHeight / 2f;
            float horizontalOffset = 0;
            // The top check wins, so a box taller than the available height is only corrected at
            // the top.
            if (horizontallTop < 0) {
                horizontalOffset = horizontallTop - strokeWidth;
            } else if (horizontalBottom > bottomContentHeight) {
                horizontalOffset = horizontalBottom - bottomContentHeight + strokeWidth;
            }
            // Always anchored at x = 0 and as wide as the text plus HH on both sides; only its
            // vertical position moves.
            canvas.drawRect(0, horizontallTop - horizontalOffset, horizontaltextWidth + horizontalPaddingHH * 2,
                    horizontalBottom - horizontalOffset, highlightBgPaint);
            canvas.drawRect(0, horizontallTop - horizontalOffset, horizontaltextWidth + horizontalPaddingHH * 2,
                    horizontalBottom - horizontalOffset, highlightBorderPaint);
            // Baseline at py plus half the text height, shifted by the same offset as the box.
            canvas.drawText(price +"", horizontalPaddingHH, py + horizontalTextHeight / 2f - horizontalOffset, highlightTextPaint);
        }

        if (!TextUtils.isEmpty(percent)) {
            int horizontalTextHeight = Utils.calcTextHeight(highlightTextPaint, percent);
            int horizontaltextWidth = Utils.calcTextWidth(highlightTextPaint, percent);
            float horizontallTop = py - horizontalPaddingHV - horizontalTextHeight / 2f;
            float horizontalBottom = py + horizontalPaddingHV + horizontalTextHeight / 2f;
            float horizontalOffset = 0;
            if (horizontallTop < 0) {
                horizontalOffset = horizontallTop - strokeWidth;
            } else if (horizontalBottom > bottomContentHeight) {
                horizontalOffset = horizontalBottom - bottomContentHeight + strokeWidth;
            }
            // Anchored to the view's right edge and extending left by the text width plus twice
            // HH.
            canvas.drawRect(rightContentWidth - horizontaltextWidth - horizontalPaddingHH * 2, horizontallTop - horizontalOffset,
                    rightContentWidth, horizontalBottom - horizontalOffset, highlightBgPaint);
            canvas.drawRect(rightContentWidth - horizontaltextWidth - horizontalPaddingHH * 2, horizontallTop - horizontalOffset,
                    rightContentWidth, horizontalBottom - horizontalOffset, highlightBorderPaint);
            // Text starts HH inside the box's left side, using the same vertical shift rule as the
            // price box.
            canvas.drawText(percent, rightContentWidth - horizontaltextWidth - horizontalPaddingHH, py + horizontalTextHeight / 2f - horizontalOffset,
                    highlightTextPaint);
        }

    }
}
