/*
 * Loads typefaces from bundled assets on first request and caches each in a static field, so every
 * later call returns the same Typeface.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontCustomUtil {

    private static String fontUrl = "digital.ttf";
    private static String fontUrl_two = "home_digital.ttf";
    private static String fontUrl_three = "home_other.otf";
    private static String fontUrl_four = "custom_digital.ttf";

    private static Typeface tf;
    private static Typeface tf_two;
    private static Typeface tf_three;
    private static Typeface tf_four;

    /**
     * The context is used only on the first call; later calls return the cached typeface whatever
     * context is passed.
     */
    public static Typeface setFont(Context context) {
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), fontUrl);
        }
        return tf;
    }

    public static Typeface setHomeFont(Context context) {
        if (tf_two == null) {
            tf_two = Typeface.createFromAsset(context.getAssets(), fontUrl_two);
        }
        return tf_two;
    }

    public static Typeface setCustomFont(Context context) {
        if (tf_four == null) {
            tf_four = Typeface.createFromAsset(context.getAssets(), fontUrl_four);
        }
        return tf_four;
    }
}
