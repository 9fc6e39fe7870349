/*
 * ActiveAndroid row for one search history entry; id, quoteName and decimalDigits are stored under
 * other column names, so SQL written by hand uses the column names while Java code uses the field
 * names.
 */
package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A stock the user picked from search; the columns are named as in CustomeQuote.
 */
@Table(name = "search_history")
public class SearchHistoryBean extends Model {
    @Column(name = "innerId")
    public int innerId;
    @Column(name = "stockId")
    public String id;
    @Column(name = "stockName")
    public String quoteName;
    @Column(name = "marketId")
    public String marketId;
    @Column(name = "marketType")
    public String marketType;
    @Column(name = "securityType")
    public String securityType;
    @Column(name = "decimalNum")
    public int decimalDigits;
}
