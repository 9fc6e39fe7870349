/*
 * Builds the K-line request from the history line service with an end time of 0. It drops entries
 * without a time. For an empty NORMAL result it substitutes the intraday provider's last priced
 * quote when that quote has non-zero high and low, then sorts any non-empty list. The finished
 * stream is passed through preChain, which subclasses override to add their own filtering.
 */
package com.nortevio.chart.stock.dataCenter;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.helper.PostParamBuilder;

import org.joda.time.DateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * K线基本数据处理中心
 */
public class DkStockQuoteDataCenter extends KlineStockQuoteDataCenter {
    private static final int INTERVAL_OF_QUOTE_PRICE = 60000;

    public DkStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
        // Overwrites the inherited intervalOfQuotePrice. Subclasses built through this constructor
        // keep the same value.
        intervalOfQuotePrice = INTERVAL_OF_QUOTE_PRICE;
    }

    @Override
    protected Observable<StockQuoteDataList> getRequestObservable(StockQueryType stockQueryType, DateTime queryTime) {
        long queryLongStartTime = stockLineType.getLongQueryTime(queryTime);
        long queryLongEndTime = 0;
        Parameter historyParam = PostParamBuilder.buildHistoryDataRequestBody(categoryId, stockLineType.minutesOfAdjacentData, 300, queryLongStartTime, queryLongEndTime, stockQueryType.value);

        Observable<StockQuoteDataList> resultObservable = getQuoteService(market)
                .getHistoryLineQuotes(historyParam)
                .doOnNext(quoteDataList -> StockChartHelper.filterNullTimeData(TAG, stockQueryType, quoteDataList))
                .doOnNext(quoteDataList -> {
                    if (StockChartHelper.listEmpty(quoteDataList) && stockQueryType == StockQueryType.NORMAL) {
                        // The fallback point comes from the avg line's provider, not from this
                        // line type's provider.
                        StockQuoteData lastData = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
                        // A point is added only when both high and low are non-zero.
                        if (lastData != null && lastData.high != 0 && lastData.low != 0) {
                            quoteDataList.data.add(lastData);
                        }
                    }
                    if (!StockChartHelper.listEmpty(quoteDataList))
                        StockChartHelper.sort(quoteDataList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());

        // preChain is applied after observeOn, so any steps a subclass adds run on the computation
        // scheduler.
        return preChain(resultObservable, stockQueryType, queryTime);
    }

    /**
     * Default hook that returns the stream unchanged; the monthly and weekly centers override it.
     */
    protected Observable<StockQuoteDataList> preChain(Observable<StockQuoteDataList> observable, StockQueryType stockQueryType, DateTime queryTime) {
        return observable;
    }
}
