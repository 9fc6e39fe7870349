/*
 * Formats volume-axis values by passing them to DataHelper.setFormatBigNum with a null first
 * argument and 0 as the last.
 */
package com.nortevio.chart.stock.formatter;

import com.nortevio.base.utils.DataHelper;

public class VolumeYAxisStockValueFormatter extends YAxisStockValueFormatter {

    public static final VolumeYAxisStockValueFormatter DEFAULT_FORMATTER = new VolumeYAxisStockValueFormatter();

    @Override
    public String format(Float value) {
        return DataHelper.setFormatBigNum(null, value, 0);
    }
}
