/*
 * Monthly K-line variant that adds a filter through preChain. For HISTORY queries it drops the
 * newest bar if it falls within the queried month. For FUTURE queries it drops the newest bar when
 * its month matches the month of the intraday provider's last priced quote. Empty lists pass
 * through untouched.
 */
package com.nortevio.chart.stock.dataCenter;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;

import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * K1M基本数据处理中心
 */
public class K1MStockQuoteDataCenter extends DkStockQuoteDataCenter {

    public K1MStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected Observable<StockQuoteDataList> preChain(Observable<StockQuoteDataList> observable, final StockQueryType stockQueryType, DateTime queryTime) {
        return observable.doOnNext(quoteDataList -> filterInvalidData(quoteDataList, stockQueryType, queryTime));
    }

    private void filterInvalidData(StockQuoteDataList stockQuoteDataList, StockQueryType stockQueryType, DateTime queryTime) {
        if (!StockChartHelper.listEmpty(stockQuoteDataList)) {
            List<StockQuoteData> data = stockQuoteDataList.data;
            if (stockQueryType == StockQueryType.HISTORY) {
                // The queried month starts at day 1 with queryTime's time of day kept. For a query
                // time on the 17th, a last bar dated the 1st or later is removed.
                DateTime startOfQueryPeriod = queryTime.withDayOfMonth(1);
                if (!data.get(data.size() - 1).tradeDate.isBefore(startOfQueryPeriod)) {
                    data.remove(data.size() - 1);
                }
            }

            // Only the final bar is checked.
            if (stockQueryType == StockQueryType.FUTURE) {
                int endIndex = data.size() - 1;
                StockQuoteData stockQuoteData = data.get(endIndex);
                StockQuoteData lastStockQuoteData = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
                // Only month-of-year is compared, so the same month number in any year counts as a
                // match.
                if (null != lastStockQuoteData && stockQuoteData.tradeDate.getMonthOfYear() == lastStockQuoteData.tradeDate.getMonthOfYear()) {
                    data.remove(endIndex);
                }
            }
        }
    }
}
