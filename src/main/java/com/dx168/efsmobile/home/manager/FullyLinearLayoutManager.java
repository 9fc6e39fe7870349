/*
 * Replaces the measuring pass with one that measures every adapter item in turn. It sums their
 * sizes along the scroll direction and takes the largest size across it, then adds padding and
 * fits the total to the parent's spec.
 */
package com.dx168.efsmobile.home.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that, with auto-measure off, measures the list as tall (or wide) as all its
 * items together, so a RecyclerView inside a ScrollView shows every item.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        // Items get no limit along the scroll direction, so each reports its full size; across it
        // they get the parent's spec less padding.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0, height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(
                    ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified, getPaddingLeft() + getPaddingRight(), p.width),
                    ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
            int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int h = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            // For example, vertical items 100 and 120 px tall, with widths 300 and 280, give a
            // height of 220 and a width of 300.
            width = vertical ? Math.max(width, w) : width + w;
            height = vertical ? height + h : Math.max(height, h);
            // Each view goes back to the recycler right after measuring, so the later layout pass
            // can reuse it.
            recycler.recycleView(view);
        }
        setMeasuredDimension(
                View.resolveSize(width + getPaddingLeft() + getPaddingRight(), widthSpec),
                View.resolveSize(height + getPaddingTop() + getPaddingBottom(), heightSpec));
    }
}
