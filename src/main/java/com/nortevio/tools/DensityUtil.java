/*
 * Converts dp to pixels with the display density of the given resources, and reads the screen size
 * in pixels. The int forms round the result: 10 dp at density 2.75 is 27.5, rounded to 28.
 */
package com.nortevio.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class DensityUtil {

    public static int convertDpToPx(Context context, float dp) {
        return Math.round(dp2px(context.getResources(), dp));
    }

    public static int convertDpToPx(View view, int dp) {
        return convertDpToPx(view.getContext(), dp);
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Resources resources) {
        return resources.getDisplayMetrics().heightPixels;
    }
}
