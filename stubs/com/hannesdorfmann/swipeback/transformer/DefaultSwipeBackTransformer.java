/*
 * Stand-in for the swipe-back library (not served): SwipeBack.attach puts the activity's layout in a
 * container that follows a swipe from the left edge; a swipe over a third of the width completes
 * and hands over to the transformer, a shorter one springs back.
 */
package com.hannesdorfmann.swipeback.transformer;

import android.app.Activity;

import com.hannesdorfmann.swipeback.SwipeBack;

public class DefaultSwipeBackTransformer implements SwipeBackTransformer {
    @Override
    public void onSwipeBackCompleted(SwipeBack swipeBack, Activity activity) {
        // This finishes with no exit transition, unlike the library's default, which also sets a
        // slide animation.
        activity.finish();
    }
}
