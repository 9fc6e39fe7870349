/*
 * Unit tests of QuoteCalculator's change and percent for a StockQuote, measured against PreClPri,
 * and for a list Quote, measured against PreSePri. They also test how QuoteSortUtil.sortField
 * orders a list of CustomExpandWrapper. The helpers set only the price fields, and wrap stamps
 * each quote's index with its starting position, which a level 0 sort restores.
 */
package com.dx168.efsmobile.quote;

import static org.junit.Assert.assertEquals;

import com.dx168.efsmobile.quote.entity.CustomExpandWrapper;
import com.dx168.efsmobile.quote.enums.SortTypes;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rise/fall and percent of QuoteCalculator, and the custom list order QuoteSortUtil builds on it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCalculatorTest {

    @Test
    public void changeIsLastMinusPreviousCloseAndZeroWithoutData() {
        // The delta is zero, so the result must be exactly the double 0.05; a plain subtraction of
        // these two doubles leaves a small trailing error and would fail.
        assertEquals(0.05, QuoteCalculator.computeUpdrop(stockQuote(10.55, 10.5)), 0);
        assertEquals(-0.5, QuoteCalculator.computeUpdrop(stockQuote(9.5, 10)), 0);
        // A zero last price or a zero previous close gives a change of 0 rather than a division
        // result.
        assertEquals(0, QuoteCalculator.computeUpdrop(stockQuote(0, 10)), 0);
        assertEquals(0, QuoteCalculator.computeUpdrop(stockQuote(10, 0)), 0);
    }

    @Test
    public void percentHasTwoDecimalsASignWhenRisingAndDashesWithoutData() {
        // (10.5 - 10) / 10 is 5 %, shown with two decimals and a plus sign.
        assertEquals("+5.00%", QuoteCalculator.computeUpdropPercent(stockQuote(10.5, 10)));
        assertEquals("-5.00%", QuoteCalculator.computeUpdropPercent(stockQuote(9.5, 10)));
        assertEquals("0.00%", QuoteCalculator.computeUpdropPercent(stockQuote(10, 10)));
        // 0.0005 / 10 is 0.005 %, rounded half up.
        assertEquals("+0.01%", QuoteCalculator.computeUpdropPercent(stockQuote(10.0005, 10)));
        // With a last price of 0 the percent is "--" rather than -100 %.
        assertEquals("--", QuoteCalculator.computeUpdropPercent(stockQuote(0, 10)));
    }

    @Test
    public void listQuoteIsMeasuredAgainstPreSePri() {
        // PreClPri of 99 is set only to show that it is ignored: (11 - 10) / PreSePri 10 gives +10
        // %.
        Quote quote = quote("a", 11, 10);
        quote.PreClPri = 99;
        assertEquals("+10.00%", QuoteCalculator.computeUpdropPercent(quote));
        // The plain variant returns the percent as a number, 10.0 here, not as a fraction.
        assertEquals(10.0, QuoteCalculator.computeUpdropWithoutPercent(quote), 1e-9);
        assertEquals(0, QuoteCalculator.computeUpdropWithoutPercent(quote("b", 0, 10)), 0);
    }

    @Test
    public void customListSortsByPercentNotByAbsoluteChange() {
        // a: +10 % (change 1), b: +5 % (change 5), c: -5 %.
        List<CustomExpandWrapper> list = wrap(quote("b", 105, 100), quote("c", 19, 20), quote("a", 11, 10));

        // Level 1 on RANGE sorts by percent, descending: a +10 %, b +5 %, c -5 %. Sorting by
        // absolute change would put b first.
        QuoteSortUtil.sortField(list, SortTypes.RANGE, 1, false);
        assertEquals(Arrays.asList("a", "b", "c"), ids(list));

        // Level 2 reverses the order to ascending by percent.
        QuoteSortUtil.sortField(list, SortTypes.RANGE, 2, false);
        assertEquals(Arrays.asList("c", "b", "a"), ids(list));

        // PRICE level 1 sorts by last price, descending: b 105, c 19, a 11.
        QuoteSortUtil.sortField(list, SortTypes.PRICE, 1, false);
        assertEquals(Arrays.asList("b", "c", "a"), ids(list));

        // Level 0 restores the list order kept in index.
        QuoteSortUtil.sortField(list, SortTypes.PRICE, 0, false);
        // wrap stamped index b 0, c 1, a 2, so restoring it gives b, c, a again.
        assertEquals(Arrays.asList("b", "c", "a"), ids(list));
    }

    private static StockQuote stockQuote(double last, double preClose) {
        StockQuote quote = new StockQuote();
        quote.LsPri = last;
        quote.PreClPri = preClose;
        return quote;
    }

    private static Quote quote(String id, double last, double preSettle) {
        Quote quote = new Quote();
        quote.quoteId = id;
        quote.LsPri = last;
        quote.PreSePri = preSettle;
        return quote;
    }

    private static List<CustomExpandWrapper> wrap(Quote... quotes) {
        List<CustomExpandWrapper> list = new ArrayList<>();
        for (int i = 0; i < quotes.length; i++) {
            quotes[i].index = i;
            CustomExpandWrapper wrapper = new CustomExpandWrapper();
            wrapper.quote = quotes[i];
            list.add(wrapper);
        }
        return list;
    }

    private static List<String> ids(List<CustomExpandWrapper> list) {
        List<String> ids = new ArrayList<>();
        for (CustomExpandWrapper wrapper : list) {
            ids.add(wrapper.quote.quoteId);
        }
        return ids;
    }
}
