/*
 * Lazily creates one shared MACD parameter config, defaulting to periods 12, 26 and 9, and returns
 * that same instance on every later call.
 */
package com.nortevio.chart.stock.index;

public class MacdIntStockIndexConfig extends IntStockIndexConfig {
    private static MacdIntStockIndexConfig instance;

    private static final int[] DEFAULT_INDEX_VALUES = {12, 26, 9};

    private MacdIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static MacdIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new MacdIntStockIndexConfig();
        }

        return instance;
    }
}
