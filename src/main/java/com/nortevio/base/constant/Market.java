/*
 * Maps short market type codes to Chinese display names and looks a market up by its code.
 */
package com.nortevio.base.constant;

import android.text.TextUtils;

public enum Market {
    MARKET_SH("sh", "沪"),
    MARKET_SZ("sz", "深"),
    MARKET_CN("cn", "沪深"),
    MARKET_HK("hk", "港股"),
    MARKET_US("us", "美股"),
    MARKET_FU("fu", "期货"),
    MARKET_GL("gl", "国际");

    public String marketType;
    public String marketName;

    Market(String marketType, String marketName) {
        this.marketType = marketType;
        this.marketName = marketName;
    }

    /**
     * The match is exact and case-sensitive. "hk" gives MARKET_HK, while "HK", an empty string or
     * null give null.
     */
    public static Market getMarketByType(String type) {
        if (TextUtils.isEmpty(type)) return null;
        for (Market value : values()) {
            if (TextUtils.equals(value.marketType, type)) {
                return value;
            }
        }
        return null;
    }
}
