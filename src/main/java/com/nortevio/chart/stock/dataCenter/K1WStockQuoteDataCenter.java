/*
 * Weekly K-line variant that adds a filter through preChain. For HISTORY queries it drops the
 * newest bar if it falls within the queried week. For FUTURE queries it drops the newest bar when
 * its week number matches the week of the intraday provider's last priced quote. Empty lists
 * return at once.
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
import org.joda.time.DateTimeConstants;

import rx.Observable;

/**
 * K1W基本数据处理中心
 */
public class K1WStockQuoteDataCenter extends DkStockQuoteDataCenter {

    public K1WStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected Observable<StockQuoteDataList> preChain(Observable<StockQuoteDataList> observable, final StockQueryType stockQueryType, DateTime queryTime) {
        return observable.doOnNext(quoteDataList -> filterInvalidData(quoteDataList, stockQueryType, queryTime));
    }

    private void filterInvalidData(StockQuoteDataList stockQuoteDataList, StockQueryType stockQueryType, DateTime queryTime) {
        if (StockChartHelper.listEmpty(stockQuoteDataList)) return;

        List<StockQuoteData> data = stockQuoteDataList.data;
        if (stockQueryType == StockQueryType.HISTORY) {
            // Moves to the Monday of queryTime's ISO week and keeps the time of day; for a
            // Thursday query, a last bar from that Monday onward is removed.
            DateTime startOfQueryPeriod = queryTime.withDayOfWeek(DateTimeConstants.MONDAY);
            if (!data.get(data.size() - 1).tradeDate.isBefore(startOfQueryPeriod)) {
                data.remove(data.size() - 1);
            }
        }

        // Only the final bar is checked.
        if (stockQueryType == StockQueryType.FUTURE) {
            int endIndex = data.size() - 1;
            StockQuoteData stockQuoteData = data.get(endIndex);
            StockQuoteData lastStockQuoteData = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
            // Only week-of-weekyear is compared, so the same week number in any weekyear counts as
            // a match.
            if (null != lastStockQuoteData && stockQuoteData.tradeDate.getWeekOfWeekyear() == lastStockQuoteData.tradeDate.getWeekOfWeekyear()) {
                data.remove(endIndex);
            }
        }
    }
}
