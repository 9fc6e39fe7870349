/*
 * Wraps the volume entries list without copying it. getLineColor reads the theme on every call
 * rather than storing the colour, so a theme change shows at the next call.
 */
package com.nortevio.chart.stock.model;

import com.nortevio.chart.config.CommonThemeConfig;

import java.util.List;

/**
 * The intraday volume chart: one entry a minute, drawn in the theme's volume colour.
 */
public class VolumeStockChartData extends StockChartData {
    private final List<VolumeStockDataEntry> entries;

    public VolumeStockChartData(List<VolumeStockDataEntry> entries) {
        this.entries = entries;
    }

    public List<VolumeStockDataEntry> getEntries() {
        return entries;
    }

    public int getLineColor() {
        return CommonThemeConfig.themeConfig.kline.volume_line_color;
    }
}
