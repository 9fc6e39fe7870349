/*
 * Computes two RSI lines (periods n and m, defaults 6 and 12) from close-to-close gains and
 * losses. Each call derives up and down moves for the whole list, seeds a period's averages at
 * index n with the plain mean of the first n moves, then smooths them as ((n - 1) * previous +
 * current) / n; RSI is the up average's share of both, in percent. The LastAvg holders carry the
 * last smoothed averages per period: full and incremental passes write them, while the quote-price
 * pass only reads them.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

public class RSIStockIndexLine extends BaseStockIndexLine {
    /*对应RSI6的索引*/
    private static final int RSI_6_INDEX = 0;
    /*对应RSI12的索引*/
    private static final int RSI_12_INDEX = 1;

    private LastAvg lastUpAvg12 = new LastAvg();
    private LastAvg lastDownAvg12 = new LastAvg();

    private LastAvg lastUpAvg6 = new LastAvg();
    private LastAvg lastDownAvg6 = new LastAvg();

    /**
     * 折线颜色
     */
    private static final int[] LINE_COLORS = {
            Color.parseColor("#ffff5fe0"),
            Color.parseColor("#ff18cdf7")
    };

    /**
     * 折线名称
     */
    private static final String[] LINE_NAMES = {
            "RSI1",
            "RSI2"
    };

    public RSIStockIndexLine() {
        super(RsiIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        List<float[]> datasResult = commonComputeIndexData(datas, fromIndex, toIndex, false);
        this.latestQuotePrice = new float[LINE_NAMES.length];
        this.latestQuotePrice[RSI_6_INDEX] = datasResult.get(RSI_6_INDEX)[0];
        this.latestQuotePrice[RSI_12_INDEX] = datasResult.get(RSI_12_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        List<float[]> result = commonComputeIndexData(datas, fromIndex, toIndex, true);
        this.indexData.get(RSI_6_INDEX).addLatest(result.get(RSI_6_INDEX));
        this.indexData.get(RSI_12_INDEX).addLatest(result.get(RSI_12_INDEX));
    }

    private List<float[]> commonComputeIndexData(List<StockQuoteData> datas, int fromIndex, int toIndex, boolean fromNewInfo) {
        int[] indexValues = getIndexValues();

        int n = indexValues[0];
        int m = indexValues[1];
        // Moves are computed over the whole list, not just the range, because the smoothing reads
        // up[i] and down[i] at absolute positions.
        float[] up = new float[datas.size()];
        float[] down = new float[datas.size()];
        computeUpDown(up, down, datas);
        float[] rsi12 = computeRSI(m, up, down, fromIndex, toIndex, this.lastUpAvg12, this.lastDownAvg12, fromNewInfo);
        float[] rsi6 = computeRSI(n, up, down, fromIndex, toIndex, this.lastUpAvg6, this.lastDownAvg6, fromNewInfo);

        List<float[]> result = new ArrayList<>(LINE_NAMES.length);
        // Position 0 must be filled before position 1, matching RSI_6_INDEX and RSI_12_INDEX.
        result.add(RSI_6_INDEX, rsi6);
        result.add(RSI_12_INDEX, rsi12);

        return result;
    }

    /**
     * Range form: i is the absolute position, j the position in the returned arrays.
     */
    private float[] computeRSI(int n, float[] up, float[] down, int fromIndex, int toIndex, LastAvg lastUpAvge, LastAvg lastDownAvge, boolean fromNewInfo) {
        float[] upAvg = new float[toIndex - fromIndex];
        float[] downAvg = new float[toIndex - fromIndex];
        float[] rsi = new float[toIndex - fromIndex];

        for (int i = fromIndex, j = 0; i < toIndex; i++, j++) {
            if (i < n) {
                upAvg[j] = Float.NaN;
                downAvg[j] = Float.NaN;
                rsi[j] = Float.NaN;
            } else {
                if (i == n) {
                    // With n = 6 this averages up[1] to up[6], the first six moves; index 0 has no
                    // move.
                    upAvg[j] = computeAvg(up, 1, n + 1, n);
                    downAvg[j] = computeAvg(down, 1, n + 1, n);
                }

                if (i >= n + 1) {
                    float preUpAvg;
                    float preDownAvg;
                    // At the first index of a later range the previous averages come from the
                    // holders written by the last committing pass.
                    if (i == fromIndex && fromIndex > n) {
                        preUpAvg = lastUpAvge.value;
                        preDownAvg = lastDownAvge.value;
                    } else {
                        preUpAvg = upAvg[j - 1];
                        preDownAvg = downAvg[j - 1];
                    }
                    upAvg[j] =  ((n - 1) * preUpAvg + up[i]) / n;
                    downAvg[j] = ((n - 1) * preDownAvg + down[i]) / n;
                }

                if (i >= n) {
                    // Example: up average 0.3 and down average 0.1 give 0.3 * 100 / 0.4 = 75; when
                    // both are zero the result is NaN from 0 / 0.
                    rsi[j] = upAvg[j] * 100 / (upAvg[j] + downAvg[j]);
                }
            }
        }

        if (fromNewInfo) {
            // Caching takes the last element, so the range must hold at least one quote; an empty
            // range indexes -1 and throws.
            int lastAvgIndex = upAvg.length - 1;
            lastUpAvge.value = upAvg[lastAvgIndex];
            lastDownAvge.value = downAvg[lastAvgIndex];
        }
        return rsi;
    }

    @Override
    public void computeIndexData(List<StockQuoteData> datas, String categoryId, StockLineType stockLineType) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int[] indexValues = getIndexValues();
        int len = datas.size();
        int n = indexValues[0];
        int m = indexValues[1];

        // The seed at index max(m, n) must exist, so with the defaults at least 13 quotes are
        // needed; shorter lists keep the previous lines.
        if (len <= Math.max(m, n)) {
            return;
        }

        float[] up = new float[len];
        float[] down = new float[len];

        computeUpDown(up, down, datas);
        float[] rsi12 = computeRSI(m, up, down, this.lastUpAvg12, this.lastDownAvg12);
        float[] rsi6 = computeRSI(n, up, down, this.lastUpAvg6, this.lastDownAvg6);
        List<StockIndexLineData> result = new ArrayList<>();
        result.add(new StockIndexLineData(LINE_NAMES[RSI_6_INDEX], rsi6, LINE_COLORS[RSI_6_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[RSI_12_INDEX], rsi12, LINE_COLORS[RSI_12_INDEX]));

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexData = result;
    }

    private void computeUpDown(float[] up, float[] down, List<StockQuoteData> datas) {
        float c, pc;
        for(int i = 0, size = datas.size(); i < size; i++) {
            if (i == 0) {
                up[i] = Float.NaN;
                down[i] = Float.NaN;
            } else {
                c = datas.get(i).close;
                pc = datas.get(i - 1).close;
                // Example: close 10 then 10.4 gives up 0.4 and down 0; index 0 has no previous
                // close and stays NaN.
                up[i] = Math.max(c - pc, 0);
                down[i] = Math.max(pc - c, 0);
            }
        }
    }

    private float[] computeRSI(int n, float[] up, float[] down, LastAvg lastUpAvge, LastAvg lastDownAvge) {
        float[] upAvg = new float[up.length];
        float[] downAvg = new float[up.length];
        float[] rsi = new float[up.length];

        for (int i = 0; i < rsi.length; i++) {
            if (i < n) {
                upAvg[i] = Float.NaN;
                downAvg[i] = Float.NaN;
                rsi[i] = Float.NaN;
            } else {
                if (i == n) {
                    upAvg[i] = computeAvg(up, 1, n + 1, n);
                    downAvg[i] = computeAvg(down, 1, n + 1, n);
                }

                if (i >= n + 1) {
                    upAvg[i] =  (upAvg[i - 1] * (n - 1) + up[i]) / n;
                    downAvg[i] = (downAvg[i - 1] * (n - 1) + down[i]) / n;
                }

                if (i >= n) {
                    rsi[i] = upAvg[i] * 100 / (upAvg[i] + downAvg[i]);
                }
            }
        }

        // The holders take the averages at the final quote so incremental calls resume from there.
        int lastAvgIndex = upAvg.length - 1;
        lastUpAvge.value = upAvg[lastAvgIndex];
        lastDownAvge.value = downAvg[lastAvgIndex];

        return rsi;
    }

    private float computeAvg(float[] xs, int fromIndex, int toIndex, int n) {
        float sum = 0;
        for (int i = fromIndex; i < toIndex; i++) {
            // NaN entries add nothing, but the sum is still divided by n.
            sum += Float.isNaN(xs[i]) ? 0 : xs[i];
        }

        return sum / n;
    }

    /**
     * 最后计算平均值
     */
    class LastAvg {
        /**
         * A mutable holder, so computeRSI can update the caller's field through its parameter; NaN
         * until a committing pass stores a value.
         */
        public float value = Float.NaN;
    }
}
