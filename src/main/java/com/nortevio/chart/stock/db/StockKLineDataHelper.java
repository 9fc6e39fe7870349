/*
 * Persists stock K-line series in a local ActiveAndroid database and reads them back as
 * StockQuoteDataList objects. Each series is stored as one info row per category and line type,
 * plus many data rows linked to that info row. Each write path looks up or creates the info row
 * through StockKLineInfoDao, then inserts or updates data rows through StockKLineDataDao inside a
 * database transaction. One shared instance holds both DAOs. Every write path that scans for
 * current quote items stops at the first one and does not store it.
 */
package com.nortevio.chart.stock.db;

import com.activeandroid.ActiveAndroid;
import com.nortevio.chart.stock.db.dao.StockKLineDataDao;
import com.nortevio.chart.stock.db.dao.StockKLineInfoDao;
import com.nortevio.chart.stock.db.model.StockKLineData;
import com.nortevio.chart.stock.db.model.StockKLineInfo;
import com.nortevio.chart.stock.model.StockCategoryInfo;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;

import java.util.List;

public class StockKLineDataHelper {

    private StockKLineInfoDao stockKlineInfoDao;
    private StockKLineDataDao stockKLineDataDao;
    private static volatile StockKLineDataHelper instance = null;

    public static StockKLineDataHelper getInstance() {
        if (instance == null) {
            instance = new StockKLineDataHelper();
        }
        return instance;
    }

    private StockKLineDataHelper() {
        stockKlineInfoDao = new StockKLineInfoDao();
        stockKLineDataDao = new StockKLineDataDao();
    }

    /**
     * Returns 0 when no info row exists for the category and line type; otherwise it counts the
     * data rows linked to that info row's database id.
     */
    public int count(String categoryId, StockLineType stockLineType) {
        StockKLineInfo info = stockKlineInfoDao.getInfo(categoryId, stockLineType);
        if (info != null) {
            return stockKLineDataDao.getCount(info.getId());
        }
        return 0;
    }

    private String getKey(String categoryId, StockLineType stockLineType) {
        return categoryId + ":" + stockLineType.value;
    }

    /**
     * Replaces the stored series. Existing data rows are deleted first, then the info row is
     * updated or created, then items are inserted in order until the first current item, which
     * ends the loop and is not stored. A null or empty list returns before anything is deleted.
     * Exceptions are printed and swallowed, and without setTransactionSuccessful the transaction
     * is rolled back when it ends.
     */
    public void saveOrUpdate(StockQuoteDataList stockQuoteDataList, String categoryId, StockLineType stockLineType) {

        if (StockChartHelper.listEmpty(stockQuoteDataList)) {
            return;
        }

        try {
            delete(categoryId, stockLineType);
            ActiveAndroid.beginTransaction();
            StockKLineInfo info = stockKlineInfoDao.saveOrUpdate(stockQuoteDataList.info, categoryId, stockLineType);
            for (StockQuoteData stockQuoteData : stockQuoteDataList.data) {
                if (stockQuoteData.isCurrent()) {
                    break;
                }
                stockKLineDataDao.save(stockQuoteData, info);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Trims the new series at its first current item. For large downloads it then merges the
     * series with the stored one instead of replacing it.
     */
    public void saveOrClear(StockQuoteDataList stockQuoteDataList, String categoryId, StockLineType stockLineType) {
        if (StockChartHelper.listEmpty(stockQuoteDataList)) {
            return;
        }

        // dataCount keeps the size before trimming, so the 300-item test below applies to the
        // downloaded size.
        int dataCount = stockQuoteDataList.data.size();
        int finiteIndex = dataCount;

        for (int i = 0; i < dataCount; i++) {
            StockQuoteData item = stockQuoteDataList.data.get(i);
            if (item.isCurrent()) {
                finiteIndex = i - 1;
                break;
            }
        }

        // finiteIndex is -1 only when the very first item is current, and then the list is
        // emptied. When no item is current it stays equal to dataCount and the list is left
        // unchanged.
        if (finiteIndex == -1) {
            stockQuoteDataList.data.clear();
        } else if (finiteIndex != dataCount) {
            stockQuoteDataList.data = stockQuoteDataList.data.subList(0, finiteIndex);
        }

        // Below 300 items, or when trimming left nothing, the items are inserted without being
        // compared to stored rows.
        if (dataCount >= 300 && !stockQuoteDataList.data.isEmpty()) {//large-data
            StockQuoteDataList oldList = getKlineData(categoryId, stockLineType);
            if (StockChartHelper.listNotEmpty(oldList)) {
                int newSize = stockQuoteDataList.data.size();
                StockQuoteData newFirstData = stockQuoteDataList.data.get(0);
                StockQuoteData oldLastData = oldList.data.get(oldList.data.size() - 1);
                // The stored list is ordered by trade date, so its last item is compared by update
                // time with the first new item. Example: a stored last item at 10:00 and new items
                // at 09:00, 10:00 and 11:00 give startIndex 2, so only the 11:00 item is kept. If
                // no new item is later, only the info row is written.
                if (!oldLastData.updateTime.isBefore(newFirstData.updateTime)) {
                    int startIndex = -1;
                    for (int i = 0; i < newSize; i++) {
                        StockQuoteData item = stockQuoteDataList.data.get(i);
                        if (oldLastData.updateTime.isBefore(item.updateTime)) {
                            startIndex = i;
                            break;
                        }
                    }
                    if (startIndex != -1) {
                        stockQuoteDataList.data = stockQuoteDataList.data.subList(startIndex, newSize);
                    } else {
                        stockQuoteDataList.data.clear();
                    }
                } else {
                    // When every new item is later than the stored data, the stored data rows are
                    // deleted and the new list is written in their place.
                    delete(categoryId, stockLineType);
                }
            }
        }
        // Any failure is printed and swallowed, and the transaction is rolled back because
        // setTransactionSuccessful is never reached.
        try {
            ActiveAndroid.beginTransaction();
            StockKLineInfo info = stockKlineInfoDao.saveOrUpdate(stockQuoteDataList.info, categoryId, stockLineType);
            for (StockQuoteData stockQuoteData : stockQuoteDataList.data) {
                stockKLineDataDao.save(stockQuoteData, info);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * add new points or update the stored points with the same trade date
     *
     * @param stockQuoteDatas new list
     */
    public void add(List<StockQuoteData> stockQuoteDatas, String categoryId, StockLineType stockLineType) {
        // Each item is matched to a stored row by trade date and updated, or inserted when no row
        // matches; the loop stops at the first current item. There is no catch here, so a failure
        // propagates after endTransaction rolls back the writes.
        try {
            ActiveAndroid.beginTransaction();
            // The info row is only looked up here, never created.
            StockKLineInfo info = stockKlineInfoDao.getInfo(categoryId, stockLineType);
            for (StockQuoteData stockQuoteData : stockQuoteDatas) {
                if (stockQuoteData.isCurrent()) {
                    break;
                }
                stockKLineDataDao.saveOrUpadate(stockQuoteData, info);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Removes only the data rows of the info row; the info row itself stays.
     */
    private void delete(String categoryId, StockLineType stockLineType) {
        StockKLineInfo info = stockKlineInfoDao.getInfo(categoryId, stockLineType);
        if (info != null) {
            stockKLineDataDao.deleteByFk(info.getId());
        }
    }

    /**
     * Returns null when no info row exists. Otherwise the data comes back in ascending trade-date
     * order, as getDatas queries it.
     */
    public StockQuoteDataList getKlineData(String categoryId, StockLineType stockLineType) {
        StockQuoteDataList stockQuoteDataList = null;
        StockKLineInfo info = stockKlineInfoDao.getInfo(categoryId, stockLineType);
        if (info != null) {
            stockQuoteDataList = new StockQuoteDataList();
            stockQuoteDataList.info = info.toCategoryInfo();
            stockQuoteDataList.data = StockKLineData.toQuoteDatas(info.getDatas());
        }
        return stockQuoteDataList;
    }

    /**
     * Changes nothing when no info row is stored for the pair, since the DAO update only touches
     * an existing row.
     */
    public void updateInfo(String categoryId, StockLineType stockLineType, StockCategoryInfo info) {
        stockKlineInfoDao.update(info, categoryId, stockLineType);
    }

}
