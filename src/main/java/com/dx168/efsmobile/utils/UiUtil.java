/*
 * Holds the articleType-to-tag-icon table and a helper that sets an activity's soft-input mode.
 */
package com.dx168.efsmobile.utils;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.dx168.efsmobile.R;

public class UiUtil {

    /**
     * Title tag drawable by articleType, as the article lists draw it: 1 利好, 2 more, 3 利空. Any
     * other type gives 0, which callers take as no tag.
     */
    public static final SparseIntArray ICONS = new SparseIntArray();

    static {
        // The table is filled once, when the class loads.
        ICONS.put(1, R.drawable.ic_tag_good);
        ICONS.put(2, R.drawable.ic_tag_more);
        ICONS.put(3, R.drawable.ic_tag_bad);
    }

    /**
     * The window resizes above the soft keyboard, so a focused edit field stays visible, and the
     * keyboard does not open by itself when the screen starts.
     */
    public static void editTextOnKeyboard(Activity activity) {
        // ADJUST_RESIZE and STATE_HIDDEN belong to separate bit fields of the mode, so OR-ing them
        // sets both. The call replaces whatever soft-input mode the manifest gave the window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
