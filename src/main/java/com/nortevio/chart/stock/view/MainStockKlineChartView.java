/*
 * Draws the main candlestick K-line, with the current index's lines drawn over the candles. It
 * builds candles from the visible window of quotes, including the latest quote price, and builds
 * index lines for the same window so their x indices match. It also formats the left axis and the
 * crosshair label with the provider's decimal digits. Index labels are drawn after the chart only
 * once data has been set.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nortevio.chart.base.charts.CombinedChart;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.CandleData;
import com.nortevio.chart.base.data.CandleDataSet;
import com.nortevio.chart.base.data.CandleEntry;
import com.nortevio.chart.base.data.CombinedData;
import com.nortevio.chart.base.data.LineData;
import com.nortevio.chart.base.formatter.DefaultYAxisValueFormatter;
import com.nortevio.chart.base.utils.Utils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.index.StockIndexLine;
import com.nortevio.chart.stock.index.StockIndexLineData;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.renderer.StockHighLightLabelRenderer;
import com.nortevio.chart.stock.widget.StockKlineInfoView;
import com.nortevio.chart.stock.widget.StockKlineTopInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainStockKlineChartView extends BaseStockKlineChartView {

    // RZY
    private static final String X_VALUE_PATTERN_DK = "yyyy/MM/dd";
    // MK
    private static final String X_VALUE_PATTERN_MK = "yyyy/MM/dd HH:mm";
    /**
     * Starts with 0 digits; updateLeftAxis replaces it on every render with a copy using the
     * provider's decimal digits.
     */
    private DefaultYAxisValueFormatter leftAxisValueFormatter = new DefaultYAxisValueFormatter(0);
    /**
     * Created lazily on the first crosshair label draw and reused afterward.
     */
    private StockHighLightLabelRenderer labelRender;

    public MainStockKlineChartView(Context context) {
        super(context);
    }

    public MainStockKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStockKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setUpWhenSwitchIndex(String indexName) {
        super.setUpWhenSwitchIndex(indexName);
    }

    /**
     * Uses the quote list that includes the latest quote price, so the last candle shows the live
     * price. The candle data's x values become the combined data's x axis.
     */
    @Override
    protected CombinedData buildChartData(int startIndex, int endIndex) {
        List<StockQuoteData> stockQuoteData = getDataProvider().getQuoteDatasWithQuotePrice();
        CandleData candleData = buildCandleData(stockQuoteData, startIndex, endIndex);
        CombinedData combinedData = new CombinedData(candleData.getXVals());
        StockIndexLine stockIndexLine = StockIndexFactory.getIndexLine(indexName);
        LineData lineData = buildLineData(startIndex, endIndex, stockIndexLine, stockQuoteData);

        combinedData.setData(candleData);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * RZY line types show only the date. Other types show month, day and time without the year,
     * which is shorter than the axis pattern.
     */
    @Override
    public void drawHighlightLabel(Canvas c, CandleEntry e, float mOffsetX, float mOffsetY) {
        String updateTime;
        String pattern;
        if (StockLineType.isRZY(this.stockLineType)) {
            pattern = X_VALUE_PATTERN_DK;

        } else {
            pattern = "MM/dd HH:mm";
        }
        if (labelRender == null) {
            labelRender = new StockHighLightLabelRenderer(this, null);
        }
        int[] location = new int[2];
        this.getLocationInWindow(location);
        RectF contentBox = this.getContentRect();
        //绘制十字环轴数据
        updateTime = new SimpleDateFormat(pattern).format(e.getDateTime());
        int decDigits = getDataProvider().getDecimalDigits();
        // The price keeps the provider's decimal digits; with 2 digits the format is "%.02f", so
        // 12.3456 prints as "12.35".
        String priceStr = String.format("%.0" + decDigits + "f", e.getClose());
        labelRender.drawHighlightLabel(c, mOffsetX, mOffsetY, priceStr, updateTime, "", contentBox.bottom);
    }

    @Override
    protected void init() {
        // Candles are painted first and index lines over them.
        setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE});
        super.init();
        // The marker view gets the height from calculateLabelIndexHeight.
        setMarkerView(new StockKlineInfoView(this, calculateLabelIndexHeight()));
    }

    protected float calculateLabelIndexHeight() {
        // Gives the y position below one line of left-axis text: the top offset, a 10 px gap, then
        // the height of "A" in the axis font.
        float offsetTop = mViewPortHandler.offsetTop() + 10;    // 10 是距离上下两边的间隙
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTypeface(mAxisLeft.getTypeface());
        tempPaint.setTextSize(mAxisLeft.getTextSize());

        return offsetTop + Utils.calcTextHeight(tempPaint, "A");
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        // 在数据未设置的前提下onDraw时也跳过指标显示
        if (!mDataNotSet) {
            // Uses the same window that buildChartData used, so the label matches the lines on
            // screen.
            drawIndexLabel(canvas, startIndex, endIndex);
        }
    }

    @Override
    protected void updateLeftAxis() {
        YAxis yAxis = this.getAxisLeft();
        yAxis.setValueFormatter(leftAxisValueFormatter.withDigits(getDataProvider().getDecimalDigits()));
    }

    @Override
    protected boolean isValidLineData(StockIndexLineData stockIndexLineData, int i) {
        float v = stockIndexLineData.data[i];
        return !Float.isNaN(v) && v != 0;
    }

    private CandleData buildCandleData(List<StockQuoteData> stockQuoteDatas, int startIndex, int endIndex) {
        // Requires 0 <= startIndex <= endIndex <= size. Otherwise subList throws, and reRenderData
        // catches and logs it.
        List<StockQuoteData> subList = stockQuoteDatas.subList(startIndex, endIndex);
        List<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        List<String> xVals = new ArrayList<>();
        StockQuoteData stockQuoteData;
        for (int i = 0; i < subList.size(); i++) {
            stockQuoteData = subList.get(i);
            float shadowH = stockQuoteData.high;
            float shadowL = stockQuoteData.low;
            float open = stockQuoteData.open;
            float close = stockQuoteData.close;
            long dateTime = stockQuoteData.updateTime.getMillis();
            float volume = stockQuoteData.volume;
            float value = stockQuoteData.value;
            // The x index is relative to the window, matching the j index used for the index
            // lines.
            yVals1.add(new CandleEntry(i, shadowH, shadowL, open, close, dateTime, stockQuoteData, volume, value));

            if (StockLineType.isRZY(this.stockLineType)) {
                // Only the first and last candles get axis text, and the rest get empty strings.
                // For a 60-bar window, only xVals[0] and xVals[59] carry dates.
                if ((i == 0) || (i == subList.size() - 1)) {
                    xVals.add(stockQuoteData.updateTime.toString(X_VALUE_PATTERN_DK));
                } else {
                    xVals.add("");
                }
            } else {
                if ((i == 0) || (i == subList.size() - 1)) {
                    xVals.add(stockQuoteData.updateTime.toString(X_VALUE_PATTERN_MK));
                } else {
                    xVals.add("");
                }
            }
        }
        CandleDataSet set1 = buildCandleDataSetFromEntries(yVals1);
        CandleData data = new CandleData(xVals, set1);
        data.setHighlightEnabled(true); // 显示十字轴
        return data;
    }

    private CandleDataSet buildCandleDataSetFromEntries(List<CandleEntry> yVals1) {
        // Candle, shadow and highlight colors come from the shared theme config. Rising and
        // falling candles are both drawn filled.
        CommonThemeConfig.Kline kline = CommonThemeConfig.themeConfig.kline;
        CandleDataSet set1 = new CandleDataSet(yVals1, "CandleData");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowWidth(1);
        set1.setDecreasingColor(kline.candle_decreasing_color);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(kline.candle_increasing_color);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setHighLightColor(kline.high_light_color);
        set1.setImmobileColor(kline.candle_immobile_color);
        return set1;
    }


    public StockLineType getLineType() {
        return this.stockLineType;
    }

    /**
     * Set through bindKlineTopView and returned by getKlineTopInfoView; this class does nothing
     * else with it.
     */
    public StockKlineTopInfoView klineTopInfoView = null;

    public void bindKlineTopView(StockKlineTopInfoView stockKlineTopInfoView) {
        this.klineTopInfoView = stockKlineTopInfoView;
    }

    public StockKlineTopInfoView getKlineTopInfoView() {
        return this.klineTopInfoView;
    }

}
