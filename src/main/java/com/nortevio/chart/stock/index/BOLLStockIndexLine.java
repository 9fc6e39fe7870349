/*
 * Computes Bollinger-style bands. The middle line is the window value returned by
 * MAStockIndexLine, and the upper and lower lines add and subtract width times a deviation of the
 * closes around it. Settings come from the shared BollIntStockIndexConfig as {window, width}. The
 * full pass builds all three series and records the category and line type. The range passes share
 * commonComputeIndexData to append new bars or to produce one live-quote point, and each computeMD
 * overload serves one of these paths.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.util.StockIndexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BOLL（Bollinger Bands）布林线
 */
public class BOLLStockIndexLine extends BaseStockIndexLine {

    private static final int UP_INDEX = 0;
    private static final int MID_INDEX = 1;
    private static final int DOWN_INDEX = 2;
    private static final int[] LINE_COLORS = {
            Color.parseColor("#ff18cdf7"),
            Color.parseColor("#ffff5fe0"),
            Color.parseColor("#ffeaa720")};
    private static final String[] LINE_NAMES = {"UP", "MID", "DOWN"};

    public BOLLStockIndexLine() {
        super(BollIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> data, int from, int to) {
        List<float[]> resultList = commonComputeIndexData(data, from, to);
        latestQuotePrice = new float[LINE_NAMES.length];
        // Index 0 is the only bar in the live-quote range.
        latestQuotePrice[UP_INDEX] = resultList.get(UP_INDEX)[0];
        latestQuotePrice[MID_INDEX] = resultList.get(MID_INDEX)[0];
        latestQuotePrice[DOWN_INDEX] = resultList.get(DOWN_INDEX)[0];
    }

    @Override
    public void computeIndexData(List<StockQuoteData> data, String categoryId, StockLineType stockLineType) {
        if (data == null || data.isEmpty()) {
            return;
        }

        int[] indexValues = getIndexValues();
        // indexValues[0] is the window length and indexValues[1] the deviation multiplier, as in
        // the default {26, 2}.
        int standardDiff = indexValues[0];
        int size = data.size();
        // With fewer bars than the window, the method returns and keeps any earlier result along
        // with its category and line type.
        if (standardDiff > size) {
            return;
        }
        int width = indexValues[1];

        float[] ma = MAStockIndexLine.computeIndexData(data, standardDiff);
        float[] md = computeMD(data, ma, standardDiff);
        float[] up = new float[size];
        float[] mid = new float[size];
        float[] down = new float[size];
        // The first standardDiff - 1 entries have no full window and are NaN.
        StockIndexUtil.setNaN(up, 0, standardDiff - 1);
        StockIndexUtil.setNaN(mid, 0, standardDiff - 1);
        StockIndexUtil.setNaN(down, 0, standardDiff - 1);

        for (int index = standardDiff - 1; index < up.length; index++) {
            // Example: ma 10, md 0.5 and width 2 give up 11, mid 10 and down 9.
            up[index] = ma[index] + md[index] * width;
            mid[index] = ma[index];
            down[index] = ma[index] - md[index] * width;
        }

        List<StockIndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        result.add(new StockIndexLineData(LINE_NAMES[UP_INDEX], up, LINE_COLORS[UP_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[MID_INDEX], mid, LINE_COLORS[MID_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[DOWN_INDEX], down, LINE_COLORS[DOWN_INDEX]));

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexData = result;
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> data, int from, int to) {
        List<float[]> resultList = commonComputeIndexData(data, from, to);
        // The results go to the lines in the same order in which the full pass added them.
        indexData.get(UP_INDEX).addLatest(resultList.get(UP_INDEX));
        indexData.get(MID_INDEX).addLatest(resultList.get(MID_INDEX));
        indexData.get(DOWN_INDEX).addLatest(resultList.get(DOWN_INDEX));
    }

    /**
     * Same bands as the full pass, but only for bars from to to-1, with result index 0 holding bar
     * from. Bars before the first full window are NaN.
     */
    private List<float[]> commonComputeIndexData(List<StockQuoteData> data, int from, int to) {
        int[] indexValues = getIndexValues();
        int standardDiff = indexValues[0];
        int width = indexValues[1];
        float[] ma = MAStockIndexLine.computeIndexData(data, standardDiff, from, to);
        // ma and md are both indexed from 0 for bar from, and the loop below relies on that.
        float[] md = computeMD(data, ma, standardDiff, from, to);
        float[] up = new float[to - from];
        float[] mid = new float[to - from];
        float[] down = new float[to - from];
        for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
            if (index < standardDiff - 1) {
                up[resIndex] = Float.NaN;
                mid[resIndex] = Float.NaN;
                down[resIndex] = Float.NaN;
            } else {
                up[resIndex] = ma[resIndex] + md[resIndex] * width;
                mid[resIndex] = ma[resIndex];
                down[resIndex] = ma[resIndex] - md[resIndex] * width;
            }
        }
        List<float[]> resultList = new ArrayList<>(LINE_NAMES.length);
        resultList.add(UP_INDEX, up);
        resultList.add(MID_INDEX, mid);
        resultList.add(DOWN_INDEX, down);
        return resultList;
    }

    /**
     * For each bar with a full window, takes the square root of the mean squared distance of the
     * last indexParameter closes from that bar's ma value, dividing by the count rather than count
     * minus one. The window reaches back before from, so data must still hold those earlier bars.
     * Example: closes 9 and 11 around ma 10 with a window of 2 give sqrt((1 + 1) / 2) = 1.
     */
    private float[] computeMD(List<StockQuoteData> data, float[] ma, int indexParameter, int from, int to) {
        float[] md = new float[to - from];
        for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
            if (index < indexParameter - 1) {
                md[resIndex] = Float.NaN;
                continue;
            }

            float summary = 0;
            for (int j = index - indexParameter + 1; j <= index; j++) {
                // ma[resIndex] is the window value for bar index, not for bar j, so every close in
                // the window is measured against the same centre.
                float diff = data.get(j).close - ma[resIndex];
                summary += Math.pow(diff, 2);
            }

            md[resIndex] = (float) Math.sqrt(summary / indexParameter);
        }
        return md;
    }

    /**
     * Full-length version. Entries before the first full window stay 0, and the caller replaces
     * them with NaN.
     */
    private float[] computeMD(List<StockQuoteData> stockQuoteData, float[] ma, int indexParameter) {
        float[] md = new float[stockQuoteData.size()];
        // The loop starts at the first bar with a full window, so j never goes below 0.
        for (int index = indexParameter - 1; index < stockQuoteData.size(); index++) {
            float summary = 0;
            for (int j = index - indexParameter + 1; j <= index; j++) {
                float diff = stockQuoteData.get(j).close - ma[index];
                summary += Math.pow(diff, 2);
            }

            md[index] = (float) Math.sqrt(summary / indexParameter);
        }
        return md;
    }
}
