/*
 * Base container pairing x labels with data sets. The range queries walk getDataSets, so a
 * subclass that overrides it, as CombinedData does, changes what getYValCount, getYMin, getYMax
 * and getDataSetByIndex see. Both lists are kept by reference as passed, so later changes made by
 * the caller show up here.
 */
package com.nortevio.chart.base.data;

import com.nortevio.chart.base.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * The x values (one label a slot) and the data sets drawn over them.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<String> mXVals;
    protected final List<T> mDataSets;
    /**
     * Starts true; it is only stored here.
     */
    private boolean highlightEnabled = true;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        // Null lists become empty ones, so these getters never return null.
        this.mXVals = xVals == null ? new ArrayList<String>() : xVals;
        this.mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        // Indexes out of range, including negative ones, give null instead of throwing.
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    /** Number of entries over all data sets. */
    public int getYValCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Lowest value of the sets drawn against the given axis; +infinity when there is none. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.POSITIVE_INFINITY;
        for (T set : getDataSets()) {
            // Sets on the other axis are ignored; when none match, the result stays at +infinity,
            // which YAxis.calculate takes for no data.
            if (set.getAxisDependency() == axis) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min;
    }

    /** Highest value of the sets drawn against the given axis; -infinity when there is none. */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = Float.NEGATIVE_INFINITY;
        for (T set : getDataSets()) {
            // Same filter as getYMin, with -infinity left when no set matches.
            if (set.getAxisDependency() == axis) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /** Values are never written beside the points, so there is nothing to switch. */
    public void setDrawValues(boolean enabled) {
    }
}
