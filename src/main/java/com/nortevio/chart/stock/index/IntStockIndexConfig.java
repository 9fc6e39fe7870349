/*
 * Keeps an indicator's current integer settings alongside its defaults. The current values start
 * as a copy of the defaults. setIndexValues stores the given array itself and getIndexValues
 * returns it, while getDefaultIndexValues hands out copies.
 */
package com.nortevio.chart.stock.index;

import java.util.Arrays;

public abstract class IntStockIndexConfig implements StockIndexConfig {
    protected int[] indexValues;
    protected int[] defaultIndexValues;

    public IntStockIndexConfig(int[] defaultIndexValues) {
        this.defaultIndexValues = defaultIndexValues;
        indexValues = Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setIndexValues(int[] indexValues) {
        this.indexValues = indexValues;
    }

    @Override
    public int[] getIndexValues() {
        return indexValues;
    }

    @Override
    public int[] getDefaultIndexValues() {
        return Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setDefaultIndexValues(int[] indexValues) {
        // Null or wrong-length arrays are ignored; otherwise the current values are reset to a
        // copy of the new defaults.
        if (indexValues != null && (indexValues.length == defaultIndexValues.length)) {
            defaultIndexValues = indexValues;
            setIndexValues(getDefaultIndexValues());
        }
    }
}
