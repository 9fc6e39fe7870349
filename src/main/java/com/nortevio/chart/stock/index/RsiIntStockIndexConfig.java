/*
 * Lazily creates one shared RSI parameter config with default periods 6 and 12 and returns that
 * same instance afterwards.
 */
package com.nortevio.chart.stock.index;

public class RsiIntStockIndexConfig extends IntStockIndexConfig {
    private static RsiIntStockIndexConfig instance;

    private static final int[] DEFAULT_INDEX_VALUES = {6, 12};

    private RsiIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static RsiIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new RsiIntStockIndexConfig();
        }

        return instance;
    }
}
