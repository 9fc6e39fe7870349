/*
 * Lazily creates one shared MA parameter config with default windows 5, 10 and 20 and returns that
 * same instance on every later call.
 */
package com.nortevio.chart.stock.index;

public class MaIntStockIndexConfig extends IntStockIndexConfig {
    private static MaIntStockIndexConfig instance;

    private static final int[] DEFAULT_INDEX_VALUES = {5, 10, 20};

    private MaIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static MaIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new MaIntStockIndexConfig();
        }

        return instance;
    }
}
