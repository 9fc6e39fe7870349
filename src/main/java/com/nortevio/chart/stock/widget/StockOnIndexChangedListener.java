/*
 * Declares the callbacks for indicator changes: one fires when the selected indicator switches,
 * the other after an indicator's settings are changed and confirmed.
 */
package com.nortevio.chart.stock.widget;

import android.util.Log;

public interface StockOnIndexChangedListener {

    /**
     * Writes both events to the debug log under the tag OnIndexChangedListener and keeps no state.
     */
    StockOnIndexChangedListener DEFAULT = new StockOnIndexChangedListener() {

        @Override
        public void onIndexSwitched(String previousIndex, String currentIndex) {
            Log.d("OnIndexChangedListener", "===previousIndex: " + previousIndex + ", currentIndex: " + currentIndex);
        }

        @Override
        public void onIndexSettingChanged(String indexName) {
            Log.d("OnIndexChangedListener", "===indexName: " + indexName);
        }
    };

    /**
     * 当指标切换了之后，被调用到这个回调方法
     * @param previousIndex 之前的
     * @param currentIndex 当前的
     */
    void onIndexSwitched(String previousIndex, String currentIndex);

    /**
     * 当点击更改指标按钮后，然后确定之后调用这个回调方法
     * @param indexName 当前的指标名称
     */
    void onIndexSettingChanged(String indexName);


}
