/*
 * Stand-in for a local pull-to-refresh module (not served): the support library's
 * SwipeRefreshLayout under the module's name.
 */
package com.cmad.swipe;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
