/*
 * Two sort keys: PRICE for the last price column, RANGE for change percent.
 */
package com.dx168.efsmobile.quote.enums;

/**
 * The sortable columns of the custom list: last price and change percent.
 */
public enum SortTypes {
    PRICE, RANGE
}
