/*
 * Computes MACD from closing prices: two EMAs of the close (periods n and m) give DIF as their
 * difference, DEA is an EMA of DIF over p, and the bar value is twice DIF minus DEA. The full pass
 * builds all three lines for a quote list and caches the last ax, bx and DEA values. The
 * incremental pass over [fromIndex, toIndex) resumes each EMA from that cache, appends the results
 * and moves the cache forward. The quote-price pass runs the same range maths but leaves the cache
 * untouched.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.util.StockFunctional;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class MACDStockIndexLine extends BaseStockIndexLine {
    /**
     * 快线索引
     */
    private static final int DIF_INDEX = 0;

    /**
     * 慢线索引
     */
    private static final int DEA_INDEX = 1;

    /**
     * MACD柱线索引
     */
    private static final int MACD_INDEX = 2;

    /**
     * 折线颜色
     */
    private static final int[] LINE_COLORS = {
            Color.parseColor("#ff18cdf7"),
            Color.parseColor("#ffff5fe0"),
            Color.parseColor("#ffeaa720")
    };

    /**
     * 折线名称
     */
    private static final String[] LINE_NAMES = {
            "DIF",
            "DEA",
            "MACD"
    };

    /**
     * 保存上一个计算过的ax (ax = ema(di, n)
     * 注：第一次计算的时候默认为i == 0
     */
    private float lastAX = Float.NaN;

    /**
     * 保存上一个计算过的bx (bx = ema(di, m)
     * 注：第一次计算的时候默认为i == 0
     */
    private float lastBX = Float.NaN;

    /**
     * 保存上一个计算过的dea (dea = ema(dif, p)
     * 注：第一次计算的时候默认为i == 0
     */
    private float lastDEA = Float.NaN;

    /**
     * 构造MACDStockIndexLine
     */
    public MACDStockIndexLine() {
        super(MacdIntStockIndexConfig.getInstance());
    }

    /**
     * Fills latestQuotePrice with the value at fromIndex of DIF, DEA and MACD; passing false keeps
     * the cached EMAs, so repeated calls for the same bar each restart from the last committed bar
     * instead of compounding on each other.
     */
    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        List<float[]> datasResult = commonComputeIndexData(datas, fromIndex, toIndex, false);
        this.latestQuotePrice = new float[LINE_NAMES.length];
        this.latestQuotePrice[DIF_INDEX] = datasResult.get(DIF_INDEX)[0];
        this.latestQuotePrice[DEA_INDEX] = datasResult.get(DEA_INDEX)[0];
        this.latestQuotePrice[MACD_INDEX] = datasResult.get(MACD_INDEX)[0];
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        // Passing true moves the EMA cache to the end of this range so the next call continues
        // from here; relies on indexData already holding the three lines from the full pass, in
        // the same order.
        List<float[]> datasResult = commonComputeIndexData(datas, fromIndex, toIndex, true);
        this.indexData.get(DIF_INDEX).addLatest(datasResult.get(DIF_INDEX));
        this.indexData.get(DEA_INDEX).addLatest(datasResult.get(DEA_INDEX));
        this.indexData.get(MACD_INDEX).addLatest(datasResult.get(MACD_INDEX));
    }

    /**
     * 公共计算[fromIndex, toIndex)范围的MACD，fromNewInfo决定是否缓存最后计算的ax、bx、dea
     */
    private List<float[]> commonComputeIndexData(List<StockQuoteData> datas, int fromIndex, int toIndex, boolean fromNewInfo) {
        int[] indexValues = getIndexValues();
        float[] di = pickAttribute(datas, fromIndex, toIndex, new Function<StockQuoteData, Float>() {
            @Override
            public Float apply(StockQuoteData input) {
                return input.close;
            }
        });

        // indexValues needs at least three periods: n and m for the two close EMAs and p for the
        // DEA; the shared MACD config defaults to 12, 26 and 9.
        int n = indexValues[0];
        int m = indexValues[1];
        int p = indexValues[2];

        // Each EMA starts from its own cached value at fromIndex; with the cache still NaN and
        // fromIndex above zero, the whole range comes out NaN because each step builds on the one
        // before.
        float[] ax = computeEMA(di, n, fromIndex, toIndex, this.lastAX);
        float[] bx = computeEMA(di, m, fromIndex, toIndex, this.lastBX);
        float[] dif = transform(ax, bx, new StockFunctional<Float, Float, Float>() {
            @Override
            public Float apply(Float input1, Float input2) {
                return input1 - input2;
            }
        });
        float[] dea = computeEMA(dif, p, fromIndex, toIndex, this.lastDEA);
        float[] macd = transform(dif, dea, new StockFunctional<Float, Float, Float>() {
            @Override
            public Float apply(Float dif, Float dea) {
                // Example: DIF 0.5 and DEA 0.3 give (0.5 - 0.3) * 2 = 0.4.
                return (dif - dea) * 2;
            }
        });

        List<float[]> result = new ArrayList<>(LINE_NAMES.length);
        // Adding at positions 0, 1, 2 in this order matches the index constants; add(index, value)
        // past the list's current size would throw.
        result.add(DIF_INDEX, dif);
        result.add(DEA_INDEX, dea);
        result.add(MACD_INDEX, macd);

        if (fromNewInfo) {
            // The cache takes the last element of the range, so the range must hold at least one
            // quote; with toIndex equal to fromIndex the index is -1 and the access throws.
            int lastIndex = ax.length - 1;
            this.lastAX = ax[lastIndex];
            this.lastBX = bx[lastIndex];
            this.lastDEA = dea[lastIndex];
        }

        return result;
    }

    private float[] pickAttribute(List<StockQuoteData> datas, int fromIndex, int toIndex, Function<StockQuoteData, Float> function) {
        float[] result = new float[toIndex - fromIndex];

        for (int i = fromIndex, j = 0; i < toIndex; i++, j++) {
            result[j] = function.apply(datas.get(i));
        }

        return result;
    }

    /**
     * Range form of the EMA: xs is already sliced to [fromIndex, toIndex), so j indexes xs and the
     * result while i keeps the absolute position.
     */
    private float[] computeEMA(float[] xs, int n, int fromIndex, int toIndex, float lastEma) {
        float[] resultEma = new float[toIndex - fromIndex];

        float multiplier = getMultiplier(n);
        for(int i = fromIndex, j = 0; i < toIndex; i++, j++) {
            float ema;
            // At absolute index 0 there is no earlier value, so the EMA is seeded with the input
            // itself.
            if (i == 0) {
                ema = xs[j];
            } else {
                float preEma;
                // At the start of a later range the previous EMA is the cached value from the last
                // committing pass.
                if (i ==  fromIndex) {
                    preEma = lastEma;
                } else {
                    preEma = resultEma[j - 1];
                }
                // Example with n = 12 (multiplier 2/13): previous EMA 10 and input 11.3 give (11.3
                // - 10) * 2/13 + 10 = 10.2.
                ema = (xs[j] - preEma) * multiplier + preEma;
            }

            resultEma[j] = ema;
        }

        return resultEma;
    }

    private float getMultiplier(int n) {
        // EMA smoothing factor 2 / (n + 1); n = 26 gives 2/27, about 0.074.
        return 2f / (n + 1);
    }

    /**
     * Full pass: recomputes all three lines over the whole list and replaces indexData; a null or
     * empty list returns early and leaves every field as it was.
     */
    @Override
    public void computeIndexData(List<StockQuoteData> datas, String categoryId, StockLineType stockLineType) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int[] indexValues = getIndexValues();
        float[] di = pickAttribute(datas, new Function<StockQuoteData, Float>() {
            @Override
            public Float apply(StockQuoteData input) {
                return input.close;
            }
        });

        int n = indexValues[0];
        int m = indexValues[1];
        int p = indexValues[2];

        float[] ax = computeEMA(di, n);
        float[] bx = computeEMA(di, m);
        float[] dif = transform(ax, bx, new StockFunctional<Float, Float, Float>() {
            @Override
            public Float apply(Float input1, Float input2) {
                return input1 - input2;
            }
        });
        float[] dea = computeEMA(dif, p);
        float[] macd = transform(dif, dea, new StockFunctional<Float, Float, Float>() {
            @Override
            public Float apply(Float dif, Float dea) {
                return (dif - dea) * 2;
            }
        });

        List<StockIndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        result.add(new StockIndexLineData(LINE_NAMES[DIF_INDEX], dif, LINE_COLORS[DIF_INDEX]));
        result.add(new StockIndexLineData(LINE_NAMES[DEA_INDEX], dea, LINE_COLORS[DEA_INDEX]));
        // Only the MACD line passes the extra true argument to StockIndexLineData.
        result.add(new StockIndexLineData(LINE_NAMES[MACD_INDEX], macd, LINE_COLORS[MACD_INDEX], true));

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;

        // Seeding the cache from the final quote lets incremental calls for later quotes resume
        // without recomputing history.
        int lastIndex = ax.length - 1;
        this.lastAX = ax[lastIndex];
        this.lastBX = bx[lastIndex];
        this.lastDEA = dea[lastIndex];

        this.indexData = result;
    }

    /**
     * Pairs elements by position; the result has xs1's length, so xs2 must be at least as long.
     */
    private float[] transform(float[] xs1, float[] xs2, StockFunctional<Float, Float, Float> functional) {
        float[] result = new float[xs1.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = functional.apply(xs1[i], xs2[i]);
        }

        return result;
    }

    private float[] computeEMA(float[] xs, int n) {
        float[] resultEma = new float[xs.length];

        float multiplier = getMultiplier(n);
        for(int i = 0; i < resultEma.length; i++) {
            float ema;
            if (i == 0) {
                ema = xs[i];
            } else {
                float preEma = resultEma[i - 1];
                ema = (xs[i] - preEma) * multiplier + preEma;
            }

            resultEma[i] = ema;
        }

        return resultEma;
    }
}
