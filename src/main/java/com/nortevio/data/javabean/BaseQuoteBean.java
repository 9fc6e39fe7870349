/*
 * Plain public fields naming a quote and its market type; rfType is kept as a long.
 */
package com.nortevio.data.javabean;

/**
 * A quote the screens list, e.g. a main index; rfType is the count type of its rise/fall query.
 */
public class BaseQuoteBean {
    public String id;
    public String quoteName;
    public String marketType;
    public int decimalDigits;
    public long rfType;
}
