/*
 * Configures an MPAndroidChart LineChart as a compact, non-interactive line display. Only the left
 * Y axis is shown, drawn inside the chart with three evenly spaced labels at two decimals, and
 * there is no X axis, legend, grid, touch or zoom. drawChart replaces the chart data with a single
 * filled line and redraws it. Only the two-argument constructor, used when inflating from XML,
 * applies this setup; the other constructors keep the library defaults.
 */
package com.dx168.efsmobile.pk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class PkLineChart extends LineChart {
    public PkLineChart(Context context) {
        super(context);
    }

    public PkLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor applies the compact styling.
        initLineChart();
    }

    public PkLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initLineChart() {
        // Any exception is printed and swallowed, so the settings after the failing call are not
        // applied, but the view is still created.
        try {
            setDoubleTapToZoomEnabled(false); //双击事件
            getDescription().setText("");
            setDrawGridBackground(false);
            setTouchEnabled(false);
            getXAxis().setEnabled(false);

            //实例化Y轴1
            YAxis leftAxis = getAxisLeft();
            //避免首尾标签被裁剪
            leftAxis.setAvoidFirstLastClipping(true);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(false);
            // Two decimals: for example, 3.14159 is shown as 3.14.
            leftAxis.setValueFormatter(new PkValueFormatter(2));

            // Forcing the count to 3 places labels at the axis minimum, middle and maximum instead
            // of at rounded values.
            leftAxis.setLabelCount(3, true);

            //重新计算最大值
            leftAxis.resetAxisMaximum();
            leftAxis.setXOffset(0f);
            //重新计算最小值
            leftAxis.resetAxisMinimum();

            leftAxis.setTextColor(0xFF999999);
            leftAxis.setTextSize(10f);

            leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            getAxisRight().setEnabled(false);

            //隐藏图例
            Legend legend = getLegend();
            legend.setEnabled(false);
            // Zero offsets let the line fill the whole view; this works because the labels sit
            // inside the chart.
            setViewPortOffsets(0f,0f,0f,0f);
            setScaleEnabled(false);
            setSaveEnabled(true);
            // The animation is started during construction, before any data is set.
            animateX(750); //X轴方向动画
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Each call replaces any previous data with one dataset. The line is drawn in colorValue and
     * the area beneath it is filled with fillColorValue.
     */
    protected void drawChart(List<Entry> datas, int colorValue,int fillColorValue) {
        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(datas, "");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT); // Y左轴
        lineDataSet.setDrawCircleHole(false); //设置折点圆形颜色是否用底色填充
        lineDataSet.setHighlightEnabled(false); //是否选中
        lineDataSet.setDrawCircles(false); //是否画折点圆形
        lineDataSet.setColor(colorValue);
        lineDataSet.setDrawValues(false); // draw values对折线的数值
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(fillColorValue);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData ld = new LineData(dataSets);
        setData(ld);
        // Forces a redraw so the new data appears at once.
        invalidate();
    }
    public class PkValueFormatter implements IAxisValueFormatter {
        private int digits = 0;

        public PkValueFormatter(int digits) {
            this.digits = digits;
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The format pattern is built from digits (2 gives "%.2f") and uses the default
            // locale.
            return String.format("%." + digits + "f", value);
        }
    }
}
