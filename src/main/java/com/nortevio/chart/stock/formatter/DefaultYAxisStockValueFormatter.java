/*
 * Formats a y-axis value as fixed-point text with a settable number of decimals, treating null as
 * 0.
 */
package com.nortevio.chart.stock.formatter;

public class DefaultYAxisStockValueFormatter extends YAxisStockValueFormatter {

    public static final DefaultYAxisStockValueFormatter DEFAULT_FORMATTER = new DefaultYAxisStockValueFormatter();
    private int scale = 0;

    public DefaultYAxisStockValueFormatter withScale(int scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public String format(Float value) {
        if (value == null){
            value = 0F;
        }
        // Example: scale 2 turns 1.5 into "1.50", and scale 0 turns null into "0"; String.format
        // uses the default locale.
        return String.format("%." + scale + "f", value);
    }

}
