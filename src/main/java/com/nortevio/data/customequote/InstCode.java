/*
 * Nothing here sets the private fields, so they keep whatever values the object is created with;
 * Ei alone is public and can be set by any caller.
 */
package com.nortevio.data.customequote;

/**
 * An instrument code as the quote service sends it.
 */
public class InstCode {
    public long Ei;
    private String Inst;
    private String InstNm;
    private String Exch;
    private int decimalNum;
    private int Type;

    public String getInst() {
        return Inst;
    }

    public String getInstNm() {
        return InstNm;
    }

    public String getExch() {
        return Exch;
    }

    public int getDecimalNum() {
        return decimalNum;
    }

    public int getType() {
        return Type;
    }
}
