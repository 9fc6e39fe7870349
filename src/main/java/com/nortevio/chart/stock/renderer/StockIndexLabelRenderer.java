/*
 * Draws a row of colored index labels on one baseline, starting after the inherited leftOffset
 * plus the width of one left-axis label, each label followed by a 5-pixel gap.
 */
package com.nortevio.chart.stock.renderer;

import android.graphics.Canvas;

import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.chart.base.utils.ViewPortHandler;
import com.nortevio.chart.stock.index.StockIndexLabel;

import java.util.List;

public class StockIndexLabelRenderer extends StockIndexLabelRendererBase {

    public StockIndexLabelRenderer(String index, YAxis leftAxis, ViewPortHandler viewPortHandler) {
        super(index, leftAxis, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c, List<StockIndexLabel> stockIndexLabels) {
        // Only the label at index labelCount - 1 is measured, so a wider label at another index is
        // not taken into account.
        String labelLeft = leftAxis.getFormattedLabel(leftAxis.getLabelCount() - 1);
        float offsetX = leftOffset + Utils.calcTextWidth(paint, labelLeft);
        for (StockIndexLabel label : stockIndexLabels) {
            offsetX += 5f;
            paint.setColor(label.color);
            c.drawText(label.text, offsetX, yPos, paint);
            // Advances by the drawn width so the next label follows it; an empty list draws
            // nothing.
            offsetX += Utils.calcTextWidth(paint, label.text);
        }
    }
}
