/*
 * Maps the header of a K-line series to a row of tab_kline_info and converts it to and from
 * StockCategoryInfo. Its id field is a stored column named _info_id, separate from the database
 * row id that getId returns and that data rows reference. getDatas loads the linked data rows in
 * trade-date order.
 */
package com.nortevio.chart.stock.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.nortevio.chart.stock.model.StockCategoryInfo;

import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_kline_info")
public class StockKLineInfo extends Model {

    @Column(name = "_category_id")
    public String categoryId;

    @Column(name = "_line_type")
    public String lineType;

    /**
     * Lookups use categoryId and lineType, and data rows link through getId, not through this
     * value.
     */
    @Column(name = "_info_id")
    public long id;

    @Column(name = "_trade_date")
    public long tradeDate;

    @Column(name = "_pre_close")
    public float preClose;

    @Column(name = "_update_time")
    public long updateTime;

    @Column(name = "_nx_trade")
    public String nxTrade;

    /**
     * Returns null for null input, and a null trade date is stored as 0. categoryId and lineType
     * are left for the caller to set.
     */
    public static StockKLineInfo fromCategoryInfo(StockCategoryInfo stockCategoryInfo) {
        StockKLineInfo stockKlineInfo = null;
        if (stockCategoryInfo != null) {
            stockKlineInfo = new StockKLineInfo();
            stockKlineInfo.id = stockCategoryInfo.id;
            stockKlineInfo.preClose = stockCategoryInfo.preclose;
            stockKlineInfo.updateTime = stockCategoryInfo.updatetime;
            stockKlineInfo.nxTrade = stockCategoryInfo.nxtrade;
            stockKlineInfo.tradeDate = stockCategoryInfo.tradeDate == null ? 0 : stockCategoryInfo.tradeDate.getMillis();
        }

        return stockKlineInfo;
    }

    public StockCategoryInfo toCategoryInfo() {
        StockCategoryInfo stockCategoryInfo = new StockCategoryInfo();
        stockCategoryInfo.id = this.id;
        stockCategoryInfo.preclose = this.preClose;
        stockCategoryInfo.updatetime = this.updateTime;
        stockCategoryInfo.nxtrade = this.nxTrade;
        // A stored 0 becomes a DateTime at epoch millisecond 0, not null, unlike fromCategoryInfo,
        // which maps null to 0.
        stockCategoryInfo.tradeDate = new DateTime(this.tradeDate);
        return stockCategoryInfo;
    }

    /**
     * tradeDate is not copied here, so it keeps the value set at creation. A null argument resets
     * the other four fields to those of a new StockCategoryInfo.
     */
    public void updateData(StockCategoryInfo stockCategoryInfo) {
        if (stockCategoryInfo == null) {
            stockCategoryInfo = new StockCategoryInfo();
        }
        this.id = stockCategoryInfo.id;
        this.preClose = stockCategoryInfo.preclose;
        this.updateTime = stockCategoryInfo.updatetime;
        this.nxTrade = stockCategoryInfo.nxtrade;
    }

    /**
     * Ascending trade-date order lets callers treat the last element as the latest point.
     */
    public List<StockKLineData> getDatas() {
        return new Select().from(StockKLineData.class)
                .where("_info=?", getId())
                .orderBy("_trade_date asc")
                .execute();
    }

}
