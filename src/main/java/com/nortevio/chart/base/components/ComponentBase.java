/*
 * Keeps the shared visibility flag and text style of a chart part. Text size and label gap are
 * turned from dp into px through Utils.convertDpToPixel, both when the fields are set up and on
 * every setTextSize call, so the getters always return px.
 */
package com.nortevio.chart.base.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.nortevio.chart.base.utils.Utils;

/**
 * What every part of a chart has: shown or not, and the text it is drawn with (size given in dp,
 * kept in px).
 */
public class ComponentBase {
    protected boolean mEnabled = true;
    /**
     * Starts null; nothing here picks a default typeface.
     */
    protected Typeface mTypeface;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;
    protected float mXOffset = Utils.convertDpToPixel(5f);

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Takes dp and stores px, so passing back the value from getTextSize would convert it twice.
     */
    public void setTextSize(float sizeDp) {
        mTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** Gap between the content edge and the labels, in px. */
    public float getXOffset() {
        return mXOffset;
    }
}
