/*
 * Stand-in for MPAndroidChart 3.0.x (not served by any registry): what ChartData and the renderers
 * read from a data set, and the value-text settings ChartData passes down. DataSet implements it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    int getValueTextColor(int index);

    float getValueTextSize();

    Typeface getValueTypeface();

    IValueFormatter getValueFormatter();

    void setValueTextSize(float sizeDp);

    void setValueTextColor(int color);

    void setValueTypeface(Typeface typeface);

    void setValueFormatter(IValueFormatter formatter);

    void setHighlightEnabled(boolean enabled);
}
