/*
 * Holds one process-wide set of push-message callbacks. registGtCallback adds to it, and because
 * it is an ArraySet a callback registered twice is kept once. getCallbacks returns the live set
 * itself, not a copy.
 */
package com.obnoria.push;

import android.support.v4.util.ArraySet;

/**
 * Keeps the callbacks that push messages are handed to.
 */
public class GtPush {
    private static final GtPush INSTANCE = new GtPush();
    private final ArraySet<GtCallback> callbacks = new ArraySet<>();

    public static GtPush getInstance() {
        return INSTANCE;
    }

    public void registGtCallback(GtCallback callback) {
        callbacks.add(callback);
    }

    public ArraySet<GtCallback> getCallbacks() {
        return callbacks;
    }
}
