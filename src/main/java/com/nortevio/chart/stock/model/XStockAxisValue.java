/*
 * Axis value whose name is a label string and whose position is a DateTime. The position can be
 * given at construction or set later through the overridden accessors.
 */
package com.nortevio.chart.stock.model;

import org.joda.time.DateTime;

public class XStockAxisValue extends StockAxisValue<String, DateTime> {

    public XStockAxisValue(String name) {
        super(name);
    }

    public XStockAxisValue(String name, DateTime position) {
        super(name);
        this.position = position;
    }

    public XStockAxisValue(String name, int lineColor, DateTime position) {
        super(name, lineColor);
        this.position = position;
    }

    @Override
    public DateTime getPosition() {
        return position;
    }

    @Override
    public void setPosition(DateTime position) {
        this.position = position;
    }
}
