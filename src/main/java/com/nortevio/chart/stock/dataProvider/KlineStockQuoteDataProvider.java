/*
 * Serves K-line bars: older history is prepended through preAppend and newer bars are appended
 * through append. Both skip input that StockChartHelper.listEmpty rejects. More history can be
 * requested only once data is loaded.
 */
package com.nortevio.chart.stock.dataProvider;

import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;

public class KlineStockQuoteDataProvider extends StockQuoteDataProvider {

    KlineStockQuoteDataProvider() {
    }

    @Override
    public void preAppend(StockQuoteDataList stockQuoteDataList) {
        if (!StockChartHelper.listEmpty(stockQuoteDataList)) {
            this.stockQuoteDataList.data.addAll(0, stockQuoteDataList.data);
        }
    }

    @Override
    public void append(StockQuoteDataList stockQuoteDataList) {
        if (!StockChartHelper.listEmpty(stockQuoteDataList)) {
            this.stockQuoteDataList.data.addAll(stockQuoteDataList.data);
        }
    }

    @Override
    public boolean canFetchHistory() {
        return isDataInitial();
    }
}
