/*
 * Builds the request stream for the minute-level K-line types. It turns the query time into start
 * and end bounds, prepares a today request and a history request, and then picks or combines them
 * by query type. NORMAL queries zip history and today into one list with history first, HISTORY
 * uses only the history call and FUTURE only the today call. Each branch ends with the same post
 * step. That step sorts non-empty results and, for an empty NORMAL result, borrows the last quote
 * from the avg line's provider.
 */
package com.nortevio.chart.stock.dataCenter;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.StockChartDataApi;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.db.StockKLineDataHelper;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.helper.PostParamBuilder;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MkStockQuoteDataCenter extends KlineStockQuoteDataCenter {

    public MkStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected Observable<StockQuoteDataList> getRequestObservable(StockQueryType stockQueryType, DateTime queryTime) {
        // The start bound comes from the line type's conversion of queryTime and is shared by both
        // request bodies.
        long queryLongStartTime = stockLineType.getLongQueryTime(queryTime);
        // The end bound stays 0 unless a NORMAL query finds cached K-line data. It then becomes
        // the last cached bar's update time in seconds, e.g. 90,000 ms gives 90. HISTORY and
        // FUTURE queries always send 0.
        long queryLongEndTime = 0;
        if (stockQueryType == StockQueryType.NORMAL) {
            StockQuoteDataList klineData = StockKLineDataHelper.getInstance().getKlineData(categoryId, stockLineType);
            if (StockChartHelper.listNotEmpty(klineData)) {
                //结束时间转换为秒
                queryLongEndTime = klineData.getLastData().updateTime.getMillis() / 1000;
            }
        }
        // The today body passes 0 in the position where the history body below passes DEFAULT_NUM
        // (300).
        Parameter todayDataRequestBody = PostParamBuilder.buildTodayDataRequestBody(
                categoryId,
                stockLineType.minutesOfAdjacentData,
                0,
                queryLongStartTime,
                stockQueryType.value);

        Parameter backDataRequestBody = PostParamBuilder.buildHistoryDataRequestBody(
                categoryId,
                stockLineType.minutesOfAdjacentData,
                StockQuoteDataCenter.DEFAULT_NUM,
                queryLongStartTime,
                queryLongEndTime,
                stockQueryType.value);

        // This post step runs after null-time filtering in every branch. The fallback append needs
        // NORMAL, so for HISTORY and FUTURE it only sorts. The avg quote is added only when both
        // high and low are non-zero; if either is 0, the list stays empty and is not sorted.
        Action1<StockQuoteDataList> append0 = t -> {
            if (StockChartHelper.listEmpty(t) && stockQueryType == StockQueryType.NORMAL) {
                StockQuoteDataProvider avgDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg);
                StockQuoteData lastData = avgDataProvider.getLastQuoteDataWithQuotePrice();
                //无数据时附加分时的最后一条报价（最高价和最低价都有效时）
                if (lastData != null && (lastData.high != 0 && lastData.low != 0)) {
                    t.data.add(lastData);
                }
            }
            if (!StockChartHelper.listEmpty(t)) {
                StockChartHelper.sort(t);
            }
        };
        // This stays null when the query type matches none of the three cases below.
        Observable<StockQuoteDataList> observable = null;

        StockChartDataApi chartDataApi = getQuoteService(market);
        switch (stockQueryType) {
            case HISTORY:
                // The doOnNext steps sit above subscribeOn and observeOn, so they run on the io
                // thread. Only downstream subscribers are moved to the computation scheduler.
                observable = chartDataApi.getHistoryLineQuotes(backDataRequestBody)
                        .doOnNext(t -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, t, false))
                        .doOnNext(append0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;
            case FUTURE:
                observable = chartDataApi.getTodayLineQuotes(todayDataRequestBody)
                        .doOnNext(t -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, t, true))
                        .doOnNext(append0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;
            case NORMAL: {
                Observable<StockQuoteDataList> todayObservable = chartDataApi.getTodayLineQuotes(todayDataRequestBody)
                        .doOnNext(t -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, t, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());

                Observable<StockQuoteDataList> backObservable = chartDataApi.getHistoryLineQuotes(backDataRequestBody)
                        .doOnNext(t -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, t, false))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                // zip waits for one emission from each call and pairs them. History (data1) is
                // placed before today (data2), e.g. history [h1,h2] and today [t1] give [h1,h2,t1]
                // before append0 sorts. If either call errors, the zipped stream errors, so no
                // partial list is delivered.
                observable = Observable.zip(backObservable, todayObservable, (data1, data2) -> {
                    StockQuoteDataList data = new StockQuoteDataList();
                    data.data = new ArrayList<>();
                    if (StockChartHelper.listNotEmpty(data2)) {
                        data.data.addAll(data2.data);
                    }
                    // The info field is taken from today's response and falls back to history's
                    // only when today's is null.
                    data.info = data2.info;
                    if (StockChartHelper.listNotEmpty(data1)) {
                        data.data.addAll(0, data1.data); // backData放到前面
                    }

                    if (data.info == null) {
                        data.info = data1.info;
                    }
                    return data;
                }).doOnNext(append0);
            }
            break;
        }

        return observable;
    }
}
