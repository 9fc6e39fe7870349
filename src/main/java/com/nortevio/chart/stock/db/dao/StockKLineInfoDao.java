/*
 * Stores one info row per pair of category id and line type value; getInfo looks that row up and
 * the other methods build on it. saveOrUpdate tries update first and falls back to save, so
 * repeated calls keep editing the same row.
 */
package com.nortevio.chart.stock.db.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nortevio.chart.stock.db.model.StockKLineInfo;
import com.nortevio.chart.stock.model.StockCategoryInfo;
import com.nortevio.chart.stock.model.StockLineType;

public class StockKLineInfoDao {
    /**
     * Returns null and saves nothing when the category info is null.
     */
    public StockKLineInfo save(StockCategoryInfo stockCategoryInfo, String categoryId, StockLineType stockLineType) {

        StockKLineInfo stockKlineInfo = null;
        if (stockCategoryInfo != null) {
            stockKlineInfo = StockKLineInfo.fromCategoryInfo(stockCategoryInfo);
            stockKlineInfo.categoryId = categoryId;
            stockKlineInfo.lineType = stockLineType.value;
            stockKlineInfo.save();
        }

        return stockKlineInfo;
    }

    /**
     * Returns null when no row exists for the pair. A null category info resets the copied fields
     * to the defaults of a new StockCategoryInfo.
     */
    public StockKLineInfo update(StockCategoryInfo stockCategoryInfo, String categoryId, StockLineType stockLineType) {
        StockKLineInfo stockKline = getInfo(categoryId, stockLineType);
        if (stockKline != null) {
            stockKline.updateData(stockCategoryInfo);
            stockKline.save();
        }

        return stockKline;
    }

    /**
     * Returns null when no row exists and the category info is null.
     */
    public StockKLineInfo saveOrUpdate(StockCategoryInfo stockCategoryInfo, String categoryId, StockLineType stockLineType) {
        StockKLineInfo stockKLineData = update(stockCategoryInfo, categoryId, stockLineType);
        if (stockKLineData == null) {
            stockKLineData = save(stockCategoryInfo, categoryId, stockLineType);
        }

        return stockKLineData;
    }


    /**
     * Removes only the info rows; the data rows linked to them are not deleted here.
     */
    public void delete(String categoryId, StockLineType stockLineType) {
        new Delete().from(StockKLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", stockLineType.value)
                .execute();
    }

    public StockKLineInfo getInfo(String categoryId, StockLineType stockLineType) {
        return new Select().from(StockKLineInfo.class)
                .where(" _category_id=?", categoryId)
                .and(" _line_type=?", stockLineType.value)
                .executeSingle();
    }
}
