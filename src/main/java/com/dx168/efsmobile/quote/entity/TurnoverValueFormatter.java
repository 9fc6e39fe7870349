/*
 * Formats turnover amounts for both chart value labels and Y-axis labels through one shared format
 * method. Values under 10,000 get two decimals and the yuan unit. Values under 100,000,000 are
 * divided by 10,000 and get the ten-thousand unit; larger ones are divided by 100,000,000 and get
 * the hundred-million unit, all rounded half up.
 */
package com.dx168.efsmobile.quote.entity;

import android.support.annotation.NonNull;

import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.formatter.ValueFormatter;
import com.nortevio.chart.base.formatter.YAxisValueFormatter;
import com.nortevio.chart.base.utils.ViewPortHandler;

import java.math.BigDecimal;

/**
 * 描述： 成交额格式化
 */
public class TurnoverValueFormatter implements ValueFormatter, YAxisValueFormatter {

    private static final String DEFAULT_UNIT = "元";
    private static final String UNIT_HUNDRED_MILLION = "亿";
    private static final String UNIT_TEN_THOUSAND = "万";
    private static final int TEN_THOUSAND = 10000;
    private static final int A_HUNDRED_MILLION = 100000000;

    @Override
    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @NonNull
    private String format(float value) {
        // Negative values also take this branch, since only the upper bound is checked.
        if (value < TEN_THOUSAND) {
            return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+DEFAULT_UNIT;
        }
        if (value < A_HUNDRED_MILLION) {
            // Example: 123456 becomes 12.3456, which rounds to 12.35 followed by the ten-thousand
            // unit.
            return new BigDecimal(value*1.0/TEN_THOUSAND).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+UNIT_TEN_THOUSAND;
        }
        return new BigDecimal(value*1.0/A_HUNDRED_MILLION).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+UNIT_HUNDRED_MILLION;
    }

    /**
     * Gives one decimal place and no unit.
     */
    private String formatDigit(float value) {
        return String.format("%.01f", value);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format(value);
    }
}
