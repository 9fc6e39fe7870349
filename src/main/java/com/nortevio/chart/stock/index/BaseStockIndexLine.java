/*
 * Holds one indicator's computed lines for a single category and line type, plus an optional extra
 * point per line for the live quote. A subclass's full computeIndexData fills indexData,
 * categoryId and stockLineType. After that, updateLatest appends bars beyond the stored length,
 * updateLatestQuotePrice recomputes only the last bar into latestQuotePrice, and getLine returns
 * copies with that point appended. clear drops both results.
 */
package com.nortevio.chart.stock.index;

import android.text.TextUtils;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseStockIndexLine implements StockIndexLine {
    /**
     * Holds one entry per drawn line in the subclass's order; the length of entry 0 is the count
     * of bars already computed.
     */
    protected List<StockIndexLineData> indexData;
    /**
     * Holds one value per line, in indexData order, or null when no live point is held.
     */
    protected float[] latestQuotePrice;
    protected String categoryId;
    protected StockLineType stockLineType;
    protected StockIndexConfig indexConfig;

    public BaseStockIndexLine(StockIndexConfig indexConfig) {
        this.indexConfig = indexConfig;
    }

    @Override
    public final List<StockIndexLineData> getLine(String categoryId, StockLineType stockLineType) {
        if (!isComputed(categoryId, stockLineType)) {
            return null;
        }

        List<StockIndexLineData> ret = new ArrayList<>();
        float[] latestQuotePrice = copyLatestQuotePrice();
        List<StockIndexLineData> indexData = Lists.newArrayList(this.indexData);
        for (int i = 0, size = indexData.size(); i < size; i++) {
            StockIndexLineData lineData = indexData.get(i);
            StockIndexLineData newLineData;
            // Without a live point each line is copied as it is; otherwise value i is appended to
            // line i, so the array must follow the line order.
            if (latestQuotePrice == null || latestQuotePrice.length == 0) {
                newLineData = lineData.copy();
            } else {
                newLineData = lineData.copyAndAdd(latestQuotePrice[i]);
            }
            ret.add(newLineData);
        }

        return ret;
    }

    private float[] copyLatestQuotePrice() {
        return latestQuotePrice != null && latestQuotePrice.length != 0 ? Arrays.copyOf(latestQuotePrice, latestQuotePrice.length) : latestQuotePrice;
    }

    @Override
    public final boolean isComputed(String categoryId, StockLineType stockLineType) {
        // A null categoryId never counts as computed, and any change of category or line type
        // means the full pass must run again.
        return categoryId != null && TextUtils.equals(categoryId, this.categoryId) && this.stockLineType == stockLineType && indexData != null;
    }

    @Override
    public final void updateLatest(String categoryId, StockLineType stockLineType, List<StockQuoteData> data) {
        boolean needUpdateLatest = isNeedUpdateLatest(categoryId, stockLineType, data);
        if (needUpdateLatest) {
            // Example: 100 stored bars and 103 in data give from 100 and to 103, so the subclass
            // computes the three new bars.
            int from = indexData.get(0).data.length;
            int to = data.size();
            computeIndexData(data, from, to);
        }
    }

    private boolean isNeedUpdateLatest(String categoryId, StockLineType stockLineType, List<StockQuoteData> data) {
        // Requires data to be longer than what is stored; equal or shorter data leaves everything
        // unchanged.
        return isComputed(categoryId, stockLineType) && !indexData.isEmpty() && data != null && data.size() > indexData.get(0).data.length;
    }

    @Override
    public final void clear() {
        indexData = null;
        latestQuotePrice = null;
    }

    @Override
    public final int[] getIndexValues() {
        // Without a config, as in EmptyStockIndexLine, the values are an empty array.
        return indexConfig == null ? new int[0] : indexConfig.getIndexValues();
    }

    protected abstract void computeIndexData(List<StockQuoteData> data, int from, int to);

    @Override
    public final void updateLatestQuotePrice(String categoryId, StockLineType stockLineType, List<StockQuoteData> data) {
        boolean needUpdateLatest = isNeedUpdateLatest(categoryId, stockLineType, data);
        if (needUpdateLatest) {
            latestQuotePrice = null;
            int from = data.size() - 1;
            int to = data.size();
            computeIndexDataOfQuotePrice(data, from, to);
        }
    }

    @Override
    public void clearLatestQuotePrice() {
        latestQuotePrice = null;
    }

    protected abstract void computeIndexDataOfQuotePrice(List<StockQuoteData> data, int from, int to);

    public static float[] pickAttribute(List<StockQuoteData> data, Function<StockQuoteData, Float> function) {
        int size = data.size();
        float[] closes = new float[size];
        for (int i = 0; i < size; i++) {
            closes[i] = function.apply(data.get(i));
        }
        return closes;
    }

}
