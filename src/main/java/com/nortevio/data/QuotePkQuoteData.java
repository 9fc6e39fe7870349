/*
 * Read-only bean exposing one float price through its getter.
 */
package com.nortevio.data;

public class QuotePkQuoteData {
    private float lastPrice;

    public float getLastPrice() {
        return lastPrice;
    }
}
