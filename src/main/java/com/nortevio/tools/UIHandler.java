/*
 * Shares one Handler on the main looper, created at class load, so posted work runs on the UI
 * thread.
 */
package com.nortevio.tools;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    private static Handler instance;

    static {
        instance = new Handler(Looper.getMainLooper());
    }

    private UIHandler() {

    }

    public static Handler get() {
        return instance;
    }
}
