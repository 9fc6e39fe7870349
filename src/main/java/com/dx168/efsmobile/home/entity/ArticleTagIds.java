/*
 * Fixed set of article tags, each pairing the tag id string that NewsContentPresenter sends as its
 * tag filter with a display label, a show-tag flag and a sensor key.
 */
package com.dx168.efsmobile.home.entity;

public enum ArticleTagIds {
    ArticleTag_189("189", "市场热点", true, "seg_toutiao"),
    ArticleTag_185("185", "名师解盘", true, "seg_daka"),
    ArticleTag_186("186", "沪深", false, "seg_hushen"),
    ArticleTag_187("187", "期货", false, "seg_future"),
    ArticleTag_188("188", "港美股", false, "seg_gangmeigu"),
    /**
     * This tag has no sensor key, so getSensorKey returns null for it and callers must handle
     * that.
     */
    ArticleTag_328("328", "王牌策略", false, null);
    private String type;
    private String name;
    private boolean isShowTag;
    private String sensorKey;

    ArticleTagIds(String type, String name, boolean isShowTag, String sensorKey) {
        this.type = type;
        this.name = name;
        this.isShowTag = isShowTag;
        this.sensorKey = sensorKey;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public String getSensorKey() {
        return sensorKey;
    }
}
