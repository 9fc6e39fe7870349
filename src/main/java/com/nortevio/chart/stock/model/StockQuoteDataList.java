/*
 * Quote response mapped by Gson: a "data" list of quotes, a "Comm" header, and an error code and
 * message. copy and copyInfo make new list objects that share the header. The first and last
 * accessors return null when StockChartHelper.listEmpty reports the list empty.
 */
package com.nortevio.chart.stock.model;

import com.nortevio.chart.stock.util.StockChartHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockQuoteDataList {
    @SerializedName("data")
    public List<StockQuoteData> data = new ArrayList<>();
    @SerializedName("Comm")
    public StockCategoryInfo info;
    public int errorCode;
    public String errorMsg;

    /**
     * Copies the list but not the quotes, so adding or removing in either list leaves the other
     * alone, while edits to a quote show in both. errorCode and errorMsg are not copied. A null
     * data list makes the ArrayList constructor throw NullPointerException.
     */
    public StockQuoteDataList copy() {
        StockQuoteDataList other = new StockQuoteDataList();
        other.data = new ArrayList<>(data);
        other.info = info;
        return other;
    }

    /**
     * Keeps only the shared header, with a fresh empty quote list.
     */
    public StockQuoteDataList copyInfo() {
        StockQuoteDataList other = new StockQuoteDataList();
        other.data = new ArrayList<>();
        other.info = info;
        return other;
    }

    public StockQuoteData getFirstData() {
        return StockChartHelper.listEmpty(this) ? null : data.get(0);
    }

    /**
     * For a three-quote list this returns data.get(2).
     */
    public StockQuoteData getLastData() {
        return StockChartHelper.listEmpty(this) ? null : data.get(data.size() - 1);
    }
}
