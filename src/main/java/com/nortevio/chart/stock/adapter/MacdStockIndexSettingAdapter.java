/*
 * Builds the MACD settings panel, where each of three integer parameters is shown as a label, a
 * seek bar and a numeric edit text that are kept in step. init finds the views, attaches watchers
 * and bar listeners, registers a confirm/cancel observer, then loads the saved values from the
 * StockIndexConfig looked up by index name. Confirm parses the three labels, writes them to that
 * config and notifies the change listener. Cancel and reset only reload the views, from saved
 * values or from defaults.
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

public class MacdStockIndexSettingAdapter extends StockIndexSettingBaseAdapter {

    /**
     * Row i of the panel uses indexSetter i, indexValue i and mEtIndexValue i; the confirm handler
     * reads only the indexValue labels.
     */
    private StockRangeSeekBar<Integer> indexSetter0;
    private StockRangeSeekBar<Integer> indexSetter1;
    private StockRangeSeekBar<Integer> indexSetter2;

    private TextView indexValue0;
    private TextView indexValue1;
    private TextView indexValue2;
    private TextView mPopupToolbarTitle;
    private EditText mEtIndexValue0, mEtIndexValue1, mEtIndexValue2;

    /**
     * The name "MACD" serves as the toolbar title and as the key for every
     * StockIndexFactory.getIndexConfig lookup in this class.
     */
    public MacdStockIndexSettingAdapter(Context context) {
        super(context, "MACD");
    }

    @Override
    protected void init() {
        // indexSettingView must contain every id looked up below, or the calls that follow fail
        // with NullPointerException.
        this.indexValue0 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_0);
        this.indexValue1 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_1);
        this.indexValue2 = (TextView) indexSettingView.findViewById(R.id.tv_index_value_2);
        this.indexSetter0 = (StockRangeSeekBar<Integer>) indexSettingView.findViewById(R.id.sb_setter_0);
        this.indexSetter1 = (StockRangeSeekBar<Integer>) indexSettingView.findViewById(R.id.sb_setter_1);
        this.indexSetter2 = (StockRangeSeekBar<Integer>) indexSettingView.findViewById(R.id.sb_setter_2);
        this.mPopupToolbarTitle = (TextView) indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);
        mEtIndexValue0 = (EditText) indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = (EditText) indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue2 = (EditText) indexSettingView.findViewById(R.id.et_index_value_2);
        // Only digits can be typed, so no sign or decimal point reaches the watchers.
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each field gets a watcher built from two fixed numbers plus the same row's seek bar,
        // edit text and label; the second field's first number is 90 where the other two use 60.
        mEtIndexValue0.addTextChangedListener(new StockMyTextWatcher(
                60
                , 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new StockMyTextWatcher(90
                , 2, indexSetter1, mEtIndexValue1, indexValue1));
        mEtIndexValue2.addTextChangedListener(new StockMyTextWatcher(60
                , 2, indexSetter2, mEtIndexValue2, indexValue2));
        // Bar listeners and watchers are attached before the first load below, so the setText
        // calls made by that load already reach the watchers.
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                // Values come from the labels, not the edit texts; labels reading 5, 20 and 7
                // store {5, 20, 7}. An empty or non-numeric label makes Integer.parseInt throw
                // NumberFormatException before anything is saved.
                StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
                int[] values = new int[3];
                values[0] = Integer.parseInt(indexValue0.getText().toString());
                values[1] = Integer.parseInt(indexValue1.getText().toString());
                values[2] = Integer.parseInt(indexValue2.getText().toString());
                indexConfig.setIndexValues(values);
                // The listener is optional; without it the config is still updated.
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
        // Shows the saved values when the panel opens; the styling step after it only changes
        // colors.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        // Colors come from the shared theme config: the value color for the number labels, the
        // name color for the three captions and the line color for the bars.
        CommonThemeConfig.IndexSetting settingConfig = CommonThemeConfig.themeConfig.indexSetting;
        indexValue0.setTextColor(settingConfig.setting_value_color);
        indexValue1.setTextColor(settingConfig.setting_value_color);
        indexValue2.setTextColor(settingConfig.setting_value_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_0)).setTextColor(settingConfig.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_1)).setTextColor(settingConfig.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.index_label_2)).setTextColor(settingConfig.setting_name_color);
        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_macd;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Only the selected maximum is used and minValue is ignored; each change rewrites both the
        // label and the edit text of the same row.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue0.setText(String.valueOf(maxValue));
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });

        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue1.setText(String.valueOf(maxValue));
            mEtIndexValue1.setText(String.valueOf(maxValue));
        });

        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            indexValue2.setText(String.valueOf(maxValue));
            mEtIndexValue2.setText(String.valueOf(maxValue));
        });
    }

    @Override
    protected void resetIndexSetting() {
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        // Defaults are shown but not saved; they reach the config only if confirm is clicked
        // afterwards, and cancel would restore the saved values.
        int[] indexValues = indexConfig.getDefaultIndexValues();
        updateIndexSettingView(indexValues);
    }

    private void updateIndexSettingView(int[] indexValues) {
        // Needs at least three entries, or this throws ArrayIndexOutOfBoundsException.
        // Double.valueOf(n).intValue() returns n unchanged, e.g. 26 becomes 26.0 and then 26.
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        indexValue2.setText(String.valueOf(indexValues[2]));
        indexSetter0.setSelectedMaxValue(Double.valueOf(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(Double.valueOf(indexValues[2]).intValue());
        // Setting the edit texts last triggers their watchers with the new values.
        mEtIndexValue0.setText(String.valueOf(indexValues[0]));
        mEtIndexValue1.setText(String.valueOf(indexValues[1]));
        mEtIndexValue2.setText(String.valueOf(indexValues[2]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        // These are the saved values, unlike the getDefaultIndexValues used in resetIndexSetting;
        // cancel calls this method to drop unsaved edits.
        int[] indexValues = indexConfig.getIndexValues();
        updateIndexSettingView(indexValues);
    }

}
