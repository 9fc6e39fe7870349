/*
 * Stand-in for the swipe-back library (not served): SwipeBack.attach puts the activity's layout in a
 * container that follows a swipe from the left edge; a swipe over a third of the width completes
 * and hands over to the transformer, a shorter one springs back.
 */
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.hannesdorfmann.swipeback.transformer.DefaultSwipeBackTransformer;
import com.hannesdorfmann.swipeback.transformer.SwipeBackTransformer;

public class SwipeBack extends FrameLayout {
    private static final int EDGE_DP = 24;
    private final Activity activity;
    private SwipeBackTransformer transformer = new DefaultSwipeBackTransformer();
    private View content;
    private float downX;
    private boolean dragging;

    private SwipeBack(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static SwipeBack attach(Activity activity, Position position) {
        // The position is ignored, and swipes only ever start from the left edge, unlike the
        // library, which opens from the given side.
        return new SwipeBack(activity);
    }

    public SwipeBack setContentView(int layoutResId) {
        removeAllViews();
        content = LayoutInflater.from(activity).inflate(layoutResId, this, false);
        addView(content);
        activity.setContentView(this);
        return this;
    }

    public SwipeBack setSwipeBackContainerBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public SwipeBack setSwipeBackView(int layoutResId) {
        addView(LayoutInflater.from(activity).inflate(layoutResId, this, false), 0);
        return this;
    }

    public SwipeBack setSwipeBackTransformer(SwipeBackTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    /**
     * The content snaps back at once with no animation, unlike the library, which animates the
     * close.
     */
    public void close() {
        if (content != null) {
            content.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = downX < EDGE_DP * getResources().getDisplayMetrics().density && event.getX() - downX > 0;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null) {
            return false;
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (dx > getWidth() / 3f) {
                    transformer.onSwipeBackCompleted(this, activity);
                } else {
                    close();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                close();
                return true;
            default:
                return true;
        }
    }
}
