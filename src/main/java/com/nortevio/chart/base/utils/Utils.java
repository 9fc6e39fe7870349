/*
 * Static helpers for drawing sizes. Call init with a context to take that screen's density; until
 * then the system display metrics are used.
 */
package com.nortevio.chart.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Sizes for chart drawing: dp to px with the screen of the context given to init (the system's
 * before that), and text measures.
 */
public final class Utils {
    private static DisplayMetrics metrics;

    private Utils() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        DisplayMetrics m = metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
        return dp * m.density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        // The width is truncated toward zero, so 12.9 px gives 12.
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        // These are the bounds of the actual glyphs, so the height depends on the text: letters
        // without descenders measure shorter.
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /**
     * Decimals needed to tell apart values that differ by about the given step: 2 more than the
     * leading zeros after the point (0.0123 gives 4, 5 gives 1), never below 0.
     */
    public static int getDecimals(float step) {
        float abs = Math.abs(step);
        // Zero, NaN and infinity have no usable logarithm, so they give 0.
        if (abs == 0f || Float.isNaN(abs) || Float.isInfinite(abs)) {
            return 0;
        }
        // Another example: 0.5 gives ceil(0.30) + 2 = 3. 100 gives -2 + 2 = 0, and larger steps
        // are held at 0 by max.
        return Math.max(0, (int) Math.ceil(-Math.log10(abs)) + 2);
    }
}
