/*
 * The life-cycle calls mirror the screen's own; the load calls cover the first load, a refresh,
 * and two paging forms, one taking a long and one a String.
 */
package com.nortevio.base.interfaces;

/**
 * A screen's presenter, driven by the screen's life cycle and its load gestures.
 */
public interface IPresenter {
    void onCreated();

    void onResume();

    void onPause();

    void onDestroy();

    void loadPullToRefresh();

    void loadNormal();

    void loadMore(long time);

    void loadMore(String tag);
}
