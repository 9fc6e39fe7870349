/*
 * One point of an average-price line: a position and value from StockDataEntry, plus volume,
 * change value and update time taken by the constructor. preClose and the cross-trade-date flag
 * are not constructor arguments, so they read 0 and false until their setters are called.
 */
package com.nortevio.chart.stock.model;

import org.joda.time.DateTime;

public class AvgStockDataEntry extends StockDataEntry {
    public float preClose;
    public float volume;
    public float updropValue;
    public DateTime updateTime;
    private boolean crossTradeDate;

    public AvgStockDataEntry(long position, float value, float volume, float updropValue, DateTime updateTime) {
        super(position, value);
        this.volume = volume;
        this.updropValue = updropValue;
        this.updateTime = updateTime;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public boolean isCrossTradeDate() {
        return crossTradeDate;
    }

    public void setCrossTradeDate(boolean crossTradeDate) {
        this.crossTradeDate = crossTradeDate;
    }

}
