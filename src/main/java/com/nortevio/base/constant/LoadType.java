/*
 * Passed with each IView show call so that the view can handle each kind of load separately.
 */
package com.nortevio.base.constant;

/**
 * How a list load was asked for: the first load, a pull to refresh, or the next page.
 */
public enum LoadType {
    TYPE_LOAD_NORMAL,
    TYPE_LOAD_REFRESH,
    TYPE_LOAD_MORE
}
