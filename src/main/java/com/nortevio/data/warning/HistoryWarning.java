/*
 * type holds a WarningItem type code; the other fields describe the stock, the trigger time and
 * values, and FormatInfo groups the strings shown for one row.
 */
package com.nortevio.data.warning;

/**
 * An alert that went off. triTime is in seconds; preset1 (or preset2, the days of
 * N_DAY_VOLUME_MAX) is the value set, addition the change (or volume) when it went off.
 * formatInfo is the text WarningUtil makes from it for the list.
 */
public class HistoryWarning {
    public String inst;
    public String instCode;
    public String instName;
    public String market;
    public int type;
    public String content;
    public long triTime;
    public double preset1;
    public int preset2;
    public double lastPrice;
    public double addition;
    /**
     * transient keeps Gson from reading or writing it, so it stays null until WarningUtil fills
     * it.
     */
    public transient FormatInfo formatInfo;

    public static class FormatInfo {
        public String formatTime;
        public String transformTime;
        public String content;
        public String contentValue;
        public String info1;
        public String value1;
        public String info2;
        public String value2;
    }
}
