/*
 * A compound view that shows today's money flow as a donut pie chart, with three text fields for
 * inflow, outflow and net inflow. The constructors inflate the layout and then set up the chart
 * and a shared PieData. Each setData call rewrites the three texts and builds a new data set from
 * the nonzero amounts. That data set goes into the same PieData, which is then handed back to the
 * chart and redrawn. Slice labels show percentages through the inner formatter.
 */
package com.dx168.efsmobile.stock.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.utils.DataHelper;
import com.dx168.efsmobile.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日资金PieChart
 */

public class TodayFundsView extends LinearLayout {
    private PieTopLabelChart mChart;        //饼图
    /**
     * One PieData object is kept for the life of the view. Each setData call swaps its data set,
     * so the text size, color and typeface set once in initPieData carry over.
     */
    private PieData pieData;                 //数据

    //上面三个TextView
    private TextView tvFundsIn;             //流入资金
    private TextView tvFundsOut;            //流出资金
    private TextView tvNetFundsIn;          //净流入资金
    /**
     * Set in initPieChart to the Regular font and read by initPieData, so initPieChart must run
     * first or the value labels would get a null typeface.
     */
    private Typeface tf;                    //文字类型

    public TodayFundsView(Context context) {
        super(context);
        init(context);
    }

    public TodayFundsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TodayFundsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Exposes the chart so callers can change its settings beyond what this view configures.
     */
    public PieTopLabelChart getmChart() {
        return mChart;
    }

    /**
     * The layout is inflated without attaching it, then added as a child, so the findViewById
     * calls that follow search the newly added tree.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_today_funds, this, false);
        this.addView(root);
        mChart = (PieTopLabelChart) findViewById(R.id.pie_chart);
        tvFundsIn = (TextView) findViewById(R.id.tv_funds_in);
        tvFundsOut = (TextView) findViewById(R.id.tv_funds_out);
        tvNetFundsIn = (TextView) findViewById(R.id.tv_net_funds_in);

        // Order matters: initPieChart assigns the tf field that initPieData uses.
        initPieChart(context);
        initPieData();
    }

    private void initPieChart(Context context) {
        // With percent values on, the chart passes each slice's share (0 to 100) to
        // PieValueFormatter instead of the raw amount.
        mChart.setUsePercentValues(true);
        mChart.setRotationEnabled(false);       //设置不可旋转
        mChart.setHighlightPerTapEnabled(false);// 设置点击不放大
        mChart.getDescription().setEnabled(false);//不展示描述信息
        mChart.setDrawEntryLabels(false);

        tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        //中间文字字体
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");

        // The local tf declared just above hides the field, so the center text uses the Light font
        // while the field keeps the Regular one.
        mChart.setCenterTextTypeface(tf);
        mChart.setExtraOffsets(10.f, 15.f, 10.f, 15.f);
        mChart.setDrawHoleEnabled(true);
        mChart.setDrawCenterText(true);             //设置中间圆的文字，默认是主力资金
        mChart.setHoleColor(Color.TRANSPARENT);     //设置控件中心显示的颜色
        mChart.setHoleRadius(40);
        mChart.setCenterTextColor(Color.parseColor("#8AA1BC"));
        mChart.setCenterText("主力资金");
        mChart.setCenterTextSize(10);
        mChart.setTransparentCircleRadius(0f); // 不显示透明圆环

        mChart.getLegend().setEnabled(false);

        // Rotating by -90 degrees moves the start of the first slice from the right side to the
        // top, so inflow begins at twelve o'clock.
        mChart.setRotationAngle(-90);
        mChart.highlightValues(null);
    }

    private void initPieData() {
        pieData = new PieData(); // 准备数据
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTypeface(tf);
    }

    /**
     * The color argument is a bit mask: 1 adds red for inflow, 2 adds green for outflow, 3 adds
     * both in that order. This matches the order in which setData adds the entries. With 0 the
     * color list is empty.
     */
    private PieDataSet initDataSet(List<PieEntry> pieEntries, int color) {
        PieDataSet dataSet = new PieDataSet(pieEntries, ""); // 准备数据集合
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);     //点击时放大的像素值

        // 饼图填充颜色集合
        List<Integer> colors = new ArrayList<>();
        if (color == 1 || color == 3) {
            colors.add(getResources().getColor(R.color.red_rise));
        }
        if (color == 2 || color == 3) {
            colors.add(getResources().getColor(R.color.green_fall));
        }
        dataSet.setColors(colors);
        dataSet.setSelectionShift(0);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        dataSet.setDrawValues(true);
        dataSet.setValueLineColor(Color.WHITE);
        dataSet.setValueTextColor(Color.WHITE);
        // Labels go through PieValueFormatter, so each slice shows its percentage.
        dataSet.setValueFormatter(new PieValueFormatter());
        return dataSet;
    }

    /**
     * Entries are added only for nonzero amounts. For example, fundsIn 300 and fundsOut 0 give
     * color 1, one entry and a red full circle. fundsIn 300 and fundsOut 100 give color 3 and
     * slices labelled 75 and 25. If both are zero, the data set has no entries. Only the
     * net-inflow text passes true to setWanNum.
     */
    public void setData(float fundsIn, float fundsOut, float netFundsIn) {
        DataHelper.setWanNum(tvFundsIn, fundsIn, 0f, false);
        DataHelper.setWanNum(tvFundsOut, fundsOut, 0f, false);
        DataHelper.setWanNum(tvNetFundsIn, netFundsIn, 0f, true);

        List<PieEntry> pieEntries = new ArrayList<>(); // 准备集合
        // The two flags add up, so color ends up as 0, 1, 2 or 3 and is decoded by initDataSet.
        int color = 0;// 1表示有流入，2表示有流出，3表示流入和流出都有
        if (fundsIn != 0) {
            color += 1;
            pieEntries.add(new PieEntry(fundsIn, "资金流入"));
        }

        if (fundsOut != 0) {
            color += 2;
            pieEntries.add(new PieEntry(fundsOut, "资金流出"));
        }

        // The data set is rebuilt on every call, and the old one is replaced rather than added to.
        pieData.setDataSet(initDataSet(pieEntries, color));
        mChart.setData(pieData);// 给饼图设置数据
        mChart.invalidate();
    }

    /**
     * Receives the percentage produced by setUsePercentValues and formats it with
     * DataHelper.setRate, passing a null view.
     */
    private class PieValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return DataHelper.setRate(null, value, 0f, false);
        }
    }

}
