/*
 * Scales the volume chart's Y axis from zero up to the largest volume plus headroom, then fills
 * the left axis with evenly spaced labels. Bottom and right labels are turned off.
 * generateLeftAxisValues reads the min and max that setMinMaxValue stores, so setMinMaxValue has
 * to run first.
 */
package com.nortevio.chart.stock.renderer;

import android.content.Context;
import android.graphics.Canvas;

import com.nortevio.chart.stock.interfaces.VolumeStockChartDataProvider;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockDataEntry;
import com.nortevio.chart.stock.model.VolumeStockDataEntry;
import com.nortevio.chart.stock.model.YStockAxisValue;

import java.util.List;

public class StockVolumeStockAxisRenderer extends StockAxisRenderer<VolumeStockChartDataProvider> {

    public StockVolumeStockAxisRenderer(Context context, int avgDayNum, VolumeStockChartDataProvider chart, Integer labelTextSize) {
        super(context, avgDayNum, chart, labelTextSize);
        horizontalLinesNumber = 3;
        paddingValue = 0.2f;
    }

    @Override
    public void setMinMaxValue() {
        List<VolumeStockDataEntry> dataList = chartView.getData().getEntries();
        float min = 0f;
        // Float.MIN_VALUE is the smallest positive float, so an empty list leaves max just above
        // zero until the clamp below.
        float max = Float.MIN_VALUE;
        for (StockDataEntry stockDataEntry : dataList) {
            if (stockDataEntry.value > max) {
                max = stockDataEntry.value;
            }
        }
        this.min = min;
        // A max below 1, as with no entries or all-zero volumes, is raised to 1, which the padding
        // rule then turns into a top of 2.
        if (max < 1) {
            max = 1f;
        }
        // A max of exactly 1 gets 100% headroom, giving a top of 2, for this call only.
        // Otherwise a max of 500 with 0.2 padding gives 600.
        float padding = paddingValue;
        if (max == 1) {
            padding = 1f;
        }
        this.max = max * (1 + padding);
    }

    @Override
    public void generateLeftAxisValues() {
        // An infinite bound would make every label infinite, so the existing values are left
        // untouched.
        if (Float.isInfinite(min) || Float.isInfinite(max)) {
            return;
        }
        StockAxisY axisLeft = chartView.getData().getAxisYLeft();
        List<YStockAxisValue> values = axisLeft.getValues();
        values.clear();

        // With min 0, max 600 and three lines, the interval is 300 and the labels read 600, 300
        // and 0 at y offsets 0, one cellHeight and two cellHeights.
        float interval = (max - min) / (horizontalLinesNumber - 1);
        int color = axisLeft.getLabelColor();
        float cellHeight = chartView.getCellHeight();
        for (int i = 0; i < horizontalLinesNumber; i++) {
            values.add(new YStockAxisValue(max - i * interval, color, i * cellHeight));
        }
    }

    /**
     * These empty overrides keep the volume chart from drawing bottom or right labels.
     */
    @Override
    protected void drawBottomLabels(Canvas canvas) {}

    @Override
    protected void drawBottomLabels5(Canvas canvas) {}

    @Override
    public void drawRightLabels(Canvas canvas) {}
}
