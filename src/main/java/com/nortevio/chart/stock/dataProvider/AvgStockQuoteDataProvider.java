/*
 * Serves intraday average-line data, adding to the base provider running totals of bar volume and
 * Tuov. Loading a list or appending bars adds their amounts to these totals. A live snapshot
 * carries day-cumulative totals, so its own volume and Tuov are derived as cumulative minus the
 * stored totals. When its avg is not positive, it borrows the avg of the last stored bar. Call
 * clearData before loading a fresh list with setDataList, because setDataList adds to the totals
 * rather than resetting them.
 */
package com.nortevio.chart.stock.dataProvider;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AvgStockQuoteDataProvider extends StockQuoteDataProvider {

    /**
     * Sums of volume and Tuov over every bar added through setDataList or append; only clearData
     * resets them.
     */
    private AtomicDouble totalVolume = new AtomicDouble(0);
    private AtomicDouble totalTuov = new AtomicDouble(0);

    AvgStockQuoteDataProvider() {
    }

    @Override
    public void clearData() {
        super.clearData();
        totalVolume = new AtomicDouble(0);
        totalTuov = new AtomicDouble(0);
    }

    @Override
    public void setDataList(StockQuoteDataList stockQuoteDataList, StockLineType stockLineType) {
        super.setDataList(stockQuoteDataList, stockLineType);
        calculateTotalVolumeTuov(stockQuoteDataList.data);
        // The snapshot already held by the base class is rebased on the new totals.
        // fixAvgOfQuotePrice reads the last stored bar, so the new list needs at least one bar
        // here.
        if (latestQuotePrice != null) {
            fixAvgOfQuotePrice(latestQuotePrice);
            fixVolumeTuovOfQuotePrice(latestQuotePrice);
        }
    }

    private void calculateTotalVolumeTuov(List<StockQuoteData> data) {
        for (StockQuoteData stockQuoteData : data) {
            totalVolume.addAndGet(stockQuoteData.volume);
            totalTuov.addAndGet(stockQuoteData.Tuov);
        }
    }

    @Override
    public void setLatestQuotePrice(StockQuoteData latestQuotePrice, StockLineType stockLineType) {
        // The snapshot is adjusted before the base class validates and stores it. With no data
        // loaded it passes through unchanged, since there is no last bar to derive from.
        if (isDataInitial()) {
            fixAvgOfQuotePrice(latestQuotePrice);
            fixVolumeTuovOfQuotePrice(latestQuotePrice);
        }
        super.setLatestQuotePrice(latestQuotePrice, stockLineType);
    }

    private void fixVolumeTuovOfQuotePrice(StockQuoteData quotePrice) {
        // Example: a snapshot totalVolume of 1500 with stored bars summing to 1200 gives volume
        // 300. A negative difference is clamped to 0, and a total of 0 leaves the field as
        // received.
        if (quotePrice.totalVolume != 0) {
            quotePrice.volume = Math.max(quotePrice.totalVolume - totalVolume.floatValue(), 0);
        }
        if (quotePrice.totalTuov != 0) {
            quotePrice.Tuov = Math.max(quotePrice.totalTuov - totalTuov.floatValue(), 0);
        }

    }

    private void fixAvgOfQuotePrice(StockQuoteData quotePrice) {
        if (quotePrice.avg <= 0) {
            quotePrice.avg = stockQuoteDataList.data.get(stockQuoteDataList.data.size() - 1).avg; //直接用前一次的数据
        }
    }

    public StockQuoteDataList getQuoteDataList() {
        return stockQuoteDataList;
    }

    /**
     * Left empty: this line never merges older bars, which matches canFetchHistory returning
     * false.
     */
    @Override
    public void preAppend(StockQuoteDataList stockQuoteDataList) {

    }

    /**
     * 1. 先检查有没有重复的数据，有的话替换为最新的数据 2. 找出新加入的数据的第一条的index 3. subList和append
     */
    @Override
    public void append(StockQuoteDataList in) {
        stockQuoteDataList.info.updatetime = in.info.updatetime;
        if (in.info.preclose > 0) {
            stockQuoteDataList.info.preclose = in.info.preclose;
        }
        // Both the stored and the incoming data must hold at least one bar, because
        // get(avgEndIndex) and in.data.get(0) are read unguarded.
        int avgEndIndex = stockQuoteDataList.data.size() - 1;
        if (stockQuoteDataList.data.get(avgEndIndex).updateTime.isEqual(in.data.get(0).updateTime)) {
            stockQuoteDataList.data.remove(avgEndIndex);
            stockQuoteDataList.data.add(avgEndIndex, in.data.get(0));
        }
        // Searches the incoming bars from the end for the stored last bar's time; everything after
        // the match is new. Example: the stored data ends at 10:05 and the incoming bars are
        // 10:05, 10:06 and 10:07. The stored 10:05 bar is replaced, the match is at index 0, and
        // 10:06 and 10:07 are appended. With no match, index ends at -1 and all incoming bars are
        // appended.
        int index = in.data.size() - 1;
        for (; index >= 0; index--) {
            StockQuoteData in1 = in.data.get(index);
            if (in1.updateTime.isEqual(stockQuoteDataList.data.get(avgEndIndex).updateTime)) {
                break;
            }
        }
        List<StockQuoteData> toAdd = in.data.subList(index + 1, in.data.size());
        stockQuoteDataList.data.addAll(toAdd);
        // Only the appended bars are added into the totals.
        calculateTotalVolumeTuov(toAdd);
    }

    @Override
    public boolean canFetchHistory() {
        return false;
    }

    @Override
    public List<StockQuoteData> getQuoteDatasGe(DateTime startTime) {
        List<StockQuoteData> result = new ArrayList<>();
        final List<StockQuoteData> data = getQuoteDatas();
        final int size = data.size();
        // Scans backwards and stops at the first bar earlier than startTime, so the data must be
        // in ascending time order. Bars equal to startTime are kept, and inserting at index 0
        // keeps the result in chronological order.
        for (int i = size - 1; i >= 0; i--) {
            StockQuoteData stockQuoteData = data.get(i);
            if (stockQuoteData.updateTime.isBefore(startTime)) {
                break;
            }

            result.add(0, stockQuoteData);
        }

        return result;
    }
}
