/*
 * Enumerates the stock ranking lists for three market groups: seven A-share lists with type codes
 * 0 to 6, two Hong Kong lists at 10 and 11, and three US exchange lists at 20 to 22. Each constant
 * carries a display title, a column header, a request code and a market id, and only the US
 * entries have a nonzero market id. Static helpers map an int code back to a constant, filter the
 * constants into per-market lists by type code, and turn a constant into a short market tag.
 */
package com.dx168.efsmobile.quote.enums;

import java.util.ArrayList;
import java.util.List;

public enum  HSRankType {
    /**
     * RISE and FALL share request code 1101 and the same column header, as do HKRISE and HKFALL,
     * so the request code alone does not tell a rising list from a falling one; only the type code
     * does.
     */
    RISE(0, "涨幅榜", "涨跌幅", 1101, 0),
    FALL(1, "跌幅榜", "涨跌幅", 1101, 0),
    FASTRISE(2, "快速涨幅榜", "快速涨幅榜", 1000006, 0),
    HANDOFF(3, "换手率榜", "换手率", 1000002, 0),
    SHAKE(4, "振幅榜", "振幅", 1000003, 0),
    RATIO(5, "量比榜", "量比", 1000004, 0),
    TURNOVER(6, "成交额榜", "成交额", 1000005, 0),

    HKRISE(10, "涨幅榜", "涨跌幅", 1101, 0),
    HKFALL(11, "跌幅榜", "涨跌幅", 1101, 0),

    USNYSE(20, "纽交所", "涨跌幅", 1101, 1),
    USNASDAQ(21, "纳斯达克", "涨跌幅", 1101, 2),
    USAMEX(22, "美交所", "涨跌幅", 1101, 3);
    private final int type;
    private final String name;
    private final String columnName;
    private final int queryParam;
    private final int marketId;

    /**
     * @param type：排行榜类型
     * @param name：标题名称
     * @param columnName：前第三列名称
     * @param queryParam：请求码
     * @param marketId：入参里面的市场id，在美股里面用到
     */
    HSRankType(int type, String name, String columnName, int queryParam, int marketId) {
        this.type = type;
        this.name = name;
        this.columnName = columnName;
        this.queryParam = queryParam;
        this.marketId = marketId;
    }

    public final int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getQueryParam() {
        return queryParam;
    }

    public int getMarketId() {
        return marketId;
    }

    /**
     * Scans values() in declaration order; an unknown code such as 7 or -1 falls back to RISE
     * instead of null, so a bad code cannot be detected from the result.
     */
    public static HSRankType getFromType(int type) {
        HSRankType[] types = HSRankType.values();
        for (HSRankType rankType : types) {
            if (rankType.type == type) {
                return rankType;
            }
        }
        return HSRankType.RISE;
    }

    public static List<HSRankType> getHSList() {
        List<HSRankType> list = new ArrayList<>();
        for (HSRankType hsRankType : HSRankType.values()) {
            // Selection is by type code, so a new A-share constant stays out of this list until
            // its type is added to the condition; each call builds a fresh mutable list in
            // declaration order.
            if (hsRankType.type == HSRankType.RISE.getType()
                    || hsRankType.type == HSRankType.FALL.getType()
                    || hsRankType.type == HSRankType.FASTRISE.getType()
                    || hsRankType.type == HSRankType.HANDOFF.getType()
                    || hsRankType.type == HSRankType.SHAKE.getType()
                    || hsRankType.type == HSRankType.RATIO.getType()
                    || hsRankType.type == HSRankType.TURNOVER.getType()) {
                list.add(hsRankType);
            }
        }
        return list;
    }

    public static List<HSRankType> getHKList() {
        List<HSRankType> list = new ArrayList<>();
        for (HSRankType hsRankType : HSRankType.values()) {
            if (hsRankType.type == HSRankType.HKRISE.getType()
                    || hsRankType.type == HSRankType.HKFALL.getType()) {
                list.add(hsRankType);
            }
        }
        return list;
    }

    public static List<HSRankType> getUSList() {
        List<HSRankType> list = new ArrayList<>();
        for (HSRankType hsRankType : HSRankType.values()) {
            if (hsRankType.type == HSRankType.USNYSE.getType()
                    || hsRankType.type == HSRankType.USNASDAQ.getType()
                    || hsRankType.type == HSRankType.USAMEX.getType()) {
                list.add(hsRankType);
            }
        }
        return list;
    }

    /**
     * Every current constant hits a case, so the empty tag is returned only for a constant added
     * later without a case here; a null argument throws NullPointerException from the enum switch.
     */
    public static String getTagString(HSRankType mRankType) {
        String tag = "";
        switch (mRankType) {
            case RISE:
            case FASTRISE:
            case FALL:
            case HANDOFF:
            case SHAKE:
            case TURNOVER:
            case RATIO:
                tag = "cn";
                break;
            case HKRISE:
            case HKFALL:
                tag = "hk";
                break;
            case USNYSE:
            case USNASDAQ:
            case USAMEX:
                tag = "us";
                break;
        }
        return tag;
    }
}
