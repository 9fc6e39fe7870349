/*
 * A PieChart that swaps in PieTopLabelRenderer as its renderer and can show an empty chart.
 */
package com.dx168.efsmobile.stock.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieTopLabelChart extends PieChart {

    public PieTopLabelChart(Context context) {
        super(context);
    }

    public PieTopLabelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieTopLabelChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // PieChart's constructor calls init, so the renderer created by super.init is replaced
        // before anything is drawn.
        mRenderer = new PieTopLabelRenderer(this, mAnimator, mViewPortHandler);
    }

    /**
     * Sets a data set with no entries and an empty label, then redraws, replacing any slices shown
     * before.
     */
    public void showEmpty() {
        List<PieEntry> entries = new ArrayList<>();
        PieData pd = new PieData();
        PieDataSet dataSet = new PieDataSet(entries, "");
        pd.setDataSet(dataSet);
        setData(pd);

        invalidate();
    }
}
