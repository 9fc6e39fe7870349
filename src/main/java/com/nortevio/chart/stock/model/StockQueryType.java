/*
 * Maps each query direction to a string code: FUTURE to "gt", HISTORY to "lt", and NORMAL to null,
 * so callers reading value must allow for null.
 */
package com.nortevio.chart.stock.model;

public enum StockQueryType {
    FUTURE("gt"), NORMAL(null), HISTORY("lt");

    public String value;

    private StockQueryType(String value) {
        this.value = value;
    }
}
