/*
 * Computes the BIAS line: how far each bar's close sits from the n-bar value returned by
 * MAStockIndexLine, as a percentage of that value, with n taken from the shared
 * BiasIntStockIndexConfig. The full pass builds the whole series and records the category and line
 * type it belongs to. The range passes run commonComputeIndexData, either to append bars after the
 * stored ones or to compute one live-quote value.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.util.StockIndexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BIAS 乖离率（Bias Ratio）
 */
public class BIASStockIndexLine extends BaseStockIndexLine {

    private static final int BIAS_INDEX = 0;
    private static final int[] LINE_COLORS = {Color.parseColor("#ff18cdf7")};
    private static final String[] LINE_NAMES = {"BIAS"};

    public BIASStockIndexLine() {
        super(BiasIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> data, int from, int to) {
        float[] values = commonComputeIndexData(data, from, to);
        latestQuotePrice = new float[LINE_NAMES.length];
        // The live-quote range covers only the last bar, so values[0] is that bar's BIAS.
        latestQuotePrice[BIAS_INDEX] = values[0];
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> data, int from, int to) {
        float[] values = commonComputeIndexData(data, from, to);
        // Appends the new values to the single BIAS line.
        indexData.get(BIAS_INDEX).addLatest(values);
    }

    /**
     * Computes BIAS for bars from (inclusive) to to (exclusive), with result index 0 holding bar
     * from. Bars before the first full n-bar window get NaN.
     */
    private float[] commonComputeIndexData(List<StockQuoteData> data, int from, int to) {
        int n = getIndexValues()[0];
        // cn is indexed like bias, with slot 0 holding bar from.
        float[] cn = MAStockIndexLine.computeIndexData(data, n, from, to);
        float[] bias = new float[to - from];
        for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
            if (index < n - 1) {
                bias[resIndex] = Float.NaN;
            } else {
                float c = data.get(index).close;
                // Example: a close of 10.5 against a window value of 10 gives (10.5 - 10) / 10 *
                // 100 = 5.
                bias[resIndex] = (c - cn[resIndex]) / cn[resIndex] * 100;
            }
        }
        return bias;
    }

    @Override
    public void computeIndexData(List<StockQuoteData> data, String categoryId, StockLineType stockLineType) {
        if (data == null || data.isEmpty()) {
            return;
        }

        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int size = data.size();
        // With too few bars the method returns without touching indexData, categoryId or
        // stockLineType, so isComputed keeps answering for the previous pass.
        if (size < n) {
            return;
        }
        float[] cn = MAStockIndexLine.computeIndexData(data, n);
        float[] bias = new float[size];
        // The first n - 1 entries have no full window and stay NaN.
        StockIndexUtil.setNaN(bias, 0, n - 1);
        for (int index = n - 1; index < size; index++) {
            bias[index] = (data.get(index).close - cn[index]) / cn[index] * 100;
        }

        List<StockIndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        result.add(new StockIndexLineData(LINE_NAMES[BIAS_INDEX], bias, LINE_COLORS[BIAS_INDEX]));

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexData = result;
    }
}
