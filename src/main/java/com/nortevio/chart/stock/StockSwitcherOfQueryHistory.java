/*
 * Keeps one process-wide flag, starting true, that says whether history kline data may be fetched;
 * callers reach it through getInstance, which creates the single object on its first call.
 */
package com.nortevio.chart.stock;

/**
 * Stock Switcher Of when query the history kd data.
 * <p>
 * Singleton.
 */

public class StockSwitcherOfQueryHistory {

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile boolean canFetch = true;

    private static volatile StockSwitcherOfQueryHistory instance;

    private StockSwitcherOfQueryHistory() {
    }

    public static StockSwitcherOfQueryHistory getInstance() {
        if (instance == null) {
            instance = new StockSwitcherOfQueryHistory();
        }

        return instance;
    }

    public boolean isCanFetch() {
        return canFetch;
    }

    public void setCanFetch(boolean canFetch) {
        this.canFetch = canFetch;
    }
}
