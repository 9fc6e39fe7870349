/*
 * Dragging is split across the touch callbacks. onInterceptTouchEvent records the down point and
 * the float's start position, and claims the gesture only once movement passes the slop.
 * onTouchEvent then moves the float with each event, and onLayout reapplies the last dragged
 * position. Until the gesture is claimed the float itself gets every event, which is why a touch
 * that does not move stays its click. The end position is saved to OverallDragObserver under the
 * current orientation.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dx168.efsmobile.R;

/**
 * Full-screen layer over the content in which the floating view (R.id.rl_container) can be
 * dragged. A drag starts once a touch on the float moves past the touch slop; on release the float
 * snaps to the nearer side edge and its position is saved in OverallDragObserver (portrait and
 * landscape apart). A touch that does not move stays a click of the float. Touches outside the
 * float reach the content below. No drag while shrunk or while OverallDragObserver disables it;
 * no touch at all while disabled.
 */
public class DraggableFrameLayout extends FrameLayout {
    private final int touchSlop;
    private View dragView;
    private boolean shrink;
    private boolean disableTouchEvent;
    private boolean dragging;
    /**
     * True once the gesture has been claimed as a drag; onTouchEvent declines every event until
     * then.
     */
    private boolean moved;
    private float downX, downY;
    private int startLeft, startTop;
    /**
     * -1 until the first drag, so onLayout leaves the float wherever the normal layout puts it.
     */
    private int dragLeft = -1, dragTop = -1;

    public DraggableFrameLayout(Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setShrink(boolean shrink) {
        this.shrink = shrink;
    }

    public void setDisableTouchEvent(boolean disableTouchEvent) {
        this.disableTouchEvent = disableTouchEvent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = findViewById(R.id.rl_container);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, nothing reaches this layer or its children, and returning false lets the
        // down event go to whatever sits under the layer.
        return !disableTouchEvent && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragView == null || shrink || OverallDragObserver.getInstance().isDisableDrag()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture can become a drag only if it starts inside the float's current bounds;
                // returning false still passes the down event on to the float.
                dragging = ev.getX() >= dragView.getLeft() && ev.getX() < dragView.getRight()
                        && ev.getY() >= dragView.getTop() && ev.getY() < dragView.getBottom();
                moved = false;
                downX = ev.getX();
                downY = ev.getY();
                startLeft = dragView.getLeft();
                startTop = dragView.getTop();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Uses straight-line distance: with a slop of 24 px, a move of 20 px right and 20
                // px down (about 28 px) claims the gesture, and the float receives a cancel.
                moved = dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
                return moved;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that arrive here before a drag are declined, so a touch outside the float passes
        // to the content below.
        if (!moved) return false;
        int maxLeft = getWidth() - dragView.getWidth(), maxTop = getHeight() - dragView.getHeight();
        int left = clamp(startLeft + (int) (ev.getX() - downX), maxLeft);
        int top = clamp(startTop + (int) (ev.getY() - downY), maxTop);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Snaps by the float's centre. On a 1080 px layer, a 200 px float released at left 300
            // has its centre at 400, below 540, so it goes to 0; released at left 500, its centre
            // is 600, so it goes to 880.
            left = left + dragView.getWidth() / 2 < getWidth() / 2 ? 0 : maxLeft;
            moved = dragging = false;
            OverallDragObserver observer = OverallDragObserver.getInstance();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                observer.setFinalLandscapeLeft(left);
                observer.setFinalLandscapeTop(top);
            } else {
                observer.setFinalLeft(left);
                observer.setFinalTop(top);
            }
        }
        moveTo(left, top);
        return true;
    }

    /**
     * Keeps value in 0..max, and at 0 when the float is larger than the layer (max negative). With
     * max 300, value 500 gives 300 and value -20 gives 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }

    private void moveTo(int left, int top) {
        dragLeft = left;
        dragTop = top;
        dragView.layout(left, top, left + dragView.getWidth(), top + dragView.getHeight());
    }

    /** A later layout pass keeps the float where it was dragged. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView != null && dragLeft >= 0) {
            dragView.layout(dragLeft, dragTop, dragLeft + dragView.getMeasuredWidth(), dragTop + dragView.getMeasuredHeight());
        }
    }
}
