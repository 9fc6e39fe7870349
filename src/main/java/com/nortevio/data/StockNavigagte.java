package com.nortevio.data;

public class StockNavigagte {

    /**
     * current 页面显示
     * all 全部股票
     */
    public String currentUrl;
    /**
     * None of the three fields has a default, so absent keys leave them null.
     */
    public String market;
    public String stockCode;
}
