/*
 * Holds the event types the main screen reacts to: a sender builds a NavigateEvent with the tab
 * type, and the main screen reads its type and args.
 */
package com.dx168.efsmobile.application;

/**
 * Bus events of the main screen.
 */
public class MainEvent {

    /**
     * Asks the main screen to switch to the type's bottom tab. args is extra detail for that tab
     * (the NEWS tab reads a sub-tab name from it); no sender sets it yet, so it stays null.
     */
    public static class NavigateEvent {
        public MainActivity.NavigateType type;
        public Object args;

        public NavigateEvent(MainActivity.NavigateType type) {
            this.type = type;
        }
    }
}
