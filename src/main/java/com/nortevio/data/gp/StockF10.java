/*
 * Groups a stock's company profile, business composition, main indicators, dividend history and
 * shareholder equity as nested public-field classes with no logic. Dates are mixed: the EndDate
 * fields use Joda DateTime, while ListDate, ExRightDate and PlaceYear are plain strings.
 */
package com.nortevio.data.gp;

import java.util.List;

import org.joda.time.DateTime;

public class StockF10 {
    public CompanyProfileBean CompanyProfile;
    public List<MainBusinessCompositionBean> MainBusinessComposition;
    public FMainIndexBean FMainIndex;
    public List<DividendsDistributionBean> DividendsDistribution;
    public ShareholderEquityBean ShareholderEquity;

    /**
     * Share counts and ratios are doubles except ToTalShamt and ToTalShrto, which are ints and so
     * cannot hold a fractional part.
     */
    public static class ShareholderEquityBean {
        public double ToTalShare;
        public String Top1Holder;
        public double HolderRto;
        public double OthoLderRto;
        public double Kavgsh;
        public DateTime EndDate;
        public int ToTalShamt;
        public int ToTalShrto;
        public double CircSkamt;
    }

    public static class DividendsDistributionBean {
        public String PlaceYear;
        public String ExRightDate;
        public String ActTotalLotrt;
    }

    /**
     * Most figures here are strings; only Pe and Nav are doubles.
     */
    public static class FMainIndexBean {
        public String Basiceps;
        public String BizTotinco;
        public String NetProfit;
        public String Npgrt;
        public double Pe;
        public String Tagrt;
        public double Nav;
        public String Naps;
        public DateTime EndDate;
    }

    public static class MainBusinessCompositionBean {
        public String ClassName;
        public double TcoreBizIncome;
    }

    public static class CompanyProfileBean {
        public String MajorBiz;
        public double IssPrice;
        public String ListDate;
        public String Industry;
        public String CompIntro;
        public String CompName;
        public String OfficeAddr;
    }
}
