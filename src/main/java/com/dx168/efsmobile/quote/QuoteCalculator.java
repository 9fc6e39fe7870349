package com.dx168.efsmobile.quote;

import com.nortevio.chart.stock.util.StockQuoteUtil;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.StockQuote;

/**
 * Rise and fall of a quote against its reference price: the previous close (PreClPri) of a
 * StockQuote, and PreSePri of a list Quote, which the lists fill from the pushed previous close.
 * A last or reference price of 0 means no data: the change is 0 and the percent text is "--".
 */
public class QuoteCalculator {
    private static final String NO_DATA = "--";

    /**
     * Last price minus previous close, e.g. 10.5 against 10.0 gives 0.5.
     */
    public static double computeUpdrop(StockQuote quote) {
        return StockQuoteUtil.computeUpdrop(quote.LsPri, quote.PreClPri);
    }

    /**
     * The change in percent with two decimals and a sign, e.g. 10.5 against 10.0 gives "+5.00%",
     * 9.5 gives "-5.00%", no change "0.00%".
     */
    public static String computeUpdropPercent(StockQuote quote) {
        return formatPercent(quote.LsPri, quote.PreClPri);
    }

    public static String computeUpdropPercent(Quote quote) {
        return formatPercent(quote.LsPri, quote.PreSePri);
    }

    /**
     * The change in percent as a number, for sorting: 10.5 against 10.0 gives 5.0. No data
     * gives 0.
     */
    public static double computeUpdropWithoutPercent(Quote quote) {
        return percent(quote.LsPri, quote.PreSePri);
    }

    private static double percent(double last, double close) {
        return close == 0 ? 0 : StockQuoteUtil.computeUpdrop(last, close) / close * 100;
    }

    private static String formatPercent(double last, double close) {
        if (last == 0 || close == 0) {
            return NO_DATA;
        }
        return QuoteUtil.formatPercentWithSymbol(percent(last, close), 2);
    }
}
