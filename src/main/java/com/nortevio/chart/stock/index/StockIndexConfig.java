package com.nortevio.chart.stock.index;

/**
 * Editable parameters, with the defaults kept apart from the current values.
 */
public interface StockIndexConfig extends StockIndex {
    /**
     * 设置参数值
     * @param indexValues 参数值
     */
    void setIndexValues(int[] indexValues);

    /**
     * 设置默认的参数值
     * @param defaultIndexValues 默认参数值
     */
    void setDefaultIndexValues(int[] defaultIndexValues);

    /**
     * @return 获取默认参数
     */
    int[] getDefaultIndexValues();
}
