/*
 * Adds no behaviour: both constructors pass straight to ViewPager, so paging, touch handling and
 * XML attributes are exactly ViewPager's.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home stock-pool pager, a plain ViewPager; the home screen forwards the touches of the
 * container around it (where the neighbour pages show) through dispatchTouchEvent.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
