/*
 * Plain public fields of one hit, 0 or null until filled.
 */
package com.nortevio.data.trade;

/**
 * A stock found by the search service.
 */
public class SearchResult {
    public int ei;
    public String securityCode;
    public String securityName;
    public String marketId;
    public String exchangeId;
    public String securityType;
    public int decimalNum;
}
