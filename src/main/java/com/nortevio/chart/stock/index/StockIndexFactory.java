/*
 * Maps indicator names to their shared parameter configs and line calculators, each built once
 * when the class loads and kept in immutable maps. Every caller asking for a name gets the same
 * line instance, with whatever state it holds. VOLUME and EMPTY have lines but no config, so
 * isValidIndexLine accepts them while isValidIndexConfig does not; unknown names give null from
 * the getters.
 */
package com.nortevio.chart.stock.index;

import com.google.common.collect.ImmutableMap;

import java.util.Set;

public class StockIndexFactory {
    public static final String INDEX_MA = "MA";
    public static final String INDEX_BOLL = "BOLL";
    public static final String INDEX_MACD = "MACD";
    public static final String INDEX_KDJ = "KDJ";
    public static final String INDEX_RSI = "RSI";
    public static final String INDEX_BIAS = "BIAS";
    public static final String INDEX_VOLUME = "VOLUME";
    public static final String INDEX_EMPTY = "EMPTY";

    private static ImmutableMap<String, StockIndexConfig> indexConfigs = new ImmutableMap.Builder<String, StockIndexConfig>()
            .put(INDEX_MA, MaIntStockIndexConfig.getInstance())
            .put(INDEX_BOLL, BollIntStockIndexConfig.getInstance())
            .put(INDEX_MACD, MacdIntStockIndexConfig.getInstance())
            .put(INDEX_KDJ, KdjIntStockIndexConfig.getInstance())
            .put(INDEX_RSI, RsiIntStockIndexConfig.getInstance())
            .put(INDEX_BIAS, BiasIntStockIndexConfig.getInstance())
            .build();

    /**
     * Line instances are created here once; the MA, MACD and RSI lines take the same config
     * singletons registered above.
     */
    private static ImmutableMap<String, StockIndexLine> indexLines = new ImmutableMap.Builder<String, StockIndexLine>()
            .put(INDEX_MA, new MAStockIndexLine())
            .put(INDEX_BOLL, new BOLLStockIndexLine())
            .put(INDEX_MACD, new MACDStockIndexLine())
            .put(INDEX_KDJ, new KDJStockIndexLine())
            .put(INDEX_RSI, new RSIStockIndexLine())
            .put(INDEX_BIAS, new BIASStockIndexLine())
            .put(INDEX_VOLUME, new VOLUMEStockIndexLine())
            .put(INDEX_EMPTY, new EmptyStockIndexLine())
            .build();

    public static StockIndexConfig getIndexConfig(String indexName) {
        return indexConfigs.get(indexName);
    }

    public static StockIndexLine getIndexLine(String name) {
        return indexLines.get(name);
    }

    public static boolean isValidIndexConfig(String name) {
        return indexConfigs.containsKey(name);
    }

    public static boolean isValidIndexLine(String name) {
        return indexLines.containsKey(name);
    }

    /**
     * The key set of an ImmutableMap iterates in insertion order, MA first and EMPTY last.
     */
    public static Set<String> getLineIndexNames() {
        return indexLines.keySet();
    }
}
