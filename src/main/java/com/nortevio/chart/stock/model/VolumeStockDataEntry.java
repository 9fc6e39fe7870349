package com.nortevio.chart.stock.model;

public class VolumeStockDataEntry extends StockDataEntry {
    public double closePrice;
    public VolumeStockDataEntry(StockQuoteData stockQuoteData) {
        // Rounded to whole hands of 100 shares: a volume of 1234 gives 12, 1250 gives 13.
        super(stockQuoteData.updateTime.getMillis(), (long) ((stockQuoteData.volume + 50.0F) / 100.0F));
        closePrice = stockQuoteData.close;
    }
}
