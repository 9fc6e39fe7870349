/*
 * Claims the whole touch stream for this list, so an enclosing scrollable parent does not take
 * over its gestures.
 */
package com.nortevio.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** RecyclerView that keeps its touches: from each touch down it asks its parents not to intercept. */
public class InterceptParentRecyclerView extends RecyclerView {

    public InterceptParentRecyclerView(Context context) {
        super(context);
    }

    public InterceptParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on every down because ancestors reset the disallow flag when a new gesture
        // starts; the request passes up through all ancestors.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
