/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): draws a chart's data with a
 * render paint (getPaintRender, which the app gives a shadow) and its values with a value paint.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public void drawExtras(Canvas c) {
    }

    /** How many entries of the set the animation phase shows. */
    protected int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    /** Draws the formatted value of entry index of data set setIndex, with the set's text style. */
    protected void drawValue(Canvas c, IDataSet<?> set, int setIndex, int index, float value, Entry entry,
                             float x, float y, Paint.Align align) {
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setTypeface(set.getValueTypeface());
        mValuePaint.setColor(set.getValueTextColor(index));
        mValuePaint.setTextAlign(align);
        c.drawText(set.getValueFormatter().getFormattedValue(value, entry, setIndex, mViewPortHandler), x, y, mValuePaint);
    }
}
