/*
 * Inherits every alert field of WarningSettings and adds the stock's code, market and category.
 */
package com.nortevio.data.warning;

import com.nortevio.data.WarningCategory;

/**
 * The alerts set for one stock, with the stock itself.
 */
public class QueryWarningResult extends WarningSettings {
    public String inst;
    public String market;
    public WarningCategory category;
}
