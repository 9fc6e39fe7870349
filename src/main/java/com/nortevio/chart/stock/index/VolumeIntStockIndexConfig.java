/*
 * Supplies the volume indicator's two moving-average periods, 5 and 10 by default, through one
 * instance that is created on the first getInstance call and returned by every later call.
 */
package com.nortevio.chart.stock.index;

/**
 * 成交量指标数值配置
 */
public class VolumeIntStockIndexConfig extends IntStockIndexConfig {

    private static VolumeIntStockIndexConfig instance;

    private static final int[] DEFAULT_INDEX_VALUES = {
            5, 10
    };

    private VolumeIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static VolumeIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new VolumeIntStockIndexConfig();
        }
        return instance;
    }
}
