/*
 * Setters only: each stock is filled field by field, and the private fields are read when the
 * whole object is written as JSON.
 */
package com.nortevio.data;

/**
 * One stock of the watch list as it is uploaded (as JSON) to the server.
 */
public class CustomFlushBean {
    /**
     * The user name is repeated in every stock's entry.
     */
    private String username;
    private String stockCode;
    private String stockName;
    private String marketType;
    private String stockType;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }
}
