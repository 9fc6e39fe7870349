/*
 * Stand-in for SmartRefreshLayout 1.1.x (not served by any registry): a load-more footer (see
 * RefreshInternal), told when there is no more data to load.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns whether the footer shows the no-more-data state. */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
