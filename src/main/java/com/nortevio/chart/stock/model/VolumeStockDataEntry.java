package com.nortevio.chart.stock.model;

public class VolumeStockDataEntry extends StockDataEntry {
    public double closePrice;
    public VolumeStockDataEntry(StockQuoteData stockQuoteData) {
        // Float division, so there is no truncation: a volume of 1234 gives 12.84.
        super(stockQuoteData.updateTime.getMillis(), (stockQuoteData.volume + 50.0F) / 100.0F);
        closePrice = stockQuoteData.close;
    }
}
