/*
 * Computes simple moving averages of the closing price, one line per configured window (defaults
 * 5, 10 and 20 from the shared MA config). The full pass builds every line for the whole list; the
 * incremental pass appends averages for [fromIndex, toIndex) to the existing lines, and the
 * quote-price pass keeps the value at fromIndex of each window in latestQuotePrice. No state
 * carries between calls: the range form rebuilds its starting sum from the closes just before
 * fromIndex, so the list must still hold those earlier quotes.
 */
package com.nortevio.chart.stock.index;

import android.graphics.Color;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.ArrayList;
import java.util.List;

public class MAStockIndexLine extends BaseStockIndexLine {
    private static final int[] LINE_COLORS = {
            Color.parseColor("#ff18cdf7"),
            Color.parseColor("#ffff5fe0"),
            Color.parseColor("#ffeaa720")
    };

    private static final String[] LINE_NAMES = {
            "MA1",
            "MA2",
            "MA3"
    };

    public MAStockIndexLine() {
        super(MaIntStockIndexConfig.getInstance());
    }

    @Override
    public void computeIndexData(List<StockQuoteData> datas, String categoryId, StockLineType stockLineType) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int[] indexValues = getIndexValues();
        List<StockIndexLineData> result = new ArrayList<>(LINE_NAMES.length);

        // One line per window; more than three windows would run past LINE_NAMES and LINE_COLORS.
        for (int i = 0; i < indexValues.length; i++) {
            float[] indexData = computeIndexData(datas, indexValues[i]);
            result.add(new StockIndexLineData(LINE_NAMES[i], indexData, LINE_COLORS[i]));
        }

        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexData = result;
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        int[] indexValues = getIndexValues();
        this.latestQuotePrice = new float[indexValues.length];

        for (int i = 0; i < indexValues.length; i++) {
            float[] indexData = computeIndexData(datas, indexValues[i], fromIndex, toIndex);
            if (this.latestQuotePrice == null) {
                break;
            }
            this.latestQuotePrice[i] = indexData[0];
        }
    }

    @Override
    protected void computeIndexData(List<StockQuoteData> datas, int fromIndex, int toIndex) {
        int[] indexValues = getIndexValues();

        for (int i = 0; i < indexValues.length; i++) {
            // Relies on indexData already holding one line per window, in the same order, from the
            // full pass.
            float[] latestData = computeIndexData(datas, indexValues[i], fromIndex, toIndex);
            this.indexData.get(i).addLatest(latestData);
        }
    }

    /**
     * 计算ma，返回范围[fromIndex, toIndex)
     */
    public static float[] computeIndexData(List<StockQuoteData> datas, int indexParameter, int fromIndex, int toIndex) {
        float[] indexData = new float[toIndex - fromIndex];

        // Starts from the sum of up to indexParameter closes before fromIndex; each step then adds
        // the new close and drops the one that left the window.
        float summary = computeSumToIndex(datas, fromIndex, indexParameter);

        for(int index = fromIndex, j = 0; index < toIndex; index++, j++) {
            summary += datas.get(index).close;
            if (index < indexParameter - 1) {
                indexData[j] = Float.NaN;
            } else {
                // Example with window 5 and fromIndex 10: the start sum covers closes 5 to 9,
                // adding close 10 gives six closes, and dropping close 5 leaves 6 to 10, divided
                // by 5.
                int fixSumIndex = index - indexParameter;
                if (fixSumIndex >= 0) {
                    summary -= datas.get(fixSumIndex).close;
                }
                indexData[j] = summary / indexParameter;
            }
        }

        return indexData;
    }

    /**
     * 计算index之前最多number个收盘价之和
     */
    private static float computeSumToIndex(List<StockQuoteData> datas, int index, int number) {
        float summary;
        if (index == 0) {
            summary = 0;
        } else {
            summary = 0;
            // Near the start of the list fewer than number closes are summed, since the start is
            // clamped at 0.
            int start = Math.max(index - number, 0);
            for (int j = start; j < index; j++) {
                StockQuoteData datum = datas.get(j);
                summary += datum.close;
            }
        }

        return summary;
    }

    /**
     * 根据参数获取平均值
     */
    public static float computeIndexData(int index, List<StockQuoteData> datas, int indexParameter) {
        // Needs index >= indexParameter - 1. The window is the indexParameter closes ending at index.
        if (index < indexParameter - 1) {
            return Float.NaN;
        }

        float summary = 0;
        // Example: index 9 with window 5 sums closes 5 to 9.
        for (int i = index - indexParameter + 1; i <= index; i++) {
            StockQuoteData stockQuoteData = datas.get(i);
            summary += stockQuoteData.close;
        }

        return summary / indexParameter;
    }

    /**
     * 根据参数获取MA线
     */
    public static float[] computeIndexData(List<StockQuoteData> datas, int indexParameter) {
        // Window 3 over closes 1, 2, 3, 4 gives NaN, NaN, 6 / 3 = 2, then (10 - 1) / 3 = 3.
        float[] line = new float[datas.size()];

        float summary = 0;
        for (int i = 0; i < datas.size(); i++) {
            StockQuoteData stockQuoteData = datas.get(i);
            summary += stockQuoteData.close;
            if (i < indexParameter - 1) {
                line[i] = Float.NaN;
            } else {
                int fixSumIndex = i - indexParameter;
                if (fixSumIndex >= 0) {
                    summary -= datas.get(fixSumIndex).close;
                }
                line[i] = summary / indexParameter;
            }
        }
        return line;
    }
}
