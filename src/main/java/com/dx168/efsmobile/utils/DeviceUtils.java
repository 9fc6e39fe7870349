/*
 * Static helpers for converting to screen pixels and for the soft keyboard; the keyboard pair goes
 * through the InputMethodManager service of the given context.
 */
package com.dx168.efsmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nortevio.tools.DensityUtil;

public class DeviceUtils {

    public static int dip2px(Context context, float dp) {
        // DensityUtil's float result is rounded to the nearest pixel, e.g. 3 dp at density 1.5 is
        // 4.5 and becomes 5.
        return Math.round(DensityUtil.dp2px(context.getResources(), dp));
    }

    public static DisplayMetrics getScreenPix(Activity activity) {
        // A fresh DisplayMetrics is filled from the activity's default display on every call.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Hides the soft keyboard shown for view's window. A null view (e.g. no focused view) does
     * nothing.
     */
    public static void hideInputSoftFromWindowMethod(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 rather than HIDE_IMPLICIT_ONLY, so the keyboard is hidden however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives view the focus and shows the soft keyboard for it.
     */
    public static void showInputSoftFromWindowMethod(Context context, View view) {
        // Focus comes first because the keyboard is shown for the focused view. SHOW_IMPLICIT
        // marks the request as not made by the user, so the system may decline it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
