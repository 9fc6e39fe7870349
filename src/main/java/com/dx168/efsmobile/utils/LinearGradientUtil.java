/*
 * Interpolates two ARGB colours one channel at a time and rounds each channel to the nearest
 * integer; alpha is blended too, so translucency fades along with the colour.
 */
package com.dx168.efsmobile.utils;

import android.graphics.Color;

public class LinearGradientUtil {

    /**
     * Blends each ARGB channel from startColor to endColor: ratio 0 gives startColor, 1 gives
     * endColor, 0.5 the midpoint. Callers pass a ratio in 0..1.
     */
    public static int getColor(int startColor, int endColor, float ratio) {
        return Color.argb(blend(Color.alpha(startColor), Color.alpha(endColor), ratio),
                blend(Color.red(startColor), Color.red(endColor), ratio),
                blend(Color.green(startColor), Color.green(endColor), ratio),
                blend(Color.blue(startColor), Color.blue(endColor), ratio));
    }

    private static int blend(int start, int end, float ratio) {
        // Example: start 0, end 255 and ratio 0.5 give 127.5, which Math.round makes 128.
        return Math.round(start + (end - start) * ratio);
    }
}
