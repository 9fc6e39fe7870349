/*
 * Builds the request stream for the five-day intraday chart. A FUTURE query fetches only today's
 * line quotes and drops entries that have no time. A NORMAL query fetches today's quotes and a
 * four-day history request in parallel on the io scheduler. It zips the two on the computation
 * scheduler into one list with history first, appends the current tradeDate to the trade-date
 * array and passes that array to the data provider before the five-day fill runs. Any other query
 * type returns null.
 */
package com.nortevio.chart.stock.dataCenter;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.StockChartDataApi;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockPreferencesUtil;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.helper.PostParamBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Avg5D分时基本数据处理中心
 */
public class Avg5DStockQuoteDataCenter extends AvgStockQuoteDataCenter {

    public Avg5DStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected Observable<StockQuoteDataList> getRequestObservable(final StockQueryType stockQueryType, DateTime queryTime) {
        // Shared by both branches, but it returns at once unless the list is non-empty and the
        // query is NORMAL, so it fills only zipped NORMAL results.
        final Action1<StockQuoteDataList> consumer = quoteDataList -> {
            if (StockChartHelper.listEmpty(quoteDataList) || stockQueryType != StockQueryType.NORMAL) return;
            // Reads info.tradeDates, which the NORMAL zip has already extended with today's
            // tradeDate.
            StockChartHelper.fillAvg5DNormal("", quoteDataList, tradeDateInterval, bondCategory, quoteDataList.info.tradeDates, market);
        };

        long queryLongStartTime = stockLineType.getLongQueryTime(queryTime);
        // One today request body serves both branches; the start time comes from the line type
        // applied to queryTime.
        Parameter todayParam = PostParamBuilder.buildTodayDataRequestBody(categoryId, stockLineType.minutesOfAdjacentData, 300, queryLongStartTime, stockQueryType.value);
        Observable<StockQuoteDataList> resultObservable = null;

        StockChartDataApi chartDataApi = getQuoteService(market);
        switch (stockQueryType) {
            case FUTURE:
                resultObservable = chartDataApi.getTodayLineQuotes(todayParam)
                        .doOnNext(quoteDataList -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, quoteDataList, true))
                        .doOnNext(consumer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;
            case NORMAL:
                Observable<StockQuoteDataList> todayObservable = chartDataApi.getTodayLineQuotes(todayParam)
                        .doOnNext(quoteDataList -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, quoteDataList, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());

                // The boolean passed to filterNullTimeData is false for history and true for
                // today's data.
                Observable<StockQuoteDataList> historyObservable = chartDataApi.queryHisNDayKline(PostParamBuilder.buildHistoryNDayDataRequestBody(categoryId, 4))
                        .doOnNext(quoteDataList -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, quoteDataList, false))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());

                // zip pairs the first emission of each source, so the result appears only after
                // both requests have delivered.
                resultObservable = Observable.zip(historyObservable, todayObservable, (historyData, todayData) -> {
                    StockQuoteDataList newData = new StockQuoteDataList();
                    newData.data = new ArrayList<>();

                    if (StockChartHelper.listNotEmpty(todayData)) {
                        newData.data.addAll(todayData.data);
                    }

                    // Today's preclose is read before info is replaced by the history info.
                    float preClose = todayData.info.preclose;
                    // newData shares the history info object, so the preclose patch below also
                    // changes historyData.info.
                    newData.info = historyData.info;
                    if (newData.info.preclose == 0) {
                        //历史数据前收为0时使用今日前收价
                        newData.info.preclose = preClose;
                    }

                    if (StockChartHelper.listNotEmpty(historyData)) {
                        // Inserting at index 0 puts history ahead of today whatever the add order;
                        // for example, history points h1..h4 and today points t give h1..h4, t.
                        newData.data.addAll(0, historyData.data);
                    }

                    // Copies with one extra slot for today: four history dates become an array of
                    // five, with tradeDate last.
                    String[] dates = Arrays.copyOf(newData.info.tradeDates, newData.info.tradeDates.length + 1);
                    dates[dates.length - 1] = tradeDate;
                    newData.info.tradeDates = dates;

                    //将5日交易日期同步给数据提供者
                    StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType).setTrade5DDates(dates);

                    return newData;
                }).doOnNext(consumer);

                break;
            default:
                break;
        }
        return resultObservable;
    }

    @Override
    protected void updateQuoteDataCache(StockQuoteDataList stockQuoteDataList, String categoryId, StockQueryType stockQueryType, StockLineType stockLineType) {
        // Empty results leave the stored fetch time untouched.
        if (StockChartHelper.listEmpty(stockQuoteDataList)) return;
        switch (stockQueryType) {
            case NORMAL:
                // contextReference is only read after isSetUp() passes, and only NORMAL data
                // records a fetch time.
                if (isSetUp()) {
                    StockPreferencesUtil.updateLastFetchTime(contextReference.get(), categoryId, stockLineType, stockQuoteDataList);
                }
                break;
        }
    }
}
