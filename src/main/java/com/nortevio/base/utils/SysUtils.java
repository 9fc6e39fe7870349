/*
 * Each helper reads the context's current display metrics, so results follow the density and
 * orientation at call time.
 */
package com.nortevio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen sizes and dp/px conversion for the given context's display.
 */
public final class SysUtils {

    private SysUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole px, rounded. */
    public static int dpToPx(Context context, int dp) {
        // At density 2.75, 3 dp is 8.25 px, which rounds to 8.
        return Math.round(dp2px(context, dp));
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the system status bar, 0 where the system gives none. */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the platform's resources; an id of 0 means there is no such
        // dimension.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dims (alpha below 1) or restores the activity's window, e.g. behind a popup. */
    public static void setWindowsAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // The attributes must be set back on the window for the new alpha to take effect.
        activity.getWindow().setAttributes(params);
    }
}
