/*
 * Static helpers that compare a last price with a reference price. The BigDecimals are built from
 * each double's shortest decimal text. change gives the difference. percent multiplies it by 100
 * and divides by the reference at a chosen scale. formatPercent adds the sign and percent mark.
 * Each step checks for zero prices first.
 */
package com.dx168.efsmobile.quote;

import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.StockQuote;

import java.math.BigDecimal;

/**
 * Rise and fall of a quote against its reference price: the previous close (PreClPri) of a
 * StockQuote, and PreSePri of a list Quote, which the lists fill from the pushed previous close.
 * A last or reference price of 0 means no data: the change is 0 and the percent text is "--".
 * Prices are taken as the decimals they print as, so 10.55 - 10.5 is 0.05 exactly.
 */
public class QuoteCalculator {
    private static final String NO_DATA = "--";
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /**
     * Last price minus previous close, e.g. 10.5 against 10.0 gives 0.5.
     */
    public static double computeUpdrop(StockQuote quote) {
        return change(quote.LsPri, quote.PreClPri).doubleValue();
    }

    /**
     * The change in percent, rounded half up to two decimals, with "+" when it is above zero:
     * 10.5 against 10.0 gives "+5.00%", 9.5 gives "-5.00%", no change "0.00%".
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
        // Scale 10 keeps sorting fine-grained: 10.01 against 3.0 gives 233.6666666667.
        return percent(quote.LsPri, quote.PreSePri, 10).doubleValue();
    }

    private static BigDecimal change(double last, double close) {
        if (last == 0 || close == 0) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(last).subtract(BigDecimal.valueOf(close));
    }

    private static BigDecimal percent(double last, double close, int scale) {
        // Checked again here so a zero reference never reaches divide, which would throw
        // ArithmeticException.
        if (last == 0 || close == 0) {
            return BigDecimal.ZERO;
        }
        return change(last, close).multiply(HUNDRED).divide(BigDecimal.valueOf(close), scale, BigDecimal.ROUND_HALF_UP);
    }

    private static String formatPercent(double last, double close) {
        if (last == 0 || close == 0) {
            return NO_DATA;
        }
        BigDecimal percent = percent(last, close, 2);
        // signum leaves zero unsigned, and negatives already carry their minus: 9.95 against 10
        // gives -0.50, printed "-0.50%".
        return (percent.signum() > 0 ? "+" : "") + percent.toPlainString() + "%";
    }
}
