/*
 * Orders stock quotes by update time in milliseconds, earliest first.
 */
package com.nortevio.chart.stock.sort;

import com.nortevio.chart.stock.model.StockQuoteData;

import java.io.Serializable;
import java.util.Comparator;

public class StockUpdateTimeSort implements Comparator<StockQuoteData>, Serializable {
    @Override
    public int compare(StockQuoteData lhs, StockQuoteData rhs) {
        long lhsCurrentTime = lhs.updateTime.getMillis();
        long rhsCurrentTime = rhs.updateTime.getMillis();
        // Comparing explicitly rather than returning a difference avoids the overflow that comes
        // from casting a long difference to int.
        return (lhsCurrentTime < rhsCurrentTime) ? -1 : ((lhsCurrentTime == rhsCurrentTime) ? 0 : 1);
    }
}
