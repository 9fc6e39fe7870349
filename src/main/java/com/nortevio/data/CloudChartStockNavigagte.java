/*
 * Holds a stock id and a stock name as two public strings.
 */
package com.nortevio.data;

public class CloudChartStockNavigagte {
    public String stockId;
    public String stockName;
}
