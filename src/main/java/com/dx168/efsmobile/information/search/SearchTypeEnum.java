/*
 * Maps each search tab position to a type and its title; getSearchEnum turns a position back into
 * a type by scanning values().
 */
package com.dx168.efsmobile.information.search;

/**
 * The search tabs; index is the tab position, in the fixed order Multiple, Stock, Article,
 * Topic, and tip is the tab title.
 */
public enum SearchTypeEnum {
    Multiple(0, "综合"), Stock(1, "股票"), Acticle(2, "文章"), Topic(3, "话题");

    private final int index;
    private final String tip;

    SearchTypeEnum(int index, String tip) {
        this.index = index;
        this.tip = tip;
    }

    public int getIndex() {
        return index;
    }

    public String getTip() {
        return tip;
    }

    /**
     * The type with this index; an unknown index gives Multiple.
     */
    public static SearchTypeEnum getSearchEnum(int index) {
        // e.g. 2 gives Acticle, while -1 or 4 match nothing and fall through.
        for (SearchTypeEnum type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return Multiple;
    }
}
