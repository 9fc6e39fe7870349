/*
 * Links a clickable header view id to the sort field it controls, so a click handler can look up
 * the sort type from the clicked view.
 */
package com.dx168.efsmobile.quote.enums;

import com.dx168.efsmobile.R;

/**
 * 点击排序
 */
public enum SortMaps {
    PRICE(R.id.tv_new_price,SortTypes.PRICE),//价格排序
    RANGE(R.id.tv_profit_range,SortTypes.RANGE);//涨跌幅排序

    int viewId;
    public SortTypes mSortTypes;
    SortMaps( int viewId, SortTypes sortTypes ) {
        this.viewId = viewId;
        mSortTypes = sortTypes;
    }

    public static SortMaps getSortMaps( int viewId ) {
        SortMaps[] maps = SortMaps.values();
        for ( SortMaps map : maps ) {
            if ( map.viewId == viewId ) return map;
        }
        // Returns null for any view id without a mapping, so reading mSortTypes on the result
        // without a check throws for such views.
        return null;
    }
}
