/*
 * Has two constants, one per quote business the tab can open on.
 */
package com.nortevio.data.e;

/**
 * The quote business the quote tab opens on.
 */
public enum QuoteType {
    HSStock, USStock
}
