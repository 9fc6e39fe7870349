/*
 * One candle that holds its high, low and open itself and stores its close as the entry value, so
 * the base Entry's getVal sees the close.
 */
package com.nortevio.chart.base.data;

/**
 * One candle: high, low, open and close at an x index; its value is the close. Volume and turnover
 * stay with the quote passed as data.
 */
public class CandleEntry extends Entry {
    private final float high;
    private final float low;
    private final float open;
    private final long dateTime;

    /**
     * shadowH and shadowL become high and low; they are stored as given, with no check that low <=
     * open, close <= high.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, long dateTime,
                       Object data, float volume, float value) {
        super(close, xIndex, data);
        this.high = shadowH;
        this.low = shadowL;
        this.open = open;
        this.dateTime = dateTime;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return getVal();
    }

    public long getDateTime() {
        return dateTime;
    }
}
