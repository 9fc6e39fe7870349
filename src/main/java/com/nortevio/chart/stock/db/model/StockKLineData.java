/*
 * Maps one K-line point to a row of tab_kline_data and converts between that row and
 * StockQuoteData. Dates are stored as epoch milliseconds, with 0 standing for a null DateTime in
 * both directions, so a point saved without a trade date reads back with none. copy serves both
 * creating a row and overwriting an existing one.
 */
package com.nortevio.chart.stock.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_kline_data")
public class StockKLineData extends Model {

    /**
     * Link to the owning info row; the DAOs filter on this _info column by the info row's database
     * id.
     */
    @Column(name = "_info")
    public StockKLineInfo info;

    @Column(name = "_index")
    public int index;

    @Column(name = "_percent")
    public String percent;

    /**
     * Trade date in epoch milliseconds. StockKLineDataDao matches rows on it when updating and
     * orders rows by it.
     */
    @Column(name = "_trade_date")
    public long tradeDate;

    /**
     * Update time in epoch milliseconds. StockKLineDataHelper reads it back through toQuoteData
     * when merging new items with stored ones.
     */
    @Column(name = "_update_time")
    public long updateTime;

    @Column(name = "_up_drop")
    public float upDrop;

    @Column(name = "_open")
    public float open;

    @Column(name = "_close")
    public float close;

    @Column(name = "_high")
    public float high;

    @Column(name = "_low")
    public float low;

    @Column(name = "_status")
    public boolean status;

    @Column(name = "_avg")
    public float avg;

    @Column(name = "_volume")
    public float volume;

    @Column(name = "_cross_trade_date")
    public boolean crossTradeDate;

    @Column(name = "_value")
    public float value;

    /**
     * Returns null for a null quote; otherwise it returns a new unsaved row holding a copy of the
     * quote's fields. The caller sets info and saves the row.
     */
    public static StockKLineData fromQuoteData(StockQuoteData stockQuoteData) {
        StockKLineData stockKLineData = null;
        if (stockQuoteData != null) {
            stockKLineData = new StockKLineData();
            copy(stockKLineData, stockQuoteData);
        }

        return stockKLineData;
    }

    public StockQuoteData toQuoteData() {
        StockQuoteData stockQuoteData = new StockQuoteData();
        stockQuoteData.open = this.open;
        stockQuoteData.index = index;
        stockQuoteData.percent = this.percent;
        // A stored 0 leaves tradeDate unset on the quote instead of building a DateTime at epoch
        // zero.
        if (this.tradeDate != 0) {
            stockQuoteData.tradeDate = new DateTime(this.tradeDate);
        }
        if (this.updateTime != 0) {
            stockQuoteData.updateTime = new DateTime(this.updateTime);
        }
        stockQuoteData.updrop = this.upDrop;
        stockQuoteData.high = this.high;
        stockQuoteData.low = this.low;
        stockQuoteData.close = this.close;
        stockQuoteData.status = this.status;
        stockQuoteData.avg = this.avg;
        stockQuoteData.volume = this.volume;
        stockQuoteData.crossTradeDate = this.crossTradeDate;
        stockQuoteData.value = this.value;
        return stockQuoteData;
    }

    /**
     * A null list gives null, not an empty list, and the input order is kept.
     */
    public static ArrayList<StockQuoteData> toQuoteDatas(List<StockKLineData> stockKLineDatas) {
        ArrayList<StockQuoteData> stockQuoteDatas = null;
        if (stockKLineDatas != null) {
            stockQuoteDatas = new ArrayList<StockQuoteData>();
            for (StockKLineData stockKLineData : stockKLineDatas) {
                stockQuoteDatas.add(stockKLineData.toQuoteData());
            }
        }

        return stockQuoteDatas;
    }


    /**
     * Overwrites every mapped field except the info link; a null quote leaves the row unchanged.
     */
    public void updateData(StockQuoteData stockQuoteData) {
        if (stockQuoteData != null) {
            copy(this, stockQuoteData);
        }
    }

    /**
     * Writes every column except info, so an update replaces the whole point rather than merging
     * it with the old values.
     */
    private static void copy(StockKLineData stockKLineData, StockQuoteData stockQuoteData) {
        stockKLineData.open = stockQuoteData.open;
        stockKLineData.index = stockQuoteData.index;
        stockKLineData.percent = stockQuoteData.percent;
        if (stockQuoteData.tradeDate != null) {
            stockKLineData.tradeDate = stockQuoteData.tradeDate.getMillis();
        } else {
            stockKLineData.tradeDate = 0;
        }
        if (stockQuoteData.updateTime != null) {
            stockKLineData.updateTime = stockQuoteData.updateTime.getMillis();
        } else {
            stockKLineData.updateTime = 0;
        }
        stockKLineData.upDrop = stockQuoteData.updrop;
        stockKLineData.high = stockQuoteData.high;
        stockKLineData.low = stockQuoteData.low;
        stockKLineData.close = stockQuoteData.close;
        stockKLineData.status = stockQuoteData.status;
        stockKLineData.avg = stockQuoteData.avg;
        stockKLineData.volume = stockQuoteData.volume;
        stockKLineData.crossTradeDate = stockQuoteData.crossTradeDate;
        stockKLineData.value = stockQuoteData.value;
    }

}
