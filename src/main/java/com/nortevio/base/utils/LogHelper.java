/*
 * Wraps android.util.Log, adding the "aaa_" prefix to every tag. It logs only while DEBUG is true,
 * and returns Log's result or 0 when logging is off.
 */
package com.nortevio.base.utils;

import android.util.Log;

import com.nortevio.base.constant.ValConfig;

public class LogHelper {

    /**
     * Not final, so logging can be switched at runtime. It starts from ValConfig.DEBUG.
     */
    public static boolean DEBUG = ValConfig.DEBUG;
    private static final String ALL_TAG = "aaa_";
    private static final String DEBUG_TAG = "ddd";

    private static final String ERROR_TAG = "eee";
    private static final String CHART_TAG = "ccc";

    public static int f(String s) {
        return DEBUG ? Log.d(ALL_TAG + "fff", s) : 0;
    }

    public static int k(String s) {
        return DEBUG ? Log.d(ALL_TAG + "kkk", s) : 0;
    }


    public static int g(String s) {
        return DEBUG ? Log.d(ALL_TAG + "ggg", s) : 0;
    }

    public static int d(String s) {
        return DEBUG ? Log.d(ALL_TAG + DEBUG_TAG, s) : 0;
    }

    /**
     * The caller's tag is prefixed too, so "net" logs under "aaa_net".
     */
    public static int d(String tag, String s) {
        return DEBUG ? Log.d(ALL_TAG + tag, s) : 0;
    }
    public static int c(String s) {
        return DEBUG ? Log.d(ALL_TAG + CHART_TAG, s) : 0;
    }

    public static int e(String s) {
        return DEBUG ? Log.e(ALL_TAG + ERROR_TAG, s) : 0;
    }

    /**
     * Logs the message and the throwable's stack trace at error level under "aaa_eee".
     */
    public static int e(String s, Throwable throwable) {
        return DEBUG ? Log.e(ALL_TAG + ERROR_TAG, s, throwable) : 0;
    }

}
