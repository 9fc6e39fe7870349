package com.nortevio.chart.stock.index;

/**
 * BOLL = MA(Close, Period, 0);
 * UPPER = BOLL + 2*STD(Close, Period);
 * LOWER = BOLL - 2*STD(Close, Period);
 * <p>
 * 概述：
 * <p>
 * 布林带分为三条线：中轨、上轨、下轨。
 * 中轨是简单移动平均线；
 * 上轨是在简单移动平均线的基础上加两个标准差（也可加一个标准差）；
 * 下轨是在简单移动平均线的基础上减两个标准差（也可减一个标准差）。
 * 本指标采用的是加减两个标准差的做法，即加了上轨，就也必须要加下轨。
 */
public class BollIntStockIndexConfig extends IntStockIndexConfig {

    private static BollIntStockIndexConfig instance;
    /**
     * Defaults: period 26 at index 0 and band width multiplier 2 at index 1. BOLLStockIndexLine
     * reads them in that order.
     */
    private static final int[] DEFAULT_INDEX_VALUES = {26, 2};

    private BollIntStockIndexConfig() {
        super(DEFAULT_INDEX_VALUES);
    }


    public static BollIntStockIndexConfig getInstance() {
        if (instance == null) {
            instance = new BollIntStockIndexConfig();
        }
        return instance;
    }

}
