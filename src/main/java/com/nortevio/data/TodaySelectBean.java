package com.nortevio.data;

public class TodaySelectBean {

    /**
     * "stockCode" : "AYADT0",
     * "createTime" : 1546928504000,
     * "stockInfo" : "东方明珠",
     * "quoteChange" : 0.01,
     * "stockTitle" : "最新报价16.2元，今日上涨0.19，节后下跌0.02%，近三日下跌3.23%",
     * "updateTime" : 1555310475000,
     * "market" : "shanghai",
     * "marketCode" : "sh600637"
     */

    public String stockCode   = "";
    public String stockInfo   = "";
    public String stockTitle   = "";
    public String quoteChange   = "";
    public String market        = "";
    public String marketCode    = "";
}
