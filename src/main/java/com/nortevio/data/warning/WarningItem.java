/*
 * Each constant bundles its form texts with its type code and request field, so the form is built
 * and read back by looping over values() in declaration order.
 */
package com.nortevio.data.warning;

/**
 * The kinds of price alert, in the order the settings form shows them. An item with a valueHint
 * takes a number, one with optionalValues takes one of them, any other is a plain switch.
 * requestParam is the field of WarningSettings that holds its value; type is the code a
 * triggered alert (HistoryWarning.type) carries.
 */
public enum WarningItem {
    PRICE_2_MAX(1, "股价提醒", "股价涨到", "请输入价格", "元", null, null, "priceMax"),
    PRICE_2_MIN(2, "股价提醒", "股价跌到", "请输入价格", "元", null, null, "priceMin"),
    MAX_IN_CREASE(3, "涨跌幅提醒", "日涨幅超过", "请输入涨幅", "%", null, null, "increaseMax"),
    MIN_DECLINES(4, "涨跌幅提醒", "日跌幅超过", "请输入跌幅", "%", null, null, "declineMax"),
    THREE_MINUTE_MAX_INCRE(5, "短线提醒", "3分钟涨幅超过", "请输入涨幅", "%", null, null, "threeMinIncrease"),
    THREE_MINUTE_MIN_IDEC(6, "短线提醒", "3分钟跌幅超过", "请输入跌幅", "%", null, null, "threeMinDecline"),
    BUY_ONE_PRICE_MAX(7, "盘口提醒", "买一价高于", "请输入价格", "元", null, null, "buyOneMax"),
    SELL_ONE_PRICE_MIN(8, "盘口提醒", "卖一价低于", "请输入价格", "元", null, null, "sellOneMin"),
    /**
     * Like ANNOUNCE_WARNING it has neither a hint nor options, so it is a plain switch.
     */
    DAY_MAX_PRICE(9, "异动提醒", "股价创当日新高", null, null, null, null, "dayMaxPrice"),
    TURN_OVER_RATE(10, "异动提醒", "换手率超过", "请输入换手率", "%", null, null, "turnoverRate"),
    /**
     * The only item with options; the chosen string, e.g. "5", is what WarningSettings.volumeDays
     * holds, and optionalSurfix is the text paired with it.
     */
    N_DAY_VOLUME_MAX(11, "异动提醒", "成交量超过", null, null, new String[]{"3", "5", "10"}, "日最大量", "volumeDays"),
    ANNOUNCE_WARNING(12, "公告提醒", "公告提醒", null, null, null, null, "announce");

    /**
     * Codes run 1 to 12 in declaration order with no repeats, which lets getItemByType return a
     * single item.
     */
    public final int type;
    public final String groupName;
    public final String introduce;
    public final String valueHint;
    public final String valueSurfix;
    public final String[] optionalValues;
    public final String optionalSurfix;
    /**
     * Must equal a WarningSettings field name exactly, e.g. priceMax, since it names that field.
     */
    public final String requestParam;

    WarningItem(int type, String groupName, String introduce, String valueHint, String valueSurfix,
                String[] optionalValues, String optionalSurfix, String requestParam) {
        this.type = type;
        this.groupName = groupName;
        this.introduce = introduce;
        this.valueHint = valueHint;
        this.valueSurfix = valueSurfix;
        this.optionalValues = optionalValues;
        this.optionalSurfix = optionalSurfix;
        this.requestParam = requestParam;
    }

    /** The item of a type code, or null for an unknown one. */
    public static WarningItem getItemByType(int type) {
        // Linear scan of the twelve constants; values() returns a new array on each call.
        for (WarningItem item : values()) {
            if (item.type == type) {
                return item;
            }
        }
        // getItemByType(11) returns N_DAY_VOLUME_MAX; 0 or 13 falls through to null.
        return null;
    }
}
