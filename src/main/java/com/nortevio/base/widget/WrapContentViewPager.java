/*
 * Sizes the pager to a page height measured in onMeasure, and relies on the page-selected callback
 * to request a new layout, so the height follows the current page after each change. The current
 * page is found by comparing each child's left edge from the last layout with where the current
 * item should sit.
 */
package com.nortevio.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its current page (wrap_content works inside a scroll view). Before the
 * pages are laid out it takes the tallest page. Each page change re-measures it and is reported to
 * the OnPageSelectedListener.
 */
public class WrapContentViewPager extends ViewPager {
    private OnPageSelectedListener onPageSelectedListener;

    public interface OnPageSelectedListener {
        /** The result is not used. */
        boolean onPageSelected(int position);
    }

    public WrapContentViewPager(Context context) {
        this(context, null);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this, the pager keeps the previous page's height until something else
                // triggers a layout.
                requestLayout();
                if (onPageSelectedListener != null) onPageSelectedListener.onPageSelected(position);
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        onPageSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Example: left padding 0, width 1080, page margin 20 and current item 2 give 2200.
        int currentLeft = getPaddingLeft() + getCurrentItem() * (width + getPageMargin());
        int tallest = 0, current = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) continue;
            // An UNSPECIFIED height lets each page report its natural height at the pager's inner
            // width.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tallest = Math.max(tallest, child.getMeasuredHeight());
            // Children that have not been laid out yet have width 0, so current stays -1 and the
            // tallest page is used.
            if (child.getWidth() > 0 && child.getLeft() == currentLeft) current = child.getMeasuredHeight();
        }
        int height = (current >= 0 ? current : tallest) + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
