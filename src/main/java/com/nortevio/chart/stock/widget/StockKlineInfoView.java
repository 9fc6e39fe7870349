/*
 * Puts the K-line info strip on screen as a chart marker: on each highlight it fetches the main
 * chart's top info view, makes it visible and passes it the entry, and it places the marker with
 * no horizontal shift and marginTop pixels down.
 */
package com.nortevio.chart.stock.widget;

import android.view.View;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.base.components.MarkerView;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.view.MainStockKlineChartView;

public class StockKlineInfoView extends MarkerView {

    private MainStockKlineChartView chartView;
    private float marginTop;
    private StockKlineTopInfoView stockKlineTopInfoView;

    public StockKlineInfoView(MainStockKlineChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_stock_kline_info);
        this.chartView = chartView;
        this.marginTop = marginTop;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The strip is kept once a lookup returns non-null; while the chart returns null, every
        // refresh asks again and changes nothing.
        if (stockKlineTopInfoView == null) {
            stockKlineTopInfoView = chartView.getKlineTopInfoView();
        }
        if (stockKlineTopInfoView != null) {
            ViewUtils.setVisibility(stockKlineTopInfoView, View.VISIBLE);
            stockKlineTopInfoView.refreshContent(e, highlight, chartView);
        }
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Truncated toward zero, so a marginTop of 12.7 gives 12.
        return (int) marginTop;
    }
}
