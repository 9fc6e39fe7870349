/*
 * Works out the value range and label values of a y axis from a data range. calculate must run
 * before getFormattedLabel returns anything but empty strings, and again whenever the data or the
 * settings change, because the bounds and mEntries are written only there. Each label is formatted
 * on request from mEntries through the current formatter.
 */
package com.nortevio.chart.base.components;

import com.nortevio.chart.base.formatter.DefaultYAxisValueFormatter;
import com.nortevio.chart.base.formatter.YAxisValueFormatter;

/**
 * A value axis. From the data's range it works out its own range (space added above and below, or
 * zero taken in) and labelCount evenly spaced label values, bottom first; fixed label values can
 * replace the even ones' ends.
 */
public class YAxis extends AxisBase {
    /**
     * Bounds written by calculate and read from outside as public fields; both are 0 until the
     * first call.
     */
    public float mAxisMinimum;
    public float mAxisMaximum;
    /**
     * Label values, lowest first; empty until calculate runs.
     */
    public float[] mEntries = new float[0];
    private int mLabelCount = 6;
    private boolean mStartAtZero;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mCustomLabels;
    private float mCustomLabelMin;
    private float mCustomLabelMax;
    /**
     * Two decimals unless replaced; setValueFormatter falls back to the same default when given
     * null.
     */
    private YAxisValueFormatter mFormatter = new DefaultYAxisValueFormatter(2);
    private YAxisLabelPosition mPosition = YAxisLabelPosition.INSIDE_CHART;
    private final AxisDependency mAxisDependency;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Sets the axis range and labels for data between dataMin and dataMax (infinite when there is
     * no data: the range is then 0..1).
     */
    public void calculate(float dataMin, float dataMax) {
        // Either infinity means no set is drawn against this axis (ChartData returns a +infinity
        // min and a -infinity max), so the range becomes 0..1.
        if (Float.isInfinite(dataMin) || Float.isInfinite(dataMax)) {
            dataMin = 0f;
            dataMax = 1f;
        }
        if (mStartAtZero) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float range = dataMax - dataMin;
        // A flat range would give an axis of zero height, so it is widened by |dataMax| around the
        // value, or by 1 around 0. E.g. all values 50: range 50, data 25..75, and with 10% space
        // the axis runs 20..80.
        if (range == 0f) {
            range = dataMax == 0f ? 1f : Math.abs(dataMax);
            dataMax += range / 2f;
            dataMin -= range / 2f;
        }
        // Padding is a percent of the range: data 100..200 with 10% each way gives an axis of
        // 90..210.
        mAxisMinimum = dataMin - range * mSpacePercentBottom / 100f;
        mAxisMaximum = dataMax + range * mSpacePercentTop / 100f;
        // When zero is taken in and no data is negative, the bottom padding is dropped so the axis
        // starts exactly at 0.
        if (mStartAtZero && dataMin >= 0f) {
            mAxisMinimum = 0f;
        }

        // Custom labels move only the ends of the label run; the axis bounds still follow the
        // data.
        float first = mCustomLabels ? mCustomLabelMin : mAxisMinimum;
        float last = mCustomLabels ? mCustomLabelMax : mAxisMaximum;
        // At least two labels, so count - 1 is never zero. E.g. 20..80 with 6 labels gives 20, 32,
        // 44, 56, 68, 80.
        int count = Math.max(mLabelCount, 2);
        mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mEntries[i] = first + (last - first) * i / (count - 1);
        }
    }

    /** The label at index (0 is the lowest), or "" before the axis has been worked out. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return mFormatter.getFormattedValue(mEntries[index], this);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /** Fixes the lowest and highest label values, e.g. 20 and 80 for KDJ. */
    public void setCustomLabelMinMax(float min, float max) {
        mCustomLabels = true;
        mCustomLabelMin = min;
        mCustomLabelMax = max;
    }

    public void resetCustomLabelMinMax() {
        mCustomLabels = false;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mFormatter = formatter == null ? new DefaultYAxisValueFormatter(2) : formatter;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
