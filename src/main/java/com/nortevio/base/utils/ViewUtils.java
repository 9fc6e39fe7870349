/*
 * Static wrappers around single View and ImageView setters that skip the call when the view is
 * null, so callers can pass a view reference that may be missing without guarding each use; the
 * private constructor keeps the class from being instantiated.
 */
package com.nortevio.base.utils;

import android.view.View;
import android.widget.ImageView;

/**
 * View setters that do nothing for a null view.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A null view counts as not visible, and INVISIBLE is treated the same as GONE: only VISIBLE
     * returns true.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }
}
