/*
 * Names each chart line kind with a string code and the minutes between adjacent data points. For
 * example, k5m is 5 and k1d is 1440, which is 24 × 60. Static predicates sort the kinds into
 * groups, and getByValue maps a code back to its constant.
 */
package com.nortevio.chart.stock.model;

import org.joda.time.DateTime;

public enum StockLineType {
    avg("AVG", 1),
    avg5d("AVG5", 5),
    k1m("1m", 1),
    k5m("5m", 5),
    k15m("15m", 15),
    k30m("30m", 30),
    k60m("60m", 60),
    k120m("120m", 120),
    k180m("180m", 180),
    k240m("240m", 240),
    k1d("1d", 1440),
    k1w("1w", 10080),
    k1M("1M", 43200),
    mp("mp", -1),
    mm("mm", -2);

    public String value;
    public int minutesOfAdjacentData; // in minute unit

    private StockLineType(String value, int minutesOfAdjacentData) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
    }

    /**
     * Converts to whole epoch seconds by integer division of the milliseconds, so 1500 ms gives 1.
     * A null time gives 0. The result is the same whichever constant the method is called on.
     */
    public long getLongQueryTime(DateTime time) {
        if (time == null) {
            return 0;
        }
        return time.getMillis() / 1000;
    }

    /**
     * True only for avg and avg5d; isAvg5d narrows this to avg5d alone.
     */
    public static boolean isAvg(StockLineType lineType) {
        return lineType == avg || lineType == avg5d;
    }

    public static boolean isAvg5d(StockLineType lineType) {
        return lineType == avg5d;
    }

    /**
     * True only for k1d, k1w and k1M.
     */
    public static boolean isRZY(StockLineType lineType) {
        return lineType == k1d || lineType == k1w || lineType == k1M;
    }

    /**
     * Covers the eight k-minute constants from k1m to k240m. The avg kinds, k1d, k1w, k1M, mp, mm
     * and null all give false.
     */
    public static boolean isMinute(StockLineType lineType) {
        return lineType == k1m
                || lineType == k5m
                || lineType == k15m
                || lineType == k30m
                || lineType == k60m
                || lineType == k120m
                || lineType == k180m
                || lineType == k240m;
    }

    /**
     * Scans values() in declaration order and returns the first exact, case-sensitive match, so
     * "1m" gives k1m and "1M" gives k1M. An unknown code or null gives null.
     */
    public static StockLineType getByValue(String value) {
        StockLineType resultType = null;
        for (StockLineType type : values()) {
            if (type.value.equals(value)) {
                resultType = type;
                break;
            }
        }
        return resultType;
    }
}
