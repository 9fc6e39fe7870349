/*
 * Creates and caches one data provider per category and line type, keyed as categoryId, then ".",
 * then the line type's value. Average lines get an AvgStockQuoteDataProvider and K-line types get
 * a KlineStockQuoteDataProvider. Both constructors are package-private, so code outside this
 * package obtains providers through here.
 */
package com.nortevio.chart.stock.dataProvider;

import com.nortevio.chart.stock.model.StockLineType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class StockQuoteDataProviderFactory {

    /**
     * Shared across threads; 60 is only the initial capacity, not a limit.
     */
    private static ConcurrentMap<String, StockQuoteDataProvider> dataProviderCache = new ConcurrentHashMap<String, StockQuoteDataProvider>(60);

    /**
     * 依据不同的k线类型，取得相应的dataprovider
     */
    public static StockQuoteDataProvider getDataProvider(String categoryId, StockLineType stockLineType) {
        String key = getKey(categoryId, stockLineType);
        StockQuoteDataProvider put0 = dataProviderCache.get(key);
        if (put0 != null) {
            return put0;
        } else {
            StockQuoteDataProvider put;
            switch (stockLineType) {
                case avg:
                case avg5d:
                    put = new AvgStockQuoteDataProvider();
                    break;
                case k1m:
                case k5m:
                case k15m:
                case k30m:
                case k60m:
                case k120m:
                case k180m:
                case k240m:
                case k1d:
                case k1w:
                case k1M:
                    put = new KlineStockQuoteDataProvider();
                    break;
                default:
                    // Any other line type is rejected, and nothing is cached for it.
                    throw new IllegalArgumentException("===DataProviderFactory do not support the stockLineType: " + stockLineType);
            }
            // If another thread stored a provider for this key first, that one is returned and the
            // new one is discarded. Every caller therefore shares one instance per key.
            final StockQuoteDataProvider existValue = dataProviderCache.putIfAbsent(key, put);
            return existValue == null ? put : existValue;
        }
    }

    public static void clear() {
        if (dataProviderCache != null) {
            // Later requests build fresh providers; instances already handed out keep their data.
            dataProviderCache.clear();
        }
    }

    private static String getKey(String categoryId, StockLineType stockLineType) {
        return categoryId + "." + stockLineType.value;
    }
}
