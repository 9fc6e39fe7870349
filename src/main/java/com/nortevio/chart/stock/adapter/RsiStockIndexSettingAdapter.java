/*
 * Builds the RSI settings panel, where each of two integer parameters is shown as a label, a seek
 * bar and a numeric edit text. init finds the views, attaches watchers and bar listeners,
 * registers a confirm/cancel observer and loads the values saved in the StockIndexConfig for
 * "RSI". Confirm parses both labels into that config and notifies the optional change listener.
 * Cancel reloads the saved values, and reset shows the defaults without saving them.
 */
package com.nortevio.chart.stock.adapter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.index.StockIndexConfig;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.util.StockMyTextWatcher;
import com.nortevio.chart.stock.view.StockRangeSeekBar;

public class RsiStockIndexSettingAdapter extends StockIndexSettingBaseAdapter {

    private StockRangeSeekBar<Integer> indexSetter0;
    private StockRangeSeekBar<Integer> indexSetter1;

    private TextView indexValue0;
    private TextView indexValue1;

    private TextView mPopupToolbarTitle;
    private EditText mEtIndexValue0, mEtIndexValue1;

    /**
     * The "RSI" name is both the toolbar title and the StockIndexFactory key.
     */
    public RsiStockIndexSettingAdapter(Context context) {
        super(context, "RSI");
    }

    @Override
    protected void init() {
        // Every id found here must exist in indexSettingView, or the calls below fail with
        // NullPointerException.
        this.indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        this.indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);
        this.indexSetter0 = (StockRangeSeekBar<Integer>) indexSettingView.findViewById(R.id.sb_setter_0);
        this.indexSetter1 = (StockRangeSeekBar<Integer>) indexSettingView.findViewById(R.id.sb_setter_1);
        this.mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);
        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = (EditText) indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both watchers share the second number, 2. Their first numbers differ, 60 for row 0 and
        // 30 for row 1, and each watcher also holds its own row's bar, edit text and label.
        mEtIndexValue0.addTextChangedListener(new StockMyTextWatcher(
                60
                , 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new StockMyTextWatcher(
                30
                , 2, indexSetter1, mEtIndexValue1, indexValue1));
        // Listeners are attached before the first load, so the setText calls it makes reach them.
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
                // The array length is two, matching the two rows; labels reading 14 and 6 store
                // {14, 6}. An empty or non-digit label throws NumberFormatException and nothing is
                // saved.
                int[] values = new int[2];
                values[0] = Integer.parseInt(indexValue0.getText().toString());
                values[1] = Integer.parseInt(indexValue1.getText().toString());
                indexConfig.setIndexValues(values);
                if (onIndexSettingChangedListener != null) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                //不做保存，将index setter的值变为原来的
                updateIndexValuesFromConfig();
            }
        });
        // Opens with the saved values, then applies theme colors.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        CommonThemeConfig.IndexSetting settingConfig = CommonThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(settingConfig.setting_value_color);
        indexValue1.setTextColor(settingConfig.setting_value_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_0)).setTextColor(settingConfig.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_1)).setTextColor(settingConfig.setting_name_color);
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_rsi;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Uses only maxValue and copies it into the row's label and edit text, with notifications
        // turned on during drags.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });

        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue1.setText(String.valueOf(maxValue));
            mEtIndexValue1.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting() {
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        // The defaults are shown but not stored; the config changes only if confirm follows.
        int[] indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }

    private void updateIndexSettingView(int[] indexValues) {
        // Reads only indexValues[0] and [1], so the array needs at least two entries;
        // Double.valueOf(n).intValue() hands back n.
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        indexSetter0.setSelectedMaxValue(Double.valueOf(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(indexValues[1]).intValue());
        mEtIndexValue0.setText(String.valueOf(indexValues[0]));
        mEtIndexValue1.setText(String.valueOf(indexValues[1]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        // Saved values, used when the panel opens and on cancel.
        int[] indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);
    }

}
