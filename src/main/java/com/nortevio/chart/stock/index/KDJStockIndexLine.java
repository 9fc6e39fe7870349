/*
 * Computes the K, D and J lines from the RSV of each bar over an n-bar high/low window, with n, m1
 * and m2 taken from the shared KdjIntStockIndexConfig. K and D are smoothed with computeSMA, each
 * step mixing the new value with the previous one, so every bar depends on the bar before it. The
 * full pass seeds the first two bars with 50 and stores the last K and D in lastK and lastD. The
 * range passes start from those fields, either to append bars or to compute one live-quote point.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 计算公式：
 * RSV=（收盘价- n日内最低价）÷（n日内最高价－n日内最低价）×100
 * K = 2/3前一日K值+1/3当日RSV
 * D = 2/3前一日D值+1/3当日K值
 * J = 3K -2D
 * </pre>
 */
public class KDJStockIndexLine extends BaseStockIndexLine {

    private static final int K_INDEX = 0;
    private static final int D_INDEX = 1;
    private static final int J_INDEX = 2;
    private static final String[] LINE_NAMES = {"K", "D", "J"};
    private static final int[] LINE_COLORS = {
            Color.parseColor("#ff18cdf7"),
            Color.parseColor("#ffff5fe0"),
            Color.parseColor("#ffeaa720")};
    /**
     * Only the full and append passes set these fields; the live-quote pass leaves them alone, so
     * repeated quote updates all start from the last stored bar. They are NaN until a full pass
     * has run.
     */
    private float lastK = Float.NaN;
    private float lastD = Float.NaN;

    public KDJStockIndexLine() {
        super(KdjIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> data, int from, int to) {
        List<float[]> resultList = commonComputeIndexData(data, from, to);
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[K_INDEX] = resultList.get(K_INDEX)[0];
        latestQuotePrice[D_INDEX] = resultList.get(D_INDEX)[0];
        latestQuotePrice[J_INDEX] = resultList.get(J_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> data, int from, int to) {
        List<float[]> resultList = commonComputeIndexData(data, from, to);
        float[] k = resultList.get(K_INDEX);
        float[] d = resultList.get(D_INDEX);
        float[] j = resultList.get(J_INDEX);
        indexData.get(K_INDEX).addLatest(k);
        indexData.get(D_INDEX).addLatest(d);
        indexData.get(J_INDEX).addLatest(j);
        // Saved so that the next append starts from the newest stored bar.
        lastK = k[k.length-1];
        lastD = d[d.length-1];
    }


    private List<float[]> commonComputeIndexData(List<StockQuoteData> data, int from, int to) {
        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int m1 = indexValues[1];
        int m2 = indexValues[2];
        float[] rsv = new float[to - from];
        float[] k = new float[to - from];
        float[] d = new float[to - from];
        float[] j = new float[to - from];

        for (int i = from, resIndex = 0; i < to; i++, resIndex++) {
            // Bars 0 and 1 are seeded with 50, so a range that starts that early matches the full
            // pass.
            if (i < 2) {
                rsv[resIndex] = 50;
                k[resIndex] = 50;
                d[resIndex] = 50;
                j[resIndex] = 50;
            }

            if (i >= 1) {
                // Bars below n - 1 still get 50 from computeRSV.
                rsv[resIndex] = computeRSV(data, i, n);
            }

            float preK;
            float preD;
            // The first bar of the range takes its previous K and D from lastK and lastD, so the
            // range must begin right after the bar that produced them.
            if (i == from) {
                preK = lastK;
                preD = lastD;
            } else {
                preK = k[resIndex - 1];
                preD = d[resIndex - 1];
            }

            if (i == 1) {
                // At bar 1 the previous K is the seed 50, the same value as rsv[0] in the full
                // pass.
                k[resIndex] = computeSMA(rsv[resIndex], 50, m1);
            } else if (i > 1) {
                k[resIndex] = computeSMA(rsv[resIndex], preK, m1);
            }

            if (i == 2) {
                // At bar 2, D starts from the previous K instead of a previous D.
                d[resIndex] = computeSMA(k[resIndex], preK, m2);
            } else if (i > 2) {
                d[resIndex] = computeSMA(k[resIndex], preD, m2);
            }

            if (i >= 2) {
                // Example: K 60 and D 55 give J = 180 - 110 = 70.
                j[resIndex] = 3 * k[resIndex] - 2 * d[resIndex];
            }
        }
        List<float[]> resultList = new ArrayList<>(LINE_NAMES.length);
        resultList.add(K_INDEX, k);
        resultList.add(D_INDEX, d);
        resultList.add(J_INDEX, j);
        return resultList;
    }

    @Override
    public void computeIndexData(List<StockQuoteData> data, String categoryId, StockLineType stockLineType) {

        boolean isEmptyData = data == null || data.isEmpty();
        if (isEmptyData) {
            return;
        }

        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int m1 = indexValues[1];
        int m2 = indexValues[2];
        int size = data.size();
        float[] rsv = new float[size];
        float[] k = new float[size];
        float[] d = new float[size];
        float[] j = new float[size];
        // The i < size bound handles data with a single bar.
        for (int i = 0; i < 2 && i < size; i++) {
            rsv[i] = 50;
            k[i] = 50;
            d[i] = 50;
            j[i] = 50;
        }

        for (int i = 1; i < size; i++) {
            rsv[i] = computeRSV(data, i, n);

            if (i == 1) {
                k[i] = computeSMA(rsv[i], rsv[i - 1], m1);
            } else if (i > 1) {
                k[i] = computeSMA(rsv[i], k[i - 1], m1);
            }

            if (i == 2) {
                d[i] = computeSMA(k[i], k[i - 1], m2);
            } else if (i > 2) {
                d[i] = computeSMA(k[i], d[i - 1], m2);
            }

            if (i >= 2) {
                j[i] = 3 * k[i] - 2 * d[i];
            }
        }

        List<StockIndexLineData> result = new ArrayList<>(indexValues.length);
        result.add(new StockIndexLineData(LINE_NAMES[K_INDEX], k, LINE_COLORS[K_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[D_INDEX], d, LINE_COLORS[D_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[J_INDEX], j, LINE_COLORS[J_INDEX]));

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexData = result;
        // The last bar's K and D seed the next range pass.
        lastK = k[k.length - 1];
        lastD = d[d.length - 1];
    }

    /**
     * Example: x 80, y 50 and n 3 give (80 + 2 * 50) / 3 = 60.
     */
    private float computeSMA(float x, float y, float n) {
        return (x + (n - 1) * y) / n;
    }

    /**
     * RSV over the n bars ending at index. It returns 50 when fewer than n bars end at index, and
     * also when high equals low, which avoids dividing by zero. A close of 12 with low 10 and high 15 gives 40.
     */
    private float computeRSV(List<StockQuoteData> data, int index, int n) {
        if (index < n - 1) {
            return 50;
        }
        float highPrice = data.get(index).high;
        float lowPrice = data.get(index).low;
        // Starts from bar index itself and scans the n - 1 bars before it.
        for (int i = index - n + 1; i < index; i++) {
            highPrice = Math.max(data.get(i).high, highPrice);
            lowPrice = Math.min(data.get(i).low, lowPrice);
        }

        return highPrice == lowPrice ? 50 : (data.get(index).close - lowPrice) / (highPrice - lowPrice) * 100;
    }
}
