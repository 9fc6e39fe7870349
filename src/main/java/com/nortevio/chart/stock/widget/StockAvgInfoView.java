/*
 * Chart marker that shows no content of its own. When a point is highlighted, it finds the chart's
 * top info view, makes it visible and lets it render the entry, while its offsets place the marker
 * marginTop pixels down.
 */
package com.nortevio.chart.stock.widget;

import android.view.View;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.base.components.MarkerView;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.highlight.Highlight;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.view.AvgStockChartView;

public class StockAvgInfoView extends MarkerView {

  private AvgStockChartView chartView;
  private float marginTop;
  private StockAvgTopInfoView stockAvgTopInfoView;

  public StockAvgInfoView(AvgStockChartView chartView, float marginTop) {
    super(chartView.getContext(), R.layout.widget_stock_avg_info);
    this.chartView = chartView;
    this.marginTop = marginTop;
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // The top info view is looked up once and cached. If the chart has none yet, the lookup
    // repeats on the next refresh.
    if (stockAvgTopInfoView == null) {
      stockAvgTopInfoView = chartView.getAvgTopInfoView();
    }
    if (stockAvgTopInfoView != null) {
      ViewUtils.setVisibility(stockAvgTopInfoView, View.VISIBLE);
      stockAvgTopInfoView.refreshContent(e, highlight, chartView);
    }
  }

  @Override
  public int getXOffset() {
    return 0;
  }

  @Override
  public int getYOffset() {
    return (int) marginTop;
  }
}
