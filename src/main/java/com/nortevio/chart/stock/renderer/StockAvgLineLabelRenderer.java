/*
 * Draws a row of coloured text labels along the top of the chart. The row starts just after the
 * width of the axis renderer's top label, and each later label is placed after the measured width
 * of the one before it plus a fixed gap. The paint takes its text size from the axis renderer and
 * uses a digital font.
 */
package com.nortevio.chart.stock.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.base.utils.FontUtil;
import com.nortevio.chart.stock.model.StockLineLabel;

import java.util.List;

public class StockAvgLineLabelRenderer {

    private static final float SPACE_BETWEEN_LABEL = 5f;

    private Paint paint;

    private StockAxisRenderer stockAxisRenderer;
    private final int LINE_LABLE_Y_OFFSET = 5;


    public StockAvgLineLabelRenderer(Context context, StockAxisRenderer stockAxisRenderer) {
        this.stockAxisRenderer = stockAxisRenderer;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(stockAxisRenderer.getLabelTextSize());
        paint.setTypeface(FontUtil.getDigitalFont(context));
    }

    public void drawLabel(Canvas canvas, List<StockLineLabel> stockLineLabels) {
        float xPos = stockAxisRenderer.getWidthOfTopLabel();
        // A top-label width of 0 means no labels are drawn.
        if (xPos == 0) {
            return;
        }

        // ascent is negative, so the baseline falls at 5 px plus the text height above the
        // baseline, which puts the top of the text 5 px below the edge.
        float yPos = LINE_LABLE_Y_OFFSET - paint.ascent();

        for (StockLineLabel stockLineLabel : stockLineLabels) {
            xPos += SPACE_BETWEEN_LABEL;
            paint.setColor(stockLineLabel.color);
            canvas.drawText(stockLineLabel.text, xPos, yPos, paint);
            // Example: starting at 40 with a first label 20 px wide, that label is drawn at 45 and
            // the next gap starts at 65.
            xPos += paint.measureText(stockLineLabel.text);
        }
    }
}
