/*
 * Axis value with a Float name and a Float position, optionally given at construction.
 */
package com.nortevio.chart.stock.model;

public class YStockAxisValue extends StockAxisValue<Float, Float> {
    public YStockAxisValue(Float name) {
        super(name);
    }

    public YStockAxisValue(Float name, Float position) {
        super(name);
        this.position = position;
    }

    public YStockAxisValue(Float name, int lineColor, Float position) {
        super(name, lineColor);
        this.position = position;
    }
}
