/*
 * Supplies the main-chart version of the index tab strip: a layout with MA and BOLL tabs, a
 * setting adapter for each, and MA selected at start. The base constructor calls these hooks in
 * order (layout, adapters, tabs, then current tab), so they run before any field of this class
 * would be initialized.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.adapter.BollStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.MaStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;

import java.util.Map;

public class MainStockKlineIndexContainer extends StockKlineIndexContainerBase {
    public MainStockKlineIndexContainer(Context context) {
        super(context);
    }

    public MainStockKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainStockKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, StockIndexSettingBaseAdapter> indexSettingAdapters) {
        MaStockIndexSettingAdapter maIndexSettingAdapter = new MaStockIndexSettingAdapter(context);
        maIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        BollStockIndexSettingAdapter bollIndexSettingAdapter = new BollStockIndexSettingAdapter(context);
        bollIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        indexSettingAdapters.put("MA", maIndexSettingAdapter);
        indexSettingAdapters.put("BOLL", bollIndexSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_main_stock_kline_index_container;
    }

    @Override
    protected void addIndexes(Map<String, StockIndexTab> indexes) {
        indexes.put("MA", (StockIndexTab) findViewById(R.id.tv_index_ma));
        indexes.put("BOLL", (StockIndexTab) findViewById(R.id.tv_index_boll));
    }

    @Override
    protected void setCurrentIndex() {
        // This runs right after addIndexes, so the "MA" entry exists, and the base class selects
        // this tab at once.
        currentIndex = indexes.get("MA");
    }
}
