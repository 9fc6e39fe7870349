/*
 * An indicator line that computes nothing. With a null config getIndexValues gives an empty array
 * and indexData stays null, so isComputed is false and getLine returns null.
 */
package com.nortevio.chart.stock.index;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.List;

public class EmptyStockIndexLine extends BaseStockIndexLine {

    public EmptyStockIndexLine() {
        super(null);
    }

    @Override
    public void computeIndexData(List<StockQuoteData> data, String categoryId, StockLineType stockLineType) {

    }

    @Override
    protected void computeIndexData(List<StockQuoteData> data, int from, int to) {

    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<StockQuoteData> data, int from, int to) {

    }
}
