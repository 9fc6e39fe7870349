/*
 * Nested static payload classes, each carrying one or two values set in its constructor and read
 * back through a getter or a public field. Nothing in this code creates, sends or receives them,
 * so their meaning comes from the code that does.
 */
package com.dx168.efsmobile.home;

import com.nortevio.data.e.QuoteType;
import com.prisalio.gbs.quote.model.StockQuote;

public class HomeEvent {
    public static class NewStockQuoteEvent {
        private StockQuote stockquote;

        public NewStockQuoteEvent(StockQuote stockquote) {
            this.stockquote = stockquote;
        }

        public StockQuote getStockQuote() {
            return stockquote;
        }
    }

    public static class MarketStockQuoteEvent {
        private StockQuote stockquote;

        public MarketStockQuoteEvent(StockQuote stockquote) {
            this.stockquote = stockquote;
        }

        public StockQuote getStockQuote() {
            return stockquote;
        }
    }

    public static class QuoteChooseEvent {
        /**
         * Unlike the other payloads, the type is a public field with no getter, so readers access
         * it directly and any holder of the event can reassign it.
         */
        public QuoteType type;

        public QuoteChooseEvent(QuoteType type) {
            this.type = type;
        }
    }

    public static class HSSelectEvent {
        private int position;

        /**
         * The position is stored as given, with no range check, so a negative or out-of-range
         * index reaches whoever reads it.
         */
        public HSSelectEvent(int position) {
            this.position = position;
        }

        public int getPostion() {
            return position;
        }
    }

    public static class CustomSelectEvent {
        private int position;
        private boolean expand;

        public CustomSelectEvent(int position, boolean expand) {
            this.position = position;
            this.expand = expand;
        }

        public int getPostion() {
            return position;
        }

        public boolean isExpand() {
            return expand;
        }

        /**
         * This is the only setter among these classes, so the expand flag can change after
         * construction while the position stays fixed.
         */
        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public static class PerformCustomSelectEvent {
        private int position;

        public PerformCustomSelectEvent(int position) {
            this.position = position;
        }

        public int getPostion() {
            return position;
        }
    }

    /**
     * Carries no data at all; any meaning comes only from its class.
     */
    public static class HomeSchoolEvent {

    }
}
