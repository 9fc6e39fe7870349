/*
 * Tab constants, plus currentTab and defalut as mutable statics shared process-wide.
 */
package com.dx168.efsmobile.quote;

public class QuoteNavigatorHelper {

    public static int defalut = 0;

    public static int currentTab = 0;

    public static final int customTab = 1;
    public static final int stockTab = 2;
    public static final int futherTab = 3;
    public static final int globleTab = 4;
}
