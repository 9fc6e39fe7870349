/*
 * Supplies the KDJ settings {n, m1, m2}, {9, 3, 3} by default. n is the RSV window, and m1 and m2
 * are the K and D smoothing divisors. One lazily created instance is shared.
 */
package com.nortevio.chart.stock.index;

/**
 * <pre>
 * 计算公式：
 *
 * 1. 计算n日内未成熟的随机值RSV
 * 2. RSV(N) =(C-Ln)/(Hn-Ln)*100
 * 3. 公式中，C为收盘价；
 * 4. Ln为n日内的最低价；
 * 5. Hn为n日内的最高价；
 * 6. n为计算周期的天数。
 * </pre>
 */
public class KdjIntStockIndexConfig extends IntStockIndexConfig {

    private static KdjIntStockIndexConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = {9, 3, 3};

    private KdjIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static KdjIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new KdjIntStockIndexConfig();
        }
        return instance;
    }
}
