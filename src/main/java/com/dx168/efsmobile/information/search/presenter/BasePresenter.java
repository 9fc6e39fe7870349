/*
 * Lifecycle contract that every search presenter implements.
 */
package com.dx168.efsmobile.information.search.presenter;

/**
 * Presenter of a search view; onDestroy drops its running requests when the view goes.
 */
public interface BasePresenter {
    void onDestroy();
}
