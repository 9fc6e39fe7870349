/*
 * Reads and writes K-line data rows, each linked to its info row through the _info column, which
 * holds that info row's database id. Writes copy a StockQuoteData into a StockKLineData model and
 * save it. Queries filter by that id, and where they order by a time column, executeSingle returns
 * the first row in that order.
 */
package com.nortevio.chart.stock.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.stock.db.model.StockKLineData;
import com.nortevio.chart.stock.db.model.StockKLineInfo;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.List;

public class StockKLineDataDao {

    /**
     * Always inserts a new row. With a null quote nothing is saved and null is returned.
     */
    public StockKLineData save(StockQuoteData stockQuoteData, StockKLineInfo info) {

        StockKLineData stockKline = null;
        if (stockQuoteData != null) {
            stockKline = StockKLineData.fromQuoteData(stockQuoteData);
            stockKline.info = info;
            stockKline.save();
        }

        return stockKline;
    }

    /**
     * Matches an existing row by info id and by trade date in epoch milliseconds, overwrites all
     * its fields, and returns null when no row matches.
     */
    public StockKLineData update(StockQuoteData stockQuoteData, StockKLineInfo info) {
        StockKLineData stockKline = getByFkAndTime(info.getId(), stockQuoteData.tradeDate.getMillis());
        if (stockKline != null) {
            stockKline.updateData(stockQuoteData);
            stockKline.save();
        }

        return stockKline;
    }

    /**
     * Updating first keeps one row per trade date for an info row; a new row is inserted only for
     * a date that has no stored row.
     */
    public StockKLineData saveOrUpadate(StockQuoteData stockQuoteData, StockKLineInfo info) {
        StockKLineData stockKLineData = update(stockQuoteData, info);
        if (stockKLineData == null) {
            stockKLineData = save(stockQuoteData, info);
        }

        return stockKLineData;
    }

    public void deleteByFk(long foreignKeyValue) {
        new Delete().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .execute();
    }

    public List<StockKLineData> getByFk(long foreignKeyValue) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .execute();
    }

    public StockKLineData getByFkAndTime(long foreignKeyValue, long tradeDateTime) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .and("_trade_date=?", tradeDateTime)
                .executeSingle();
    }

    /**
     * Descending order makes executeSingle return the row with the latest trade date, or null when
     * the info row has no data.
     */
    public StockKLineData findLastDataOrderByTradeDate(long foreignKeyValue) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    public StockKLineData findLastDataOrderByUpdateTime(long foreignKeyValue) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .orderBy("_update_time desc")
                .executeSingle();
    }

    public int getCount(long foreignKeyValue) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue)
                .count();
    }

    /**
     * Ascending order returns the row with the earliest trade date.
     */
    public StockKLineData findFirstDataOrderByTradeDate(Long foreignKeyValue) {
        return new Select().from(StockKLineData.class)
                .where("_info=?", foreignKeyValue).orderBy("_trade_date asc").executeSingle();
    }
}
