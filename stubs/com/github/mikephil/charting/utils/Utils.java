/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): dp to pixel conversion with the
 * system display density.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        // This always uses the system display density and needs no init, unlike MPAndroidChart,
        // which returns dp unchanged before Utils.init.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
