/*
 * Lets a search view receive the presenter that drives it.
 */
package com.dx168.efsmobile.information.search.view;

/**
 * A search view, given its presenter P.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
