/*
 * An immutable pair of two strings fixed at construction. The list adapter shows the value, while
 * the key identifies the type.
 */
package com.nortevio.chart.stock.widget.lineTypeNew;

/**
 * A line type's key and the text shown for it.
 */
public class StockKeyValueCombine {
    private final String key;
    private final String value;

    public StockKeyValueCombine(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
