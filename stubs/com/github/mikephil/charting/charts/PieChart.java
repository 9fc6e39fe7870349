/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): a pie (or ring, with a hole)
 * drawn by its renderer, a PieChartRenderer that subclasses may replace in init(). It keeps the
 * angles of the slices from the rotation angle (270 = top), the hole and centre text settings; no
 * rotation gesture. Values drawn outside the slices get a smaller radius.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private Typeface mCenterTextTypeface;
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = Utils.convertDpToPixel(12f);
    private float mRotationAngle = 270f;
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private float mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    protected void calculateOffsets() {
        applyOffsets(0f, 0f, 0f, 0f);
        PieDataSet set = mData.getDataSet();
        RectF r = mViewPortHandler.getContentRect();
        mRadius = Math.min(r.width(), r.height()) / 2;
        if (set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            mRadius *= 0.7f;
        }
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        mDrawAngles = new float[set.getEntryCount()];
        mAbsoluteAngles = new float[set.getEntryCount()];
        for (int i = 0; i < mDrawAngles.length; i++) {
            mDrawAngles[i] = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            mAbsoluteAngles[i] = (i == 0 ? 0f : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
    }

    /** The sum of the absolute slice values. */
    public float getYValueSum() {
        float total = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    public PointF getCenterCircleBox() {
        RectF r = mViewPortHandler.getContentRect();
        return new PointF(r.centerX(), r.centerY());
    }

    public float getRadius() {
        return mRadius;
    }

    /** The sweep of each slice in degrees. */
    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    /** The end angle of each slice, from the rotation angle, in degrees. */
    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Percent of the radius; a half-transparent ring is drawn between the hole and it. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    public Typeface getCenterTextTypeface() {
        return mCenterTextTypeface;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public int getCenterTextColor() {
        return mCenterTextColor;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public float getCenterTextSize() {
        return mCenterTextSize;
    }

    public void setRotationAngle(float angle) {
        // The angle is stored as given here, while MPAndroidChart normalises it into the range 0
        // to 360 degrees.
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }
}
