/*
 * Holds shared string keys for bundle and intent extras and a compile-time debug flag.
 */
package com.nortevio.base.constant;

public class ValConfig {

    public static final String STOCK_CODE = "STOCK_CODE";
    public static final String STOCK_MARKET = "STOCK_MARKET";
    public static final String STOCK_NAME = "STOCK_NAME";
    public static final String LINE_TYPE = "LINE_TYPE";
    public static final String STOCK_PAGE = "STOCK_PAGE";

    public static final String STOCK_NEWS_TAGID = "stock_news_tagid";

    // 跳转页面标题 和跳转对象
    public static final String VC_NAME = "VC_NAME";
    public static final String VC_TYPE = "VC_TYPE";
    public static final String VC_ENTITY = "VC_ENTITY";
    /**
     * LogHelper copies this as its starting DEBUG value.
     */
    public static final boolean DEBUG = true;
}
