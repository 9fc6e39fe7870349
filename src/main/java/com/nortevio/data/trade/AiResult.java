/*
 * Holds one pick's codes, prices and time, and derives the price change from the two prices.
 */
package com.nortevio.data.trade;

/**
 * A stock the stock-picking service chose. Rate is the change as a fraction (0.0523 is 5.23%).
 */
public class AiResult {
    public String SecurityCode;
    public String SecurityName;
    public String MarketId;
    public String ExchangeId;
    public double LsPri;
    public double PreClPri;
    public double Rate;
    public String InsertTime;

    /** The price change against the previous close. */
    public double calculateProfit() {
        // Absolute change, not a ratio: LsPri 10.5 and PreClPri 10.0 give 0.5.
        return LsPri - PreClPri;
    }
}
