/*
 * SetWarning and QueryWarningResult extend it, so each carries all twelve values under these
 * names; e.g. priceMax 12.5 turns the PRICE_2_MAX alert on at 12.5.
 */
package com.nortevio.data.warning;

/**
 * The alert values of one stock, one field per WarningItem.requestParam: 0 (or an empty option)
 * means off; a switch item is 1 when on.
 */
public class WarningSettings {
    public float priceMax;
    public float priceMin;
    public float increaseMax;
    public float declineMax;
    public float threeMinIncrease;
    public float threeMinDecline;
    public float buyOneMax;
    public float sellOneMin;
    public int dayMaxPrice;
    public float turnoverRate;
    public String volumeDays;
    public int announce;
}
