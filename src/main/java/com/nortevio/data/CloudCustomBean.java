/*
 * Getters only, and nothing in the class sets the four string fields, so their values come from
 * parsing.
 */
package com.nortevio.data;

/**
 * One stock of the watch list kept on the server.
 */
public class CloudCustomBean {
    private String stockCode;
    private String stockName;
    private String marketType;
    private String stockType;

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getStockType() {
        return stockType;
    }
}
