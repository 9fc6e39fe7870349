/*
 * Hands out one data center per category and line type, keyed as "categoryId.value" in a static
 * fixed-size cache created with capacity 60. On a miss it builds the subclass that matches the
 * line type, with the eight types k1m through k240m sharing MkStockQuoteDataCenter, and stores it
 * in the cache. clearCache empties the cache.
 */
package com.nortevio.chart.stock.dataCenter;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.util.StockFixedSizeCache;

public class StockQuoteDataCenterFactory {
    private static StockFixedSizeCache<String, StockQuoteDataCenter> dataCenterCache = new StockFixedSizeCache<>(60);

    /**
     * 获取线类型对应的数据中心，没有缓存时新建
     */
    public static StockQuoteDataCenter getDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        // For example, categoryId A1 with line value v gives the key A1.v. The market is not part
        // of the key, so the same category in another market returns the cached center.
        String key = getKey(categoryId, stockLineType);
        StockQuoteDataCenter quoteDataCenter = dataCenterCache.get(key);
        if (quoteDataCenter == null) {
            final StockQuoteDataCenter newQuoteDataCenter;
            switch (stockLineType) {
                case avg:
                    newQuoteDataCenter = new AvgStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                case avg5d:
                    newQuoteDataCenter = new Avg5DStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                case k1d:
                    newQuoteDataCenter = new DkStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                case k1w:
                    newQuoteDataCenter = new K1WStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                case k1M:
                    newQuoteDataCenter = new K1MStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                case k1m:
                case k5m:
                case k15m:
                case k30m:
                case k60m:
                case k120m:
                case k180m:
                case k240m:
                    newQuoteDataCenter = new MkStockQuoteDataCenter(categoryId, market, stockLineType);
                    break;
                // Any other line type throws before anything is cached.
                default:
                    throw new IllegalArgumentException("===DataCenterFactory do not support the stockLineType: " + stockLineType);
            }
            // The caller receives the value returned by put rather than newQuoteDataCenter itself.
            quoteDataCenter = dataCenterCache.put(key, newQuoteDataCenter);
        }
        return quoteDataCenter;
    }

    private static String getKey(String categoryId, StockLineType stockLineType) {
        StringBuilder sb = new StringBuilder();
        sb.append(categoryId).append(".").append(stockLineType.value);
        return sb.toString();
    }

    /**
     * 清除所有缓存
     */
    public static void clearCache() {
        if (dataCenterCache != null) {
            dataCenterCache.clear();
        }
    }

}
