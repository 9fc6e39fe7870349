/*
 * Supplies the BIAS window length, 6 by default, through one lazily created shared instance; every
 * BIASStockIndexLine reads the same values.
 */
package com.nortevio.chart.stock.index;

/**
 * 概述：
 * <p>
 * Bias_Quote[N] = (收盘价-平均价)*100 / 平均价
 */
public class BiasIntStockIndexConfig extends IntStockIndexConfig {

    private static BiasIntStockIndexConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {6};

    private BiasIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static BiasIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new BiasIntStockIndexConfig();
        }
        return instance;
    }
}
