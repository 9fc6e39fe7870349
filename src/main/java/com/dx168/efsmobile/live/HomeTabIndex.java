/*
 * Live-page tabs, each holding the index string sent for it.
 */
package com.dx168.efsmobile.live;

/**
 * Tab the live page opens on; value is sent as its homeTabIndex query parameter.
 */
public enum HomeTabIndex {
    /**
     * Each value equals its ordinal; for example, STOCK_POOL is "1".
     */
    LIVE("0"), STOCK_POOL("1"), FAMOUS_TEACHER("2");

    public String value;

    HomeTabIndex(String value) {
        this.value = value;
    }
}
