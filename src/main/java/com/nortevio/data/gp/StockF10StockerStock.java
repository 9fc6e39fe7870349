/*
 * Holds two shareholder lists of the shared StockF10TenStocker type, plus one
 * LiftingSaleSharesBean. That bean's ListDate is a Joda DateTime, but its amount and ratio are
 * strings.
 */
package com.nortevio.data.gp;

import java.util.List;

import org.joda.time.DateTime;

public class StockF10StockerStock {
    public List<StockF10TenStocker> MajorShareholdersCirculation;
    public List<StockF10TenStocker> LargestShareholder;
    public LiftingSaleSharesBean LiftingSaleShares;

    public static class LiftingSaleSharesBean {
        public String LimEventType;
        public DateTime ListDate;
        public String NewListingRto;
        public String NewListingSkamt;
        public String Symbol;
    }

    /**
     * Only HolderRto is numeric; the rank and the holding change stay strings.
     */
    public static class StockF10TenStocker {
        public String ShHolderName;
        public double HolderRto;
        public String HolderSumChg;
        public String DateTim;
        public String Rank;
    }
}
