/*
 * Four private float gauges read through getters only; a missing value reads as 0, the float
 * default, so 0 cannot tell absent from a real zero.
 */
package com.nortevio.data.pk;

/**
 * The four market gauges of the PK page.
 */
public class MarketVane {
    private float profitEffect;
    private float marketActive;
    private float capitalInOutRatio;
    private float consistency;

    public float getProfitEffect() {
        return profitEffect;
    }

    public float getMarketActive() {
        return marketActive;
    }

    public float getCapitalInOutRatio() {
        return capitalInOutRatio;
    }

    public float getConsistency() {
        return consistency;
    }
}
