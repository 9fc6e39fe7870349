/*
 * Holds one result with a Market for each of the two businesses, each Market bundling its index
 * rate, plate rate and market vane.
 */
package com.nortevio.data.pk;

/**
 * The PK figures of Shanghai-Shenzhen and of futures; errorCode 0 is success.
 */
public class PkInvestResult {
    /**
     * Starts at -1 so a result never filled in does not read as success.
     */
    public int errorCode = -1;
    public String errorMsg;
    private Market shsz;
    private Market future;

    public Market getShsz() {
        return shsz;
    }

    public Market getFuture() {
        return future;
    }

    public static class Market {
        private IndexRate indexRate;
        private PlateRate plateRate;
        private MarketVane marketVane;

        public IndexRate getIndexRate() {
            return indexRate;
        }

        public PlateRate getPlateRate() {
            return plateRate;
        }

        public MarketVane getMarketVane() {
            return marketVane;
        }
    }
}
