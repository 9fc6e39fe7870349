/*
 * Builds the single-day intraday request: it fetches today's line quotes, then cleans and
 * completes each result before it reaches subscribers. In order, it drops entries without a time,
 * drops entries outside tradeDateInterval, extends the series to the last trade time and fills
 * gaps by query type. Whether today was already fetched comes from isDataEffective. Only non-empty
 * NORMAL results record a last fetch time.
 */
package com.nortevio.chart.stock.dataCenter;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockPreferencesUtil;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.google.common.collect.Lists;

import org.joda.time.DateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 分时基本数据处理中心
 */
public class AvgStockQuoteDataCenter extends StockQuoteDataCenter {

    public AvgStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected Observable<StockQuoteDataList> getRequestObservable(final StockQueryType stockQueryType, DateTime queryTime) {
        // period 1 and lmt 0 are passed as they stand to the today request builder.
        long period = 1;
        int lmt = 0;
        long queryDateLong = stockLineType.getLongQueryTime(queryTime);
        return getQuoteService(market)
                .getTodayLineQuotes(PostParamBuilder.buildTodayDataRequestBody(categoryId, period, lmt, queryDateLong, stockQueryType.value))
                .doOnNext(quoteDataList -> {
                    StockChartHelper.filterNullTimeData(TAG, stockQueryType, quoteDataList, true);
                    StockChartHelper.filterErrorTimeData(TAG, quoteDataList, tradeDateInterval);
                    addLastData(quoteDataList, stockQueryType);
                    fillData(quoteDataList, stockQueryType);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    @Override
    protected boolean hasFetchedToday(Context context, String categoryId, StockLineType stockLineType) {
        return isDataEffective(context, categoryId, stockLineType);
    }

    @Override
    protected void updateQuoteDataCache(StockQuoteDataList stockQuoteDataList, String categoryId, StockQueryType stockQueryType, StockLineType stockLineType) {
        if (StockChartHelper.listEmpty(stockQuoteDataList)) return;
        switch (stockQueryType) {
            case NORMAL:
                if (isSetUp()) {
                    StockPreferencesUtil.updateLastFetchTime(contextReference.get(), categoryId, stockLineType, stockQuoteDataList);
                }
                break;
        }
    }

    /**
     * Picks a seed point: the last entry when the list has data; for an empty FUTURE result, the
     * provider's last cached quote; otherwise a synthetic point at preclose. If the seed is older
     * than the last trade time, a copy stamped with that time is appended.
     */
    private void addLastData(final StockQuoteDataList stockQuoteDataList, StockQueryType stockQueryType) {
        StockQuoteData lastData;
        // Without info or a trading interval the last trade time cannot be computed, so the list
        // is left unchanged.
        if (stockQuoteDataList == null || stockQuoteDataList.info == null || TextUtils.isEmpty(tradeDateInterval)) return;
        if (StockChartHelper.listNotEmpty(stockQuoteDataList)) {
            lastData = stockQuoteDataList.getLastData();
        } else {
            if (stockQueryType == StockQueryType.FUTURE) {
                lastData = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType).getLastQuoteData();
            } else {
                // The synthetic point sits flat at the previous close, with avg equal to close,
                // and takes the list's trade date.
                lastData = new StockQuoteData();
                lastData.close = stockQuoteDataList.info.preclose;
                lastData.avg = lastData.close;
                lastData.tradeDate = stockQuoteDataList.info.tradeDate;
                lastData.updateTime = StockChartHelper.getLastTradeTime(stockQuoteDataList.info.updatetime, tradeDateInterval);
                // The synthetic point becomes the only entry only when a trade time could be
                // resolved; otherwise the check below also skips it.
                if (lastData.updateTime != null) {
                    stockQuoteDataList.data = Lists.newArrayList(lastData);
                }
            }
        }

        if (lastData != null && lastData.updateTime != null) {
            DateTime lastTradeDt = StockChartHelper.getLastTradeTime(stockQuoteDataList.info.updatetime, tradeDateInterval);
            // Seconds are cleared before comparing. A last point at 10:31:45 becomes 10:31:00, and
            // a last trade time of 11:30 is after it, so avgCopy(11:30) is appended.
            DateTime lastDataDt = lastData.updateTime.withSecondOfMinute(0);
            if (lastTradeDt != null && lastTradeDt.isAfter(lastDataDt)) {
                StockQuoteData qd = lastData.avgCopy(lastTradeDt);
                stockQuoteDataList.data.add(qd);
            }
        }
    }

    private void fillData(StockQuoteDataList stockQuoteDataList, StockQueryType stockQueryType) {
        // FUTURE fills also receive categoryId; NORMAL and the other types use the normal fill.
        if (stockQueryType == StockQueryType.FUTURE) {
            StockChartHelper.fillAvgFuture(TAG, stockQuoteDataList, categoryId, stockLineType, tradeDateInterval, market);
        } else {
            StockChartHelper.fillAvgNormal(TAG, stockQuoteDataList, stockLineType, tradeDateInterval, market);
        }
    }
}
