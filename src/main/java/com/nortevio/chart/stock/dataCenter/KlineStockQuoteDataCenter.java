/*
 * Abstract base for K-line centers. Today counts as fetched when a context exists and the line's
 * data provider reports its data as initial. Non-empty results are written to the local K-line
 * store on a background executor, with the storage action chosen by query type and by whether the
 * line type is RZY.
 */
package com.nortevio.chart.stock.dataCenter;

import android.content.Context;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.db.StockKLineDataHelper;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockCachedPriorityExecutor;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockPreferencesUtil;

/**
 * K线基本数据处理中心
 */
public abstract class KlineStockQuoteDataCenter extends StockQuoteDataCenter {

    public KlineStockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        super(categoryId, market, stockLineType);
    }

    @Override
    protected boolean hasFetchedToday(Context context, String categoryId, StockLineType stockLineType) {
        // With no context this reports not fetched, so a fetch goes ahead.
        if (context == null) return false;
        return StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType).isDataInitial();
    }

    @Override
    protected void updateQuoteDataCache(StockQuoteDataList stockQuoteDataList, String categoryId, final StockQueryType stockQueryType, final StockLineType stockLineType) {
        if (StockChartHelper.listEmpty(stockQuoteDataList)) return;
        // The background task works on the result of copy() rather than on the list object passed
        // in.
        final StockQuoteDataList copiedStockQuoteDataList = stockQuoteDataList.copy();
        // Saving is asynchronous; the method returns before the store is written.
        StockCachedPriorityExecutor.getExecutorService().submit(() -> {
            switch (stockQueryType) {
                case NORMAL:
                    // RZY line types use saveOrUpdate, all others saveOrClear.
                    if (StockLineType.isRZY(stockLineType)) {
                        StockKLineDataHelper.getInstance().saveOrUpdate(copiedStockQuoteDataList, categoryId, stockLineType);
                    } else {
                        StockKLineDataHelper.getInstance().saveOrClear(copiedStockQuoteDataList, categoryId, stockLineType);
                    }

                    // The fetch time is recorded inside the same task, after the save call.
                    if (isSetUp()) {
                        StockPreferencesUtil.updateLastFetchTime(contextReference.get(), categoryId, stockLineType, copiedStockQuoteDataList);
                    }
                    break;
                case FUTURE:
                    // For FUTURE queries, RZY line types store nothing.
                    if (!StockLineType.isRZY(stockLineType)) {
                        StockKLineDataHelper.getInstance().add(copiedStockQuoteDataList.data, categoryId, stockLineType);
                    }
                    break;
                case HISTORY:
                    // HISTORY queries append the bars for every line type and also store the
                    // list's info.
                    StockKLineDataHelper.getInstance().add(copiedStockQuoteDataList.data, categoryId, stockLineType);
                    StockKLineDataHelper.getInstance().updateInfo(categoryId, stockLineType, copiedStockQuoteDataList.info);
                    break;
            }
        });
    }
}
