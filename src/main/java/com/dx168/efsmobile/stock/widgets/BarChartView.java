/*
 * Wraps an MPAndroidChart BarChart in a FrameLayout and builds a fixed-style bar chart from a list
 * of BarChartData items. Construction creates and styles the chart; setData turns each item into a
 * bar, colours it by the sign of its yValue, and sets the left axis range from the data. The same
 * dataList feeds the x-axis labels, the value labels and the tap handling, which maps a single tap
 * to a label slot and reports the matching item to the ItemClickLister. In MODE_SINGLE bars are
 * drawn at their absolute height, while labels and colours still use the signed value.
 */
package com.dx168.efsmobile.stock.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nortevio.base.utils.DataHelper;
import com.dx168.efsmobile.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 */
public class BarChartView extends FrameLayout {
    /**
     * MODE_SINGLE draws every bar upward from zero; MODE_BOTH keeps the sign so negative bars go
     * below the zero line.
     */
    public static int MODE_SINGLE = 0;
    public static int MODE_BOTH = 1;

    private final String TAG = getClass().getSimpleName();

    /**
     * Read only by setData, so a change takes effect on the next setData call.
     */
    private int chartMode = MODE_BOTH;

    private BarChart barChart;
    private Typeface mTf;

    //柱状图背景颜色
    @ColorInt
    private int backgroundColor = Color.TRANSPARENT;

    //x轴线颜色
    @ColorInt
    private int xAxisLineColor = Color.GRAY;

    //y轴, 0轴、线颜色
    @ColorInt
    private int zeroAxisLineColor = Color.parseColor("#ffe6e6e6");

    //x轴字体颜色
    @ColorInt
    private int xAxisTextColor = Color.parseColor("#666666");

    //x轴文字大小
    private float xTextSize = 10f;

    //柱状图宽度
    private float barChartWidth = 0.6f;

    private ItemClickLister itemClickLister = null;
    /**
     * Indexed by position for x-axis labels and for tap handling; setData replaces it with the
     * list it draws.
     */
    private List<BarChartData> dataList = new ArrayList<>();

    /**
     * Null until setData builds the chart for the first time, which then fills in a
     * BarValueFormatter.
     */
    private IValueFormatter defaultFormater = null;

    public BarChartView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 自定义柱状图上数值的显示格式
     *
     * @param defaultFormater
     */
    public void setDefaultFormater(IValueFormatter defaultFormater) {
        // Read only when setData first creates the bar data, so it must be set before the first
        // setData call to take effect.
        this.defaultFormater = defaultFormater;
    }

    public void setChartMode(int chartMode) {
        this.chartMode = chartMode;
    }

    public List<BarChartData> getDataList() {
        return dataList;
    }

    public void setDataList(List<BarChartData> dataList) {
        // Replaces the list used for labels and taps without rebuilding the bars; setData is what
        // redraws.
        this.dataList = dataList;
    }


    private void init(Context context) {
        // Typeface.createFromAsset throws if the font file is missing from the assets, so
        // construction needs it present.
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        barChart = new BarChart(context);
        barChart.setBackgroundColor(backgroundColor);

        // The negative top offset pulls the plot upward; the left and right offsets also enter the
        // tap-to-index calculation below.
        barChart.setExtraTopOffset(-30);
        barChart.setExtraBottomOffset(10);
        barChart.setExtraLeftOffset(20);
        barChart.setExtraRightOffset(20);

        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        // Scaling and dragging are off, so the x range never moves and a tap position maps
        // straight to a slot.
        barChart.setScaleEnabled(false);
        barChart.setPressed(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setDrawGridBackground(false);


        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(mTf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(xAxisTextColor);
        xAxis.setAxisLineColor(xAxisLineColor);
        xAxis.setTextSize(xTextSize);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside the list get no label; inside it, the value is truncated to an
                // index, so labels line up with bars only when each item's xValue equals its
                // position in dataList.
                if (value < 0 || value >= dataList.size()) return "";

                int index = (int) value;
                BarChartData data = dataList.get(index);
                return data.xAxisValue;
            }
        });

        YAxis left = barChart.getAxisLeft();
        left.setDrawLabels(false); // no axis labels
        left.setSpaceTop(25f); // add 25% space at the top
        left.setSpaceBottom(15f); // add 15% space at the bottom
        left.setDrawAxisLine(false); // no axis line
        left.setDrawGridLines(false); // no grid lines

        // The zero line is the only horizontal line drawn, and it marks where positive and
        // negative bars split in MODE_BOTH.
        left.setDrawZeroLine(true);
        left.setZeroLineColor(zeroAxisLineColor);
        left.setZeroLineWidth(0.7f);

        addView(barChart);
    }

    private void initListener() {
        barChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (itemClickLister != null) {
                    Log.d(TAG, "onChartSingleTapped: labelCount = " + barChart.getXAxis().getLabelCount());
                    float x = me.getX();
                    // Converts the tap to a position inside the plotting area by removing the left
                    // extra offset and padding; width is the area left after offsets and padding
                    // on both sides.
                    x = x - barChart.getExtraLeftOffset() - barChart.getPaddingLeft();
                    float width = barChart.getWidth() - barChart.getExtraLeftOffset() - barChart.getExtraRightOffset() - barChart.getPaddingLeft() - barChart.getPaddingRight();
                    // Taps in the left or right margins are ignored.
                    if (x < 0 || x >= width) return;

                    // map the tap position to a label slot on the x axis
                    int index = (int) (x / width * barChart.getXAxis().getLabelCount());
                    // Example: with width 300 and a label count of 5, a tap at x 130 gives 130 /
                    // 300 * 5 = 2.17, truncated to slot 2.
                    Log.d(TAG, "onChartSingleTapped: x = " + x + ", width = " + width + ", index = " + index);
                    // The slot count comes from the x-axis label count rather than the list size,
                    // so slots past the last item are ignored here.
                    if (dataList != null && dataList.size() > index) {
                        itemClickLister.onItemClick(dataList.get(index));
                    }
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Also sets the number of slots a tap is divided into.
     */
    public void setLabelCount(int count) {
        barChart.getXAxis().setLabelCount(count);
    }

    public void setWidth(float width) {
        barChartWidth = width;
    }

    /**
     * Stores list as dataList before building entries, so the label formatter and tap handler read
     * the same items that are drawn.
     */
    public synchronized void setData(@NonNull List<BarChartData> list) {
        this.dataList = list;
        List<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        float max_value = 0;
        float min_value = 0;

        // max_value and min_value start at 0, so the range always includes zero even when every
        // value has the same sign.
        for (BarChartData data : list) {
            float currentY = data.yValue;
            if (chartMode == MODE_SINGLE) {
                currentY = Math.abs(data.yValue);
            }

            if (!(max_value > currentY)) {
                max_value = currentY;
            }

            if (!(min_value < currentY)) {
                min_value = currentY;
            }

            BarEntry entry = new BarEntry(data.xValue, currentY, data);
            values.add(entry);
            // Colour follows the signed yValue, so in MODE_SINGLE a negative value is drawn upward
            // but still uses green_fall.
            colors.add(getResources().getColor(data.yValue >= 0 ? R.color.red_rise : R.color.green_fall));
        }

        // Adds 20% headroom, and the axis then adds the gap once more. MODE_BOTH with values 10
        // and -5: gap 3, bounds 13 and -8, axis 16 to -11. MODE_SINGLE with -8 and 4: heights 8
        // and 4, gap 1.6, max 9.6, axis 11.2 to -1.6.
        float gap;
        if (chartMode == MODE_SINGLE) {
            min_value = 0;
            gap = (float) (max_value * 0.2);
            max_value = max_value + gap;
        } else {
            gap = (float) ((max_value - min_value) * 0.2);
            max_value = max_value + gap;
            min_value = min_value - gap;
        }

        barChart.getAxisLeft().setAxisMaximum(max_value + gap);
        barChart.getAxisLeft().setAxisMinimum(min_value - gap);

        // When the chart already holds data, only the colours and values of the existing data set
        // are swapped in; text colours, formatter and bar width stay as first set.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setColors(colors);
            set1.setValues(values);
            // Both the data and the chart are notified so the chart recomputes its axis range
            // before redrawing.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
            barChart.invalidate();

        } else {
            BarDataSet set1;

            // First build: the value text uses the same per-bar colours as the bars.
            set1 = new BarDataSet(values, "Values");
            set1.setColors(colors);
            set1.setValueTextColors(colors);

            BarData data = new BarData(set1);
            data.setValueTextSize(13f);
            data.setValueTypeface(mTf);
            if (defaultFormater == null) {
                defaultFormater = new BarValueFormatter();
            }
            data.setValueFormatter(defaultFormater);
            data.setBarWidth(barChartWidth);
            barChart.setData(data);
            // Highlighting is off, so a tap does not highlight a bar.
            barChart.getData().setHighlightEnabled(false);
            barChart.invalidate();
        }
    }

    public void setItemClickLister(ItemClickLister lister) {
        itemClickLister = lister;
    }

    public interface ItemClickLister {
        void onItemClick(BarChartData data);
    }

    private class BarValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Formats the original signed yValue stored on the entry, so MODE_SINGLE labels keep
            // their sign; entries without BarChartData fall back to the drawn value.
            if (entry != null && entry.getData() instanceof BarChartData) {
                BarChartData data = (BarChartData) entry.getData();
                return DataHelper.setWanNum(null, data.yValue, 0, false);
            } else {
                return DataHelper.setWanNum(null, value, 0, false);
            }
        }
    }
}
