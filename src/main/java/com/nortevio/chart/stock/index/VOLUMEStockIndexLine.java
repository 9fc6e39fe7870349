/*
 * Builds the volume indicator: a bar series of raw per-quote volume plus two simple moving
 * averages of volume. The averages' periods are the first two config values, which
 * VolumeIntStockIndexConfig sets to 5 and 10 by default. The full computeIndexData(List, String,
 * StockLineType) must run first, because it creates the three-entry indexData list that the ranged
 * overload only appends to. The ranged overloads seed each average with the volumes just before
 * the slice, so their values match those of a full recomputation.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交量指标
 */
public class VOLUMEStockIndexLine extends BaseStockIndexLine {
    // 成交量指标在索引
    private final static int VOLUME_INDEX = 0;

    // 成交量均线在索引
    private final static int MA5_INDEX = 1;
    private final static int MA10_INDEX = 2;

    // 默认线条颜色
    private final static int[] DEFAULT_LINE_COLORS = {
            Color.parseColor("#ff18cdf7"),
            Color.parseColor("#ff00ff00"),
            Color.parseColor("#ffff0000")
    };
    // 默认线条名称
    private final static String[] DEFAULT_LINE_NAMES = {
            "VOL", "MA5", "MA10"
    };

    public VOLUMEStockIndexLine() {
        super(VolumeIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> quoteData, int startIndex, int endIndex) {
        // Keeps only the first value of each series, the one for quote startIndex, so the range
        // must hold at least one quote; indexData is left unchanged.
        int[] indexValues = getIndexValues();
        float[] volumes = commonComputeIndexData(quoteData, startIndex, endIndex);
        float[] ma5 = computeIndexData(quoteData, indexValues[0], startIndex, endIndex);
        float[] ma10 = computeIndexData(quoteData, indexValues[1], startIndex, endIndex);

        latestQuotePrice = new float[DEFAULT_LINE_NAMES.length];
        latestQuotePrice[VOLUME_INDEX] = volumes[0];
        latestQuotePrice[MA5_INDEX] = ma5[0];
        latestQuotePrice[MA10_INDEX] = ma10[0];
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> quoteData, int startIndex, int endIndex) {
        // 计算指标各周期值
        int[] indexValues = getIndexValues();
        float[] volumes = commonComputeIndexData(quoteData, startIndex, endIndex);
        float[] ma5 = computeIndexData(quoteData, indexValues[0], startIndex, endIndex);
        float[] ma10 = computeIndexData(quoteData, indexValues[1], startIndex, endIndex);

        // 补充数据
        indexData.get(VOLUME_INDEX).addLatest(volumes);
        indexData.get(MA5_INDEX).addLatest(ma5);
        indexData.get(MA10_INDEX).addLatest(ma10);
    }

    private float[] commonComputeIndexData(List<StockQuoteData> quoteData, int startIndex, int endIndex){
        return pickAttribute(quoteData.subList(startIndex, endIndex), input -> input.volume);
    }

    /**
     * 计算指标数据
     */
    @Override
    public void computeIndexData(List<StockQuoteData> quoteData, String instrumentId, StockLineType stockLineType) {
        // Null or empty input returns early and keeps the previous indexData, categoryId and line
        // type.
        if (quoteData == null || quoteData.isEmpty()) {
            return;
        }

        // 计算指标各周期值
        int[] indexValues = getIndexValues();
        float[] volumes = pickAttribute(quoteData, input -> input.volume);
        float[] ma5 = computeIndexData(quoteData, indexValues[0]);
        float[] ma10 = computeIndexData(quoteData, indexValues[1]);

        // 按照数据项设置成集合
        List<StockIndexLineData> tmpIndexData = new ArrayList<>(DEFAULT_LINE_NAMES.length);
        // Only the volume series is flagged as a bar line; both averages draw as lines.
        tmpIndexData.add(new StockIndexLineData(DEFAULT_LINE_NAMES[VOLUME_INDEX], volumes,
                DEFAULT_LINE_COLORS[VOLUME_INDEX], true));
        tmpIndexData.add(new StockIndexLineData(DEFAULT_LINE_NAMES[MA5_INDEX], ma5, DEFAULT_LINE_COLORS[MA5_INDEX]));
        tmpIndexData.add(new StockIndexLineData(DEFAULT_LINE_NAMES[MA10_INDEX], ma10, DEFAULT_LINE_COLORS[MA10_INDEX]));

        // 装载数据
        this.categoryId = instrumentId;
        this.stockLineType = stockLineType;
        this.indexData = tmpIndexData;
    }

    /**
     * Returns one value per quote in [startIndex, endIndex). sum starts as the volumes of up to
     * indexParameter quotes before startIndex; each step then adds quote i and drops quote i -
     * indexParameter. E.g. with startIndex 10 and period 5, the seed covers quotes 5..9, and i =
     * 10 adds quote 10 and drops quote 5, so quotes 6..10 are averaged over 5.
     */
    public static float[] computeIndexData(List<StockQuoteData> quoteData, int indexParameter, int startIndex, int endIndex) {
        float[] indexData = new float[endIndex - startIndex];

        float sum = computeSumToIndex(quoteData, startIndex, indexParameter);
        for (int i = startIndex, resIndex = 0; i < endIndex; i++, resIndex++) {
            sum += quoteData.get(i).volume;

            // A quote gets NaN while fewer than indexParameter quotes exist up to and including
            // it, judged by its absolute index i, not by its position in the slice.
            if (i < indexParameter - 1) {
                indexData[resIndex] = Float.NaN;
            } else {
                int fixSumIndex = i - indexParameter;
                if (fixSumIndex >= 0) {
                    sum -= quoteData.get(fixSumIndex).volume;
                }
                indexData[resIndex] = sum / indexParameter;
            }
        }
        return indexData;
    }

    /**
     * Sums the up to indexParameter volumes just before index (none before index 0). The caller's
     * loop then drops the oldest of these as each new quote is added.
     */
    private static float computeSumToIndex(List<StockQuoteData> quoteData, int index, int indexParameter) {
        float sum;
        if (index == 0) {
            sum = 0;
        } else {
            int tempMin = Math.max(index - indexParameter, 0);
            sum = 0;
            for (int j = tempMin; j < index; j++) {
                sum += quoteData.get(j).volume;
            }
        }
        return sum;
    }

    /**
     * Rolling average over the whole list, with NaN for the first indexParameter - 1 entries; e.g.
     * volumes 1..6 with period 5 give NaN for indexes 0-3, then 15/5 = 3 and 20/5 = 4.
     */
    public static float[] computeIndexData(List<StockQuoteData> stockQuoteData, int indexParameter) {
        int dataSize = stockQuoteData.size();
        float[] avgVolumes = new float[dataSize];
        float sum = 0;
        for (int i = 0; i < dataSize; i++) {
            sum += stockQuoteData.get(i).volume;

            if (i < indexParameter - 1) {
                avgVolumes[i] = Float.NaN;
            } else {
                int fixSumIndex = i - indexParameter;
                if (fixSumIndex >= 0) {
                    sum -= stockQuoteData.get(fixSumIndex).volume;
                }
                avgVolumes[i] = sum / indexParameter;
            }
        }
        return avgVolumes;
    }

}
