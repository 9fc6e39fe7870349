/*
 * Stand-in for SmartRefreshLayout 1.1.x (not served by any registry): a pull-to-refresh header
 * (see RefreshInternal).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
