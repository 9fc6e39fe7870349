/*
 * Mutable holder that pairs an HSRankType with its StockRankBean rows for one group of the rank
 * list. Both fields stay null until their setters run, and the list is kept as the reference
 * passed in.
 */
package com.dx168.efsmobile.quote.entity;

import com.dx168.efsmobile.quote.enums.HSRankType;
import com.nortevio.data.javabean.StockRankBean;

import java.util.List;

/**
 * One group of the HS rank list: the rank type and its rows.
 */
public class StockRankWrapper {
    private HSRankType rankType;
    private List<StockRankBean> rankBeanList;

    public HSRankType getRankType() {
        return rankType;
    }

    public void setRankType(HSRankType rankType) {
        this.rankType = rankType;
    }

    public List<StockRankBean> getRankBeanList() {
        return rankBeanList;
    }

    public void setRankBeanList(List<StockRankBean> rankBeanList) {
        this.rankBeanList = rankBeanList;
    }
}
