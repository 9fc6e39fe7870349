package com.dx168.efsmobile.utils;

import android.graphics.Color;

public class LinearGradientUtil {

    /**
     * Blends each ARGB channel from startColor to endColor: ratio 0 gives startColor, 1 gives
     * endColor, 0.5 the midpoint. The ratio is clamped to 0..1.
     */
    public static int getColor(int startColor, int endColor, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        return Color.argb(blend(Color.alpha(startColor), Color.alpha(endColor), r),
                blend(Color.red(startColor), Color.red(endColor), r),
                blend(Color.green(startColor), Color.green(endColor), r),
                blend(Color.blue(startColor), Color.blue(endColor), r));
    }

    private static int blend(int start, int end, float ratio) {
        return Math.round(start + (end - start) * ratio);
    }
}
