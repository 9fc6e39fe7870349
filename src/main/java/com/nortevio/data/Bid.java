/*
 * Plain fields: the account, the price as a double and the time as a long.
 */
package com.nortevio.data;

/**
 * Last bid of the trade plan service.
 */
public class Bid {
    public String account;
    public double price;
    public long time;
}
