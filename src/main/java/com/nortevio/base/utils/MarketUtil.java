/*
 * Helpers that strip a market identifier from a stock code and classify codes, stock types and
 * Market values; null or empty input gives an empty string or false rather than an exception.
 */
package com.nortevio.base.utils;

import android.text.TextUtils;

import com.nortevio.base.constant.Market;

public class MarketUtil {
    /**
     * 获取不带市场标识的stockCode
     *
     * @param stockCodeWithMarket stockCode
     * @param market              {@link com.nortevio.base.constant.Market}
     */
    public static String getStockCode(String stockCodeWithMarket, Market market) {
        // A null market or an empty code yields an empty string, never null.
        if (market == null || TextUtils.isEmpty(stockCodeWithMarket)) {
            return "";
        }
        switch (market) {
            case MARKET_GL:
                return "";
            case MARKET_HK:
                // replace removes every occurrence of the marketType text anywhere in the code,
                // not only a leading one.
                return stockCodeWithMarket.replace(Market.MARKET_HK.marketType, "");
            case MARKET_CN:
                // The combined CN market strips both the SH and the SZ identifier, so a code from
                // either exchange loses its marker.
                return stockCodeWithMarket.replace(Market.MARKET_SH.marketType, "").replace(Market.MARKET_SZ.marketType, "");
            case MARKET_SH:
                return stockCodeWithMarket.replace(Market.MARKET_SH.marketType, "");
            case MARKET_SZ:
                return stockCodeWithMarket.replace(Market.MARKET_SZ.marketType, "");
            case MARKET_US:
                // US codes come back unchanged, while MARKET_GL and any market not listed give an
                // empty string.
                return stockCodeWithMarket;
            default:
                return "";
        }
    }


    /**
     * 判断是否是指数
     */
    public static boolean isIndex(String stockType){
        // These are exact, case-sensitive matches, and a null type gives false.
        return "I".equals(stockType)||"INDX".equals(stockType)||"INDEX".equals(stockType);
    }

    /**
     * 判断是否是SH
     */
    public static boolean isSH(String stockCode) {
        return !TextUtils.isEmpty(stockCode) && stockCode.startsWith(Market.MARKET_SH.marketType);
    }

    /**
     * 判断是否是SZ
     */
    public static boolean isSZ(String stockCode) {
        return !TextUtils.isEmpty(stockCode) && stockCode.startsWith(Market.MARKET_SZ.marketType);
    }


    /**
     * 判断是否为中国市场
     */
    public static boolean isCN(Market market) {
        // Matching is by marketType text, so any Market whose marketType equals the CN one counts
        // as CN; isHK and isUS follow the same rule.
        return (market != null) && TextUtils.equals(Market.MARKET_CN.marketType, market.marketType);
    }

    /**
     * 判断是否是港股市场
     */
    public static boolean isHK(Market market) {
        return (market != null) && TextUtils.equals(Market.MARKET_HK.marketType,market.marketType);
    }

    /**
     * 判断是否是美股市场
     */
    public static boolean isUS(Market market) {
        return (market != null) && TextUtils.equals(Market.MARKET_US.marketType,market.marketType);
    }
}
