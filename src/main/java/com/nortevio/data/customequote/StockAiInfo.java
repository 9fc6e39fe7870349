/*
 * ActiveAndroid row with no unique constraint on code, so keeping one row per stock is up to the
 * code that saves rows.
 */
package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Per stock, the hash of the last clicked ai, sk and xdp item and when it was recorded.
 */
@Table(name = "stock_ai_info")
public class StockAiInfo extends Model {
    @Column(name = "code")
    public String code;
    /**
     * Holds a hash string, not the item itself, so only equality checks against it mean anything.
     */
    @Column(name = "aiMd5")
    public String aiMd5;
    @Column(name = "skMd5")
    public String skMd5;
    @Column(name = "xdpMd5")
    public String xdpMd5;
    @Column(name = "currentTime")
    public long currentTime;
}
