/*
 * Read-only: private fields with getters and no setters. Prices are floats, and quote is the list
 * of minute entries, returned as stored.
 */
package com.nortevio.data;

import java.util.List;

/**
 * One side of the quote PK chart: its name, prices and the minute quotes.
 */
public class QuotePkData {
    private String name;
    private float lastPrice;
    private float preClosePrice;
    private List<QuotePkQuoteData> quote;

    public String getName() {
        return name;
    }

    public float getLastPrice() {
        return lastPrice;
    }

    public float getPreClosePrice() {
        return preClosePrice;
    }

    public List<QuotePkQuoteData> getQuote() {
        return quote;
    }
}
