/*
 * Base data point with a long position and a float value, both set by the constructor and left
 * public for later writes.
 */
package com.nortevio.chart.stock.model;

public abstract class StockDataEntry {
    public long position;
    public float value;

    public StockDataEntry(long position, float value) {
        this.position = position;
        this.value = value;
    }
}
