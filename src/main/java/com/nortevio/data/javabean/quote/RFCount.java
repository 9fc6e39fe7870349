/*
 * The three counts are private and have only getters, so they keep the values they were created
 * with.
 */
package com.nortevio.data.javabean.quote;

/**
 * How many stocks rose, fell and stayed flat.
 */
public class RFCount {
    private int rise;
    private int fall;
    private int flat;

    public int getRise() {
        return rise;
    }

    public int getFall() {
        return fall;
    }

    public int getFlat() {
        return flat;
    }
}
