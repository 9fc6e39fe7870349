/*
 * Market tag codes as string constants: ALL is uppercase, and the rest are lowercase two-letter
 * codes.
 */
package com.nortevio.data.customequote;

public class QuoteMarketTag {
    public static final String ALL = "ALL"; // 全部
    public static final String FU = "fu";
    public static final String HK = "hk"; // 香港
    public static final String US = "us"; // 美国
    public static final String CN = "cn"; // 中国
    public static final String GL = "gl";
}
