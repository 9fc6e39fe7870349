/*
 * Thin wrapper over the design library TabLayout. setupWithViewPager creates the tabs from the
 * adapter's page titles and keeps tab and page selection in step.
 */
package com.nortevio.tools.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A tab strip bound to a ViewPager, one tab per page title.
 */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void setCurrentTab(int index) {
        // An out-of-range index gives null and is ignored.
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }
}
