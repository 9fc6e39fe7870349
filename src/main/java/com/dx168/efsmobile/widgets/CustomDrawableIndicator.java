/*
 * Builds a row of ImageView dots, one per adapter page, and keeps them in step with the pager by
 * listening for page selection. setViewPager attaches to a pager and builds the dots.
 * notifyDataSetChanged must be called again whenever the adapter's count changes, because the
 * number of dots is fixed when they are built. A page change only flips each dot's selected state,
 * so the dot drawable decides how a selected dot looks.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dx168.efsmobile.R;

/**
 * Page indicator of a ViewPager: one dot drawable per page, the current page's dot selected.
 * notifyDataSetChanged rebuilds the dots after the pager's adapter changed its count.
 */
public class CustomDrawableIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    public CustomDrawableIndicator(Context context) {
        this(context, null);
    }

    public CustomDrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager keeps its page changes from still moving these dots.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // The row is cleared before the checks, so with no pager or no adapter it is left empty.
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int gap = getResources().getDimensionPixelSize(R.dimen.custom_drawable_indicator_gap);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.custom_drawable_indicator_dot);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the gap goes on each side: with a gap of 8 px, neighbouring dots sit 8 px apart
            // and the outer dots keep 4 px at the row ends.
            params.leftMargin = params.rightMargin = gap / 2;
            addView(dot, params);
        }
        // Marks the pager's current page at once, since no page-change event follows a rebuild.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
