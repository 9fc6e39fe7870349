/*
 * Draws the circles itself in onDraw from the pager's adapter count and the current index, which
 * setViewPager and onPageSelected update before invalidating. Positions are computed fresh on
 * every draw from the view's width and height, so the row stays centred at any size.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dx168.efsmobile.R;

/**
 * Circle page indicator of a ViewPager: one circle per page, centred in a row with a settable gap
 * (circle padding) between circles; the current page's circle is filled, the others outlined.
 */
public class GapCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float circlePadding;
    private ViewPager viewPager;
    private int current;

    public GapCirclePageIndicator(Context context) {
        this(context, null);
    }

    public GapCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.gap_circle_page_indicator_radius);
        // The default gap is one diameter until setCirclePadding changes it.
        circlePadding = radius * 2;
        fillPaint.setColor(0xFFE03C3C);
        strokePaint.setColor(0xFFCCCCCC);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    /** Gap between two circles, in px. */
    public void setCirclePadding(float circlePadding) {
        this.circlePadding = circlePadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // No pager, no adapter, or an empty adapter draws nothing.
        if (count == 0) return;
        float step = radius * 2 + circlePadding;
        // The row is count diameters plus count-1 gaps wide, and half the leftover width plus one
        // radius gives the first centre. With width 300, radius 10, gap 20 and 3 pages, the row is
        // 100 wide, so the centres fall at 110, 150 and 190.
        float x = (getWidth() - (count * radius * 2 + (count - 1) * circlePadding)) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            canvas.drawCircle(x, y, radius, i == current ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected index is kept and scroll offsets are ignored, so the fill jumps to the
        // next circle rather than sliding.
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
