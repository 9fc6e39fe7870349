/*
 * One quote bar. Gson fills time, open, high, low, close, average, turnover, volume, trade date
 * and value from JSON keys, and the remaining public fields are set by code. copy and avgCopy
 * build new objects field by field, and isCurrent reads the IsCurrent int.
 */
package com.nortevio.chart.stock.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class StockQuoteData {
    @SerializedName("KlTm")
    public DateTime updateTime;
    @SerializedName("HiPri")
    public float high;
    @SerializedName("OpPri")
    public float open;
    @SerializedName("LoPri")
    public float low;
    @SerializedName("ClPri")
    public float close;
    @SerializedName("AvPri")
    public float avg;
    @SerializedName("Tuov")
    public float Tuov;

    @SerializedName("Vol")
    public float volume;
    @SerializedName("TrdDy")
    public DateTime tradeDate;//交易日
    public boolean crossTradeDate;
    public int index;
    public String percent;
    public float updrop;
    public String stockCode;
    public float totalVolume;
    public float totalTuov;
    public float snapVolume;
    private boolean quotePrice;

    @SerializedName("value")
    public float value;
    /**
     * Starts true for every new object, and both copy and avgCopy carry the source's status
     * across.
     */
    public boolean status = true;

    /**
     * Shallow field-by-field copy, so updateTime, tradeDate and percent are shared references.
     * stockCode, totalVolume, totalTuov, snapVolume, quotePrice and IsCurrent are not copied and
     * take their defaults in the new object.
     */
    public StockQuoteData copy() {
        StockQuoteData other = new StockQuoteData();
        other.open = open;
        other.index = index;
        other.percent = percent;
        other.updateTime = updateTime;
        other.updrop = updrop;
        other.high = high;
        other.low = low;
        other.close = close;
        other.status = status;
        other.avg = avg;
        other.volume = volume;
        other.Tuov = Tuov;
        other.tradeDate = tradeDate;
        other.crossTradeDate = crossTradeDate;
        other.value = value;
        return other;
    }

    /**
     * Like copy, but updateTime is replaced by avgDataTime. volume, Tuov, crossTradeDate and value
     * are also left out, so they read 0 or false in the result.
     */
    public StockQuoteData avgCopy(DateTime avgDataTime) {
        StockQuoteData other = new StockQuoteData();
        other.open = open;
        other.index = index;
        other.percent = percent;
        other.updateTime = avgDataTime;
        other.updrop = updrop;
        other.high = high;
        other.low = low;
        other.close = close;
        other.status = status;
        other.avg = avg;
        other.tradeDate = tradeDate;
        return other;
    }

    /**
     * True only when IsCurrent is exactly 1; 0 or any other number gives false.
     */
    public boolean isCurrent() {
        return this.IsCurrent == 1;
    }

    public int IsCurrent;

    public boolean isQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(boolean quotePrice) {
        this.quotePrice = quotePrice;
    }
}
