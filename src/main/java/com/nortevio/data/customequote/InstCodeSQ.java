/*
 * ActiveAndroid row with the same six fields as InstCode; every field maps to a column of its own
 * name except Ei.
 */
package com.nortevio.data.customequote;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Stored instrument codes. Table InstCode, joined on innerId by DBManager's group query.
 */
@Table(name = "InstCode")
public class InstCodeSQ extends Model {
    /**
     * Raw SQL against this table must say innerId, not Ei.
     */
    @Column(name = "innerId")
    public long Ei;
    @Column(name = "Inst")
    public String Inst;
    @Column(name = "InstNm")
    public String InstNm;
    @Column(name = "Exch")
    public String Exch;
    @Column(name = "decimalNum")
    public int decimalNum;
    @Column(name = "Type")
    public int Type;
}
