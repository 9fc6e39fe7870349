/*
 * Sub-chart that draws one technical index, chosen by indexName, as bars and lines over the
 * visible window from start to end. buildChartData reads the quote list, builds placeholder x
 * labels, bar sets from the index lines flagged as bars and line data from the parent class, and
 * lets bars take highlights when any exist, otherwise lines. The left axis is tuned per index in
 * updateLeftAxis and in the min/max overrides, and after calcMinMax the MACD digit count is
 * derived from the axis span. Volume bars are colored by comparing each quote's close with its
 * open.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.base.charts.CombinedChart;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.BarData;
import com.nortevio.chart.base.data.BarDataSet;
import com.nortevio.chart.base.data.BarEntry;
import com.nortevio.chart.base.data.CombinedData;
import com.nortevio.chart.base.data.LineData;
import com.nortevio.chart.base.formatter.DefaultYAxisValueFormatter;
import com.nortevio.chart.base.formatter.PercentFormatter;
import com.nortevio.chart.base.formatter.VolumeValueFormatter;
import com.nortevio.chart.base.formatter.YAxisValueFormatter;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.index.StockIndexLine;
import com.nortevio.chart.stock.index.StockIndexLineData;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

public class SubStockKlineChartView extends BaseStockKlineChartView {
    /**
     * Used only for MACD, both by updateLeftAxis and by calcLeftAxisFormatterByMinMax.
     */
    private DefaultYAxisValueFormatter macdValueFormatter = new DefaultYAxisValueFormatter(2);
    private YAxisValueFormatter percentValueFormatter = new PercentFormatter(0);
    private YAxisValueFormatter volumeValueFormatter = new VolumeValueFormatter();
    private DefaultYAxisValueFormatter defaultAxisFormatter = new DefaultYAxisValueFormatter(2);

    public SubStockKlineChartView(Context context) {
        super(context);
    }

    public SubStockKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubStockKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected CombinedData buildChartData(int start, int end) {
        Log.d(TAG, String.format("===buildChartData, start:%d, end:%d", start, end));
        List<StockQuoteData> stockQuoteData = getDataProvider().getQuoteDatasWithQuotePrice();
        // X labels are only running numbers, one per position in the visible window.
        CombinedData combinedData = new CombinedData(generateXVals(stockQuoteData, start, end));

        StockIndexLine stockIndexLine = StockIndexFactory.getIndexLine(indexName);
        BarData barData = buildBarData(start, end, stockIndexLine, stockQuoteData);
        LineData lineData = buildLineData(start, end, stockIndexLine, stockQuoteData);
        // Only one kind of data answers highlights: bars when at least one bar entry exists,
        // otherwise the lines.
        if (barData != null && barData.getYValCount() > 0) {
            barData.setHighlightEnabled(true);
            lineData.setHighlightEnabled(false);
        } else {
            barData.setHighlightEnabled(false);
            lineData.setHighlightEnabled(true);
        }

        // Both kinds are added; the draw order set in init paints bars first and lines over them.
        combinedData.setData(barData);
        combinedData.setData(lineData);
        return combinedData;
    }

    private List<String> generateXVals(List<StockQuoteData> stockQuoteDatas, int start, int end) {
        List<String> xVals = new ArrayList<>();
        int j = 0;
        // With start 100 and end 160 this yields labels 0 to 59; the quote list is not read.
        for (int i = start; i < end; i++, j++) {
            xVals.add(String.valueOf(j));
        }
        return xVals;
    }

    @Override
    protected void init() {
        // Set before super.init runs, with bars painted first and lines on top.
        setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        super.init();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // Runs after the parent has fixed the axis minimum and maximum, since the MACD digit count
        // is derived from them.
        calcLeftAxisFormatterByMinMax();
    }

    private void calcLeftAxisFormatterByMinMax() {
        if (indexName.equals("MACD")) {
            float yMax = mAxisLeft.mAxisMaximum;
            float yMin = mAxisLeft.mAxisMinimum;
            // Digits follow the axis span with a floor of 2, and the same count goes to the index
            // label renderer so labels and axis agree.
            int decimalDigits = Math.max(Utils.getDecimals(yMax - yMin), 2);
            getAxisLeft().setValueFormatter(macdValueFormatter.withDigits(decimalDigits));
            indexLabelRenderer.setFormatDigits(decimalDigits);
        } else {
            // Other indexes return the index labels to their default digits.
            indexLabelRenderer.resetFormatDigits();
        }
    }
    @Override
    protected void onDrawExtra(Canvas canvas) {
        if (!mDataNotSet) {
            // Index labels are drawn only once data has been set, for the current visible window.
            drawIndexLabel(canvas, startIndex, endIndex);
        }
    }

    @Override
    protected float getYMinOfLeftAxis() {
        float yMin = super.getYMinOfLeftAxis();
        // Bars take precedence: when bar data exists the minimum widens to the lowest bar and the
        // RSI and KDJ rules are skipped.
        if (hasBarData()) {
            yMin = Math.min(getBarData().getYMin(YAxis.AxisDependency.LEFT), yMin);
        } else if (indexName.equals("RSI")) {
            // Without bars, RSI is pinned to 0 here and to 100 in getYMaxOfLeftAxis.
            yMin = 0;
        } else if (indexName.equals("KDJ")) {
            // KDJ keeps at least 10 to 90 in view, widening only when values go past them.
            yMin = Math.min(yMin, 10f);
        }
        return yMin;
    }

    @Override
    protected float getYMaxOfLeftAxis() {
        float yMax = super.getYMaxOfLeftAxis();
        if (hasBarData()) {
            yMax = Math.max(getBarData().getYMax(YAxis.AxisDependency.LEFT), yMax);
        } else if (indexName.equals("RSI")) {
            yMax = 100;
        } else if (indexName.equals("KDJ")) {
            yMax = Math.max(yMax, 90f);
        }
        return yMax;
    }
    @Override
    protected void updateLeftAxis() {
        YAxis axisLeft = getAxisLeft();
        if (indexName.equals("MACD")) {
            // MACD gets two axis labels, every other index three.
            axisLeft.setLabelCount(2);
        } else {
            axisLeft.setLabelCount(3);
        }
        if (indexName.equals("VOLUME")) {
            // Volume starts at zero, with top space 10 and none at the bottom.
            axisLeft.setStartAtZero(true);
            axisLeft.setSpaceTop(10f);
            axisLeft.setSpaceBottom(0f);
            axisLeft.setValueFormatter(volumeValueFormatter);
        } else if (indexName.equals("KDJ") || indexName.equals("RSI")) {
            axisLeft.setStartAtZero(false);
            axisLeft.setSpaceTop(0f);
            axisLeft.setSpaceBottom(0f);
            axisLeft.setValueFormatter(percentValueFormatter);
        } else if (indexName.equals("MACD")) {
            axisLeft.setStartAtZero(false);
            axisLeft.setSpaceTop(10f);
            axisLeft.setSpaceBottom(10f);
            axisLeft.setValueFormatter(macdValueFormatter);
        } else {
            axisLeft.setStartAtZero(false);
            axisLeft.setSpaceTop(10f);
            axisLeft.setSpaceBottom(10f);
            axisLeft.setValueFormatter(defaultAxisFormatter);
        }

        if (indexName.equals("KDJ")) {
            // KDJ labels sit at 20 and 80; other indexes clear any custom label range left over
            // from an earlier KDJ selection.
            axisLeft.setCustomLabelMinMax(20f, 80f);
        } else {
            axisLeft.resetCustomLabelMinMax();
        }
    }
    @Override
    protected boolean isValidLineData(StockIndexLineData lineData, int index) {
        float value = lineData.data[index];
        // A point counts as valid unless its value is NaN.
        return !Float.isNaN(value);
    }

    private BarData buildBarData(int start, int end, StockIndexLine indexLine, List<StockQuoteData> stockQuoteDatas) {
        BarData barData = new BarData();
        barData.setDrawValues(false);
        // Without an index line, or with no lines, an empty BarData is returned, never null.
        if (null != indexLine) {
            List<StockIndexLineData> lines = indexLine.getLine(categoryId, stockLineType);
            if (null == lines || lines.isEmpty()) return barData;
            CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;
            for (StockIndexLineData lineData : lines) {
                if (lineData.barLine) {
                    ArrayList<BarEntry> values = new ArrayList<>();
                    float[] data = lineData.data;
                    int j = 0;
                    // end is clamped to the data length: with 50 values, start 40 and end 60, bars
                    // come from indexes 40 to 49 at x positions 0 to 9.
                    end = Math.min(end, data.length);
                    // start and end carry over from one bar line to the next
                    for (; start < end; start++, j++) {
                        BarEntry barEntry = new BarEntry(data[start], j);
                        if (indexName.equals("VOLUME")) {
                            // Only volume bars get a per-bar color from the matching quote.
                            setColorOfBarData(stockQuoteDatas, start, barEntry);
                        }
                        values.add(barEntry);
                    }

                    BarDataSet barDataSet = new BarDataSet(values, lineData.name);
                    barDataSet.setBarSpacePercent(40f);
                    barDataSet.setHighLightColor(CommonThemeConfig.themeConfig.kline.high_light_color);
                    barDataSet.setIncreaseColor(klineConfig.candle_increasing_color);
                    barDataSet.setDecreaseColor(klineConfig.candle_decreasing_color);
                    barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barData.addDataSet(barDataSet);
                }
            }
        }
        return barData;
    }

    private void setColorOfBarData(List<StockQuoteData> data, int i, BarEntry barEntry) {
        // Reads the quote at the same position as the bar value, so the quote list and the index
        // data must be aligned.
        StockQuoteData stockQuoteData = data.get(i);
        // A close equal to the open counts as rising.
        if (stockQuoteData.close >= stockQuoteData.open) {//涨
            barEntry.setColor(CommonThemeConfig.themeConfig.kline.candle_increasing_color);
        } else {
            barEntry.setColor(CommonThemeConfig.themeConfig.kline.candle_decreasing_color);
        }
    }
}
