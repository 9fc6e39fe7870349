/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): a chart's data sets. Value-text
 * settings made here apply to the sets it holds and to sets added later.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    private Float mValueTextSize;
    private Integer mValueTextColor;
    private Typeface mValueTypeface;
    private IValueFormatter mValueFormatter;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> sets) {
        mDataSets = sets == null ? new ArrayList<>() : sets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(T set) {
        apply(set);
        mDataSets.add(set);
    }

    /**
     * Unlike the library, whose value-text setters change only the sets present, this stub keeps
     * these settings and passes them to sets added later; a setting never made leaves the set's
     * own.
     */
    private void apply(T set) {
        if (mValueTextSize != null) set.setValueTextSize(mValueTextSize);
        if (mValueTextColor != null) set.setValueTextColor(mValueTextColor);
        if (mValueTypeface != null) set.setValueTypeface(mValueTypeface);
        if (mValueFormatter != null) set.setValueFormatter(mValueFormatter);
    }

    public void notifyDataChanged() {
        for (T set : mDataSets) set.calcMinMax();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) if (set.getEntryCount() > 0) max = Math.max(max, set.getXMax());
        return max;
    }

    /** Bounds of the sets on the given axis; of all sets when none is on it. */
    public float[] getYRange(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int pass = 0; pass < 2 && min > max; pass++) {
            for (T set : mDataSets) {
                if (set.getEntryCount() > 0 && (pass == 1 || set.getAxisDependency() == axis)) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
        }
        return new float[]{min, max};
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
        for (T set : mDataSets) set.setValueTextSize(sizeDp);
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
        for (T set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
        for (T set : mDataSets) set.setValueTypeface(typeface);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
        for (T set : mDataSets) set.setValueFormatter(formatter);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }
}
