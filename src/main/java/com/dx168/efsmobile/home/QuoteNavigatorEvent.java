/*
 * Plain holder: the index is set once in the constructor and read directly by receivers.
 */
package com.dx168.efsmobile.home;

/**
 * Tells the quote pages which navigator page is now shown; a negative index when the navigator
 * itself is hidden.
 */
public class QuoteNavigatorEvent {
    public int index;

    public QuoteNavigatorEvent(int index) {
        this.index = index;
    }
}
