package com.nortevio.chart.stock.util;

/**
 * Functional interface declaration
 */
public interface StockFunctional<F1, F2, T> {
    /**
     * Combines two inputs of different types into one result.
     */
    T apply(F1 first, F2 second);
}
