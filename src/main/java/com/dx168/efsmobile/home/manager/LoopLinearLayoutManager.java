/*
 * Lays out items top to bottom from a first position and a top edge, wraps past the last item back
 * to 0, and recycles rows that scroll out. onLayoutChildren places the first row (a pending
 * scrollToPosition target or the current first child) and fillDown adds rows below it.
 * scrollVerticallyBy moves rows in bounded steps, recycles the rows that leave, and refills both
 * ends with fillDown and fillUp; every row is placed through addRow. pendingPosition is the only
 * state kept between calls: scrollToPosition sets it and the next layout uses it up.
 */
package com.dx168.efsmobile.home.manager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical LinearLayoutManager whose list has no end: the first item follows the last, so
 * scrolling (and smooth scrolling to any position) always goes on forward or back. Each item is
 * shown at most once at a time.
 */
public class LoopLinearLayoutManager extends LinearLayoutManager {
    /**
     * Set by scrollToPosition and cleared by the next onLayoutChildren; it may exceed the item
     * count because layout takes it modulo the count, so 12 with 5 items starts at 2.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public LoopLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * onLayoutChildren never checks for a pre-layout pass, so predictive item animations are
     * switched off.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        // With no items every view goes back to the recycler; fillDown and the scroll code need at
        // least one child.
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        int first = 0, top = getPaddingTop();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            first = pendingPosition % count;
            pendingPosition = RecyclerView.NO_POSITION;
        } else if (getChildCount() > 0) {
            // Keeps the current first row where it is; the clamp covers items removed since, e.g.
            // first position 7 with 5 items left starts at 4.
            first = Math.min(getPosition(getChildAt(0)), count - 1);
            top = getDecoratedTop(getChildAt(0));
        }
        // The old views go to scrap so addRow can reuse them for the same positions.
        detachAndScrapAttachedViews(recycler);
        addRow(recycler, first, top, false);
        fillDown(recycler);
    }

    /**
     * Scrolls in steps no longer than the rest of the edge row that leaves, so a row always stays
     * to go on from; rows that leave the view are recycled and the gaps filled with the next rows.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        // With fewer than 2 items there is nothing to wrap to, so nothing scrolls.
        if (getChildCount() == 0 || count < 2) return 0;
        int top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        for (int left = dy; left != 0; ) {
            int room = left > 0 ? getDecoratedBottom(getChildAt(0)) - top
                    : bottom - getDecoratedTop(getChildAt(getChildCount() - 1));
            // A step never passes the rest of the leaving edge row and is always at least 1 px so
            // the loop ends; e.g. dy 100 with the first row's bottom 40 below the top moves 40 now
            // and the rest in later rounds.
            int step = left > 0 ? Math.min(left, Math.max(room, 1)) : Math.max(left, -Math.max(room, 1));
            offsetChildrenVertical(-step);
            left -= step;
            // The edge positions and edges are read before recycling, so a new row can continue
            // from them if every child has left.
            View first = getChildAt(0), last = getChildAt(getChildCount() - 1);
            int firstPosition = getPosition(first), firstTop = getDecoratedTop(first);
            int lastPosition = getPosition(last), lastBottom = getDecoratedBottom(last);
            // Runs backward so that removals don't shift the indices still to visit.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (getDecoratedBottom(child) <= top || getDecoratedTop(child) >= bottom) {
                    removeAndRecycleView(child, recycler);
                }
            }
            if (getChildCount() == 0) {
                if (step > 0) {
                    addRow(recycler, (lastPosition + 1) % count, lastBottom, false);
                } else {
                    addRow(recycler, (firstPosition - 1 + count) % count, firstTop, true);
                }
            }
            fillDown(recycler);
            fillUp(recycler);
        }
        // The whole dy is always reported as consumed, so the list never shows an end.
        return dy;
    }

    private void fillDown(RecyclerView.Recycler recycler) {
        View last = getChildAt(getChildCount() - 1);
        // Stopping once every item is placed keeps any item from showing twice.
        while (getDecoratedBottom(last) < getHeight() - getPaddingBottom() && getChildCount() < getItemCount()) {
            last = addRow(recycler, (getPosition(last) + 1) % getItemCount(), getDecoratedBottom(last), false);
        }
    }

    private void fillUp(RecyclerView.Recycler recycler) {
        View first = getChildAt(0);
        while (getDecoratedTop(first) > getPaddingTop() && getChildCount() < getItemCount()) {
            // Wraps backward: with 5 items, position 4 comes before position 0.
            int position = (getPosition(first) - 1 + getItemCount()) % getItemCount();
            first = addRow(recycler, position, getDecoratedTop(first), true);
        }
    }

    /** Adds the row of position below top, or above it (as the first child) when above is true. */
    private View addRow(RecyclerView.Recycler recycler, int position, int top, boolean above) {
        View view = recycler.getViewForPosition(position);
        if (above) {
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int height = getDecoratedMeasuredHeight(view);
        // When placed above, the new row ends where the old first row starts.
        if (above) top -= height;
        layoutDecoratedWithMargins(view, getPaddingLeft(), top,
                getPaddingLeft() + getDecoratedMeasuredWidth(view), top + height);
        return view;
    }

    @Override
    public View findViewByPosition(int position) {
        // Once positions wrap, the children are not in position order (e.g. 3, 4, 0, 1), so every
        // child is checked.
        for (int i = 0; i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) == position) return getChildAt(i);
        }
        return null;
    }

    /** Every position lies ahead: smooth scrolls always move forward. */
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(0, 1);
    }

    @Override
    public void scrollToPosition(int position) {
        // Takes effect at the next layout, which requestLayout triggers.
        pendingPosition = position;
        requestLayout();
    }
}
