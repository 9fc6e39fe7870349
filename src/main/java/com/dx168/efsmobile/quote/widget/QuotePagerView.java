/*
 * Combines a ViewPager and a LinePageIndicator, inflated from one layout, into a LinearLayout, and
 * records the selected page in currentIndex. setAdapter sets the pager's adapter, binds the
 * indicator to the pager, then adds the listener that keeps currentIndex current.
 */
package com.dx168.efsmobile.quote.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dx168.efsmobile.R;
import com.viewpagerindicator.LinePageIndicator;

public class QuotePagerView extends LinearLayout {

    private ViewPager viewPager;

    private LinePageIndicator pageIndicator;

    /**
     * Updated only by the listener added in setAdapter; it stays 0 until a page is selected, and
     * each setAdapter call adds another listener.
     */
    public int currentIndex = 0;

    public QuotePagerView(Context context) {
        this(context, null);
    }

    public QuotePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotePagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the pager and indicator become children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.widget_quote_viewpager, this, true);
        viewPager = (ViewPager)findViewById(R.id.vp_quote_choose);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);
        pageIndicator = (LinePageIndicator)findViewById(R.id.vp_quote_choose_indicator);
    }

    public void setAdapter(PagerAdapter adapter){
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public PagerAdapter getAdapter(){
        return viewPager.getAdapter();
    }

    public void setIndicatorGone() {
        pageIndicator.setVisibility(GONE);
    }
}
