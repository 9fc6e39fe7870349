/*
 * Maps a fragment's simple class name to a fixed page identifier string used to label screens.
 */
package com.nortevio.tools;

public class PageID {
    private static final String TAB_HOME = "Tab_Home";
    private static final String TAB_QUOTATION = "Tab_Quotation";
    private static final String TAB_TRADE = "Tab_Trade";
    private static final String TAB_DISCOVERY = "Tab_Discovery";
    private static final String TAB_MINE = "Tab_Mine";
    private static final String TAB_LIVING = "Tab_Living";

    private static final String TRADE_BUY = "Trade_Buy";
    private static final String TRADE_SELL = "Trade_Sell";
    private static final String TRADE_HOLDING = "Trade_Holding";
    private static final String TRADE_TRANSFER = "Trade_Transfer";

    /**
     * Matching is exact and case-sensitive, e.g. "BuyFragment" gives "Trade_Buy"; any name not
     * listed gives an empty string, and a null name throws NullPointerException from the string
     * switch.
     */
    public static String getPageID(String pageName){
        switch (pageName){
            case "HomeFragment":
                return TAB_HOME;
            case "QuoteNavigatorFrament":
                return TAB_QUOTATION;
            case "TradeNavigatorFragment":
                return TAB_TRADE;
            case "DiscoverFragment":
                return TAB_DISCOVERY;
            case "MeFragment":
                return TAB_MINE;
            case "LiveTvFragment":
                return TAB_LIVING;
            case "BuyFragment":
                return TRADE_BUY;
            case "SellFragment":
                return TRADE_SELL;
            case "HoldingFragment":
                return TRADE_HOLDING;
            case "FutureTransferFrament":
                return TRADE_TRANSFER;
            default:
                return "";
        }
    }
}
