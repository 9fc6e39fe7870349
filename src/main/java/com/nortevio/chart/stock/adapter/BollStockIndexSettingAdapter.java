/*
 * Shows and edits the two integer parameters of the index whose name key, "BOLL", goes to the base
 * class, each through a label, a number field and a range seek bar. init looks up every widget in
 * indexSettingView, so the base adapter must have that view ready before init runs. It then loads
 * the saved values from the StockIndexConfig that StockIndexFactory returns for indexName.
 * Dragging a bar copies its max value into the label and the field. Confirm parses the labels back
 * into the config and notifies the optional listener, cancel reloads the saved values, and reset
 * shows the defaults without saving them.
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

public class BollStockIndexSettingAdapter extends StockIndexSettingBaseAdapter {

    /**
     * These labels hold the values that confirm saves; the edit fields are never read back
     * directly.
     */
    private TextView indexValue0;
    private TextView indexValue1;

    /**
     * The listeners use only each bar's selected max value and ignore its min value.
     */
    private StockRangeSeekBar<Integer> indexSetter0;
    private StockRangeSeekBar<Integer> indexSetter1;
    private TextView mPopupToolbarTitle;
    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;

    public BollStockIndexSettingAdapter(Context context) {
        super(context, "BOLL");
    }

    @Override
    protected void init() {
        indexValue0 = indexSettingView.findViewById(R.id.tv_standard_deviation);
        indexValue1 = indexSettingView.findViewById(R.id.tv_width);
        indexSetter0 = indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = indexSettingView.findViewById(R.id.sb_setter_1);
        mPopupToolbarTitle = indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);
        mEtIndexValue0 = indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each watcher gets its field, its seek bar and its label, plus two numeric arguments that
        // differ per field. Because every setText on the field invokes it, the calls in
        // updateIndexSettingView and in the seek bar listeners invoke it as well.
        mEtIndexValue0.addTextChangedListener(new StockMyTextWatcher(120, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new StockMyTextWatcher(100, 1, indexSetter1,mEtIndexValue1, indexValue1));
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
                // Integer.parseInt throws NumberFormatException for an empty or non-digit label,
                // and in that case neither the config nor the listener is updated.
                indexConfig.setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString())
                });
                if (null != onIndexSettingChangedListener) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                // Discards unconfirmed edits by showing the saved values again.
                updateIndexValuesFromConfig();
            }
        });
        // Runs after the watchers are attached, so filling the fields here already invokes them.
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
        return R.layout.widget_index_setting_boll;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // A max value of 20 becomes the text "20" in both the label and the field, and the field
        // write then passes through that field's watcher.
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
        // The defaults are only displayed here, and the config keeps its old values until confirm
        // calls setIndexValues.
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getDefaultIndexValues();

        updateIndexSettingView(indexValues);
    }

    /**
     * The array needs at least two entries, or an ArrayIndexOutOfBoundsException is thrown. The
     * Double round trip gives back the same int, so 20 becomes 20.0 and then 20. The fields are
     * written last, after the label and the seek bar already hold the value.
     */
    private void updateIndexSettingView(int[] indexValues) {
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
        int[] indexValues = indexConfig.getIndexValues();

        updateIndexSettingView(indexValues);
    }
}
