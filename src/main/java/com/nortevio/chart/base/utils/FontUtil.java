/*
 * Loads the asset typeface once and caches it statically for reuse.
 */
package com.nortevio.chart.base.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {

    private static Typeface digitalFont;
    private static String digitalFontUrl = "digital.ttf";

    public static Typeface getDigitalFont(Context context) {
        if (digitalFont == null) {
            // With no context, the default typeface is returned without caching, so a later call
            // with a context still loads the asset.
            if (context == null) {
                return Typeface.DEFAULT;
            } else {
                digitalFont = Typeface.createFromAsset(context.getAssets(), digitalFontUrl);
            }
        }
        return digitalFont;
    }
}
