/*
 * Lists the plate ranking categories, each with an int code and a display title, and maps a code
 * back to its constant.
 */
package com.dx168.efsmobile.quote.enums;

public enum PlateRankType {

    ALL(0, "全部"),

    INDUSTRY(1, "行业排行"),

    CONCEPT(2, "概念排行"),

    DISTRICT(3, "地区排行");

    private int type;
    private String name;

    private PlateRankType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown code falls back to ALL rather than null, for example getFromType(4) yields ALL.
     */
    public static PlateRankType getFromType(int type) {
        PlateRankType[] types = PlateRankType.values();
        for (PlateRankType rankType : types) {
            if (rankType.type == type) return rankType;
        }
        return PlateRankType.ALL;
    }
}
