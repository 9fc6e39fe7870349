/*
 * Lists the build flavors by name and answers flavor questions by comparing flavor names against
 * the literal "HZCJ".
 */
package com.dx168.efsmobile.utils;

import android.text.TextUtils;

public enum Variant {
    HZCJ("HZCJ"),// gradle 构建的变体名
    HGJ("HGJ"),
    HSCJ("HSCJ"),
    HZGP("HZGP"),
    LZCJ("LZCJ"),
    ;

    private String flavorName;

    Variant(String flavorName) {
        this.flavorName = flavorName;
    }

    /**
     * Scans values() for the constant whose flavor name equals "HZCJ". With the names listed, the
     * match is HZCJ itself, found on the first pass.
     */
    public static Variant get() {
        Variant result = null;
        for (Variant variant : Variant.values()) {
            if (TextUtils.equals(variant.flavorName, "HZCJ")) {
                result = variant;
                break;
            }
        }
        return result;
    }
    //是否需要隐藏底部tab
    public static boolean needHideBottomTab(){
        return TextUtils.equals(HZGP.flavorName,"HZCJ") ;
    }
}
