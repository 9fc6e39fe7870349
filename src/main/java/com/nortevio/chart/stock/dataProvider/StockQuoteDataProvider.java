/*
 * Holds the chart data for one category and line type: a list of stored bars plus a live snapshot
 * (latestQuotePrice) presented after the last bar. setDataList replaces the list, while subclasses
 * define append and preAppend. setLatestQuotePrice checks each incoming snapshot against the last
 * stored bar through isValidSnapData, then addSnapQuoteData records it. Snapshots arriving within
 * the same minute are collected so their snap volumes can be accumulated. Most readers return
 * null, 0 or an empty list until isDataInitial holds.
 */
package com.nortevio.chart.stock.dataProvider;

import com.nortevio.chart.stock.model.StockCategoryInfo;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public abstract class StockQuoteDataProvider {
    protected final String TAG;
    protected final int decimalDigits = 2;
    /**
     * Stored bars and category info; null until setDataList is called and again after clearData.
     * Declared volatile so that a replacement list is seen across threads.
     */
    protected volatile StockQuoteDataList stockQuoteDataList;
    /**
     * Snapshots received within the current minute, oldest first. Cleared when a snapshot starts a
     * new minute or is rejected.
     */
    protected List<StockQuoteData> snapStockQuoteData = new ArrayList<StockQuoteData>();
    /**
     * Live snapshot shown after the last stored bar; null when none has been accepted.
     */
    protected StockQuoteData latestQuotePrice;
    protected String[] trade5DDates;

    public String[] getTrade5DDates() {
        return trade5DDates;
    }

    public void setTrade5DDates(String[] trade5DDates) {
        this.trade5DDates = trade5DDates;
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect later volume
     * accumulation.
     */
    public List<StockQuoteData> getSnapStockQuoteData() {
        return snapStockQuoteData;
    }

    public StockQuoteDataProvider() {
        TAG = getClass().getSimpleName();
    }


    public void clearData() {
        this.stockQuoteDataList = null;
    }

    /**
     * Gate for most readers: the list and its info must be set, and StockChartHelper.listNotEmpty
     * must accept the list.
     */
    public boolean isDataInitial() {
        return stockQuoteDataList != null && stockQuoteDataList.info != null && StockChartHelper.listNotEmpty(stockQuoteDataList);
    }

    public void setDataList(StockQuoteDataList stockQuoteDataList, StockLineType stockLineType) {
        this.stockQuoteDataList = stockQuoteDataList;
        // Revalidates the existing snapshot against the new data. On weekly and monthly lines this
        // check can remove the new list's last bar when the snapshot falls in the same period.
        if (latestQuotePrice != null && !isValidSnapData(latestQuotePrice, stockLineType)) {
            latestQuotePrice = null;
            snapStockQuoteData.clear();
        }
    }

    /**
     * 最后更新时间在StockQuoteData.updateTime里
     */
    public DateTime getLastUpdateTime() {
        if (!isDataInitial()) {
            return null;
        } else {
            StockQuoteData lastQuoteData = null;
            // Any failure while reading the last bar is printed and produces a null result.
            try {
                lastQuoteData = stockQuoteDataList.data.get(stockQuoteDataList.data.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lastQuoteData != null ? lastQuoteData.updateTime : null;
        }
    }


    /**
     * 最后一条数据的StockQuoteData.tradeDate；周k取所在周的周一，月k取当月第一天
     */
    public DateTime getLastTradeTime(StockLineType stockLineType) {
        if (!isDataInitial()) {
            return null;
        } else {
            List<StockQuoteData> stockQuoteData = stockQuoteDataList.data;
            DateTime dt = stockQuoteData.get(stockQuoteData.size() - 1).tradeDate;
            // Example: on a weekly line a Thursday tradeDate becomes that week's Monday at 00:00;
            // on a monthly line it becomes the first of the month at 00:00.
            if (stockLineType == StockLineType.k1w) {
                return dt.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
            } else if (stockLineType == StockLineType.k1M) {
                return dt.withDayOfMonth(1).withTimeAtStartOfDay();
            }
            return dt;
        }
    }

    public int getDataSize() {
        // Counts the live snapshot as one extra bar, so the result matches the length of
        // getQuoteDatasWithQuotePrice.
        return (stockQuoteDataList == null ? 0 : stockQuoteDataList.data.size()) + (latestQuotePrice != null ? 1 : 0);
    }

    public List<StockQuoteData> getQuoteDatasWithQuotePrice() {
        List<StockQuoteData> list;
        if (stockQuoteDataList == null) {
            list = new ArrayList<StockQuoteData>();
        } else {
            // A new list, so appending the snapshot never touches the stored data.
            list = (List<StockQuoteData>) Lists.newArrayList(stockQuoteDataList.data);
        }
        if (latestQuotePrice != null) {
            list.add(latestQuotePrice);
        }
        return list;
    }


    public void setLatestQuotePrice(StockQuoteData snapData, StockLineType stockLineType) {
        // Before data is loaded every snapshot is accepted without checks. Afterwards, a rejected
        // snapshot clears both the live snapshot and the minute's history.
        if (!isDataInitial()) {
            addSnapQuoteData(snapData);
        } else if (isValidSnapData(snapData, stockLineType)) {
            addSnapQuoteData(snapData);
        } else {
            latestQuotePrice = null;
            snapStockQuoteData.clear();
        }
    }

    /**
     * 是否可以加载更多历史数据
     *
     * @return true表示可以加载历史数据
     */
    public abstract boolean canFetchHistory();

    public abstract void append(StockQuoteDataList stockQuoteDataList);

    public abstract void preAppend(StockQuoteDataList stockQuoteDataList);

    public boolean latestQuotePriceIsEmpty() {
        return latestQuotePrice == null;
    }

    public List<StockQuoteData> getQuoteDatasMinute(DateTime startTime) {
        List<StockQuoteData> result = new ArrayList<StockQuoteData>();
        final List<StockQuoteData> data = getQuoteDatas();
        // Keeps the trailing run of null entries and bars strictly after startTime, stopping at
        // the first bar at or before it. Unlike getQuoteDatasGe, a bar equal to startTime is
        // excluded.
        for (int i = data.size() - 1; i >= 0; i--) {
            StockQuoteData stockQuoteData = data.get(i);
            if (stockQuoteData == null || stockQuoteData.updateTime.isAfter(startTime)) {
                result.add(0, stockQuoteData);
            } else {
                break;
            }
        }
        return result;
    }

    public List<StockQuoteData> getQuoteDatasGe(DateTime startTime) {
        List<StockQuoteData> result = new ArrayList<StockQuoteData>();
        final List<StockQuoteData> data = getQuoteDatas();
        // Inclusive variant: null entries and bars at or after startTime are kept, and the scan
        // stops at the first bar before startTime.
        for (int i = data.size() - 1; i >= 0; i--) {
            StockQuoteData stockQuoteData = data.get(i);
            if (stockQuoteData != null && stockQuoteData.updateTime.isBefore(startTime)) {
                break;
            }
            result.add(0, stockQuoteData);
        }
        return result;
    }

    public List<StockQuoteData> getCompeleteQuoteDatas(DateTime startTime) {
        List<StockQuoteData> result = new ArrayList<StockQuoteData>();
        final List<StockQuoteData> data = getQuoteDatas();
        // Walks forward up to the first bar after startTime, keeping the data order.
        for (StockQuoteData stockQuoteData : data) {
            // Bars equal to startTime are included, and so are null entries.
            if (stockQuoteData != null && stockQuoteData.updateTime.isAfter(startTime)) {
                break;
            }
            result.add(stockQuoteData);
        }
        return result;
    }

    public List<StockQuoteData> getQuoteDatas() {
        // When no data is loaded, the shared immutable empty list is returned, so callers must not
        // add to it. Otherwise the result is a fresh copy.
        return !isDataInitial() ? Collections.EMPTY_LIST : Lists.newArrayList(stockQuoteDataList.data);
    }

    public void clearLatestQuotePrice() {
        snapStockQuoteData.clear();
        latestQuotePrice = null;
    }

    public float getPreClose() {
        // 0 stands for no data loaded.
        return !isDataInitial() ? 0 : stockQuoteDataList.info.preclose;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public StockQuoteData getLastQuoteData() {
        return !isDataInitial() ? null : stockQuoteDataList.data.get(stockQuoteDataList.data.size() - 1);
    }

    public StockQuoteData getLastQuoteDataWithQuotePrice() {
        // Prefers the live snapshot, so the in-progress bar is returned when one exists.
        return latestQuotePrice != null ? latestQuotePrice : getLastQuoteData();
    }

    public DateTime getFirstDateTime() {
        return !isDataInitial() ? null : stockQuoteDataList.data.get(0).updateTime;
    }

    public StockCategoryInfo getCategoryInfo() {
        return !isDataInitial() ? null : stockQuoteDataList.info;
    }

    /**
     * 如果在不同的周期和K线之间，就不进行加总
     */
    private void addSnapQuoteData(StockQuoteData snapStockQuoteData) {
        // The duplicate and new-minute checks apply only when earlier snapshots exist.
        if (!this.snapStockQuoteData.isEmpty()) {
            final DateTime lastQuoteDt = snapStockQuoteData.updateTime;
            StockQuoteData lastItemQuote = null;
            try {
                lastItemQuote = this.snapStockQuoteData.get(this.snapStockQuoteData.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final DateTime lastItemDt = lastItemQuote == null ? null : lastItemQuote.updateTime;
            // A duplicate returns early and leaves latestQuotePrice at the earlier snapshot.
            if (lastQuoteDt.isEqual(lastItemDt)) {//最后一条是一样的，重复
                return;
            }

            // Seconds are zeroed on both sides. Example: after a 10:05:10 snapshot, 10:05:50 stays
            // in the same minute, while 10:06:02 clears the history.
            if (lastItemDt != null && lastQuoteDt.withSecondOfMinute(0).isAfter(lastItemDt.withSecondOfMinute(0))) {//进入新的一分钟，重新开始
                this.snapStockQuoteData.clear();
            }
        }
        snapStockQuoteData.setQuotePrice(true);
        try {
            // Adds the snapVolume of each snapshot already held for this minute to the incoming
            // volume. Example: held snapVolumes of 100 and 50 and an incoming volume of 30 give
            // 180.
            for (StockQuoteData qd : this.snapStockQuoteData) {
                //总的一直在往上加
                snapStockQuoteData.volume += qd.snapVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored after the summing, so the snapshot is not counted into its own volume.
        this.snapStockQuoteData.add(snapStockQuoteData);
        latestQuotePrice = snapStockQuoteData;
    }

    /**
     * 1d  和最后一条数据的tradeDate对比，大于最后一条则有效
     * 1M  取参数的每月第一天，如果和最近一条记录相同，则替换；比最后一条记录大则有效
     * 1w  取参数的星期一，如果和最后一条记录相同，则替换；比最后一条记录大则有效
     * 其他  取分钟，比最后一条的更新时间大则有效
     */
    private boolean isValidSnapData(StockQuoteData snapData, StockLineType stockLineType) {
        boolean isValidData = false;
        // A snapshot with open equal to 0 is always rejected.
        if (snapData.open != 0) {
            if (stockLineType == StockLineType.k1d) {
                isValidData = snapData.tradeDate.isAfter(getLastTradeTime(stockLineType));
            } else if (stockLineType == StockLineType.k1w) {
                DateTime dt = snapData.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
                // When the snapshot is in the same week as the last bar, that bar is removed so
                // the snapshot replaces it. This side effect happens each time the branch is
                // taken, including checks made from setDataList.
                if (dt.isEqual(getLastTradeTime(stockLineType))) {
                    final List<StockQuoteData> datas = stockQuoteDataList.data;
                    if (!datas.isEmpty()) {
                        datas.remove(datas.size() - 1);
                    }
                    isValidData = true;
                } else if (dt.isAfter(getLastUpdateTime())) {
                    // Reached when the week start is after the last bar's updateTime; this
                    // comparison uses updateTime, not tradeDate.
                    isValidData = true;
                }
            } else if (stockLineType == StockLineType.k1M) {
                DateTime dt = snapData.tradeDate.withDayOfMonth(1).withTimeAtStartOfDay();
                // Same handling as the weekly branch, keyed by the first day of the month.
                if (dt.isEqual(getLastTradeTime(stockLineType))) {
                    final List<StockQuoteData> datas = stockQuoteDataList.data;
                    if (!datas.isEmpty()) {
                        datas.remove(datas.size() - 1);
                    }
                    isValidData = true;
                } else if (dt.isAfter(getLastUpdateTime())) {
                    isValidData = true;
                }
            } else {
                final DateTime updateTime = snapData.updateTime;
                // Seconds and milliseconds are zeroed before comparing. Example: with the last bar
                // at 10:05:00, a snapshot at 10:05:40 is rejected and one at 10:06:10 is accepted.
                isValidData = updateTime.withSecondOfMinute(0).withMillisOfSecond(0).isAfter(getLastUpdateTime());
            }
        }
        return isValidData;
    }
}
