/*
 * Edits the three integer parameters of the index registered under the name key "KDJ", keeping a
 * label, a number field and a range seek bar in step for each one. init binds the widgets from
 * indexSettingView, attaches a text watcher to each field and a change listener to each bar, and
 * registers the confirm and cancel observer. Only then does it fill everything from the config
 * that StockIndexFactory holds for indexName, and it applies the theme colours last. The values
 * shown are kept apart from the stored config until confirm writes them through setIndexValues and
 * calls onIndexSettingChangedListener, if one is set.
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

public class KDJStockIndexSettingAdapter extends StockIndexSettingBaseAdapter {
    /**
     * These labels are the source of truth for confirm, which parses exactly these three texts.
     */
    private TextView indexValue0;
    private TextView indexValue1;
    private TextView indexValue2;

    /**
     * Only the selected max value of each bar counts, and it is mirrored into the matching label
     * and field.
     */
    private StockRangeSeekBar<Integer> indexSetter0;
    private StockRangeSeekBar<Integer> indexSetter1;
    private StockRangeSeekBar<Integer> indexSetter2;

    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;
    private EditText mEtIndexValue2;
    /**
     * The toolbar title is set once in init to indexName.
     */
    private TextView mPopupToolbarTitle;

    public KDJStockIndexSettingAdapter(Context context) {
        super(context, "KDJ");

    }

    @Override
    protected void init() {
        indexValue0 = indexSettingView.findViewById(R.id.tv_index_value_0);
        indexValue1 = indexSettingView.findViewById(R.id.tv_index_value_1);
        indexValue2 = indexSettingView.findViewById(R.id.tv_index_value_2);
        indexSetter0 = indexSettingView.findViewById(R.id.sb_setter_0);
        indexSetter1 = indexSettingView.findViewById(R.id.sb_setter_1);
        indexSetter2 = indexSettingView.findViewById(R.id.sb_setter_2);
        mPopupToolbarTitle = indexSettingView.findViewById(R.id.popup_toolbar_title);
        mPopupToolbarTitle.setText(indexName);
        mEtIndexValue0 = indexSettingView.findViewById(R.id.et_index_value_0);
        mEtIndexValue1 = indexSettingView.findViewById(R.id.et_index_value_1);
        mEtIndexValue2 = indexSettingView.findViewById(R.id.et_index_value_2);
        mEtIndexValue0.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue1.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtIndexValue2.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The first and third watchers get the same pair of numeric arguments, and the second gets
        // a different first argument. Each watcher is tied to its own field, bar and label.
        mEtIndexValue0.addTextChangedListener(new StockMyTextWatcher(60, 2, indexSetter0, mEtIndexValue0, indexValue0));
        mEtIndexValue1.addTextChangedListener(new StockMyTextWatcher(90, 2, indexSetter1,mEtIndexValue1, indexValue1));
        mEtIndexValue2.addTextChangedListener(new StockMyTextWatcher(60, 2, indexSetter2,mEtIndexValue2, indexValue2));

        // The bar listeners are installed before the first load, so a maintainer adding a bar must
        // wire it here before updateIndexValuesFromConfig runs.
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
                // The order of the array is fixed as label 0, 1, 2, and getIndexValues is read
                // back in the same order by updateIndexSettingView. Any label that does not parse
                // throws before setIndexValues runs, so the stored values stay unchanged.
                indexConfig.setIndexValues(new int[]{
                        Integer.parseInt(indexValue0.getText().toString()),
                        Integer.parseInt(indexValue1.getText().toString()),
                        Integer.parseInt(indexValue2.getText().toString())
                });
                if (null != onIndexSettingChangedListener) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                // Cancel only resets the view from the stored values; nothing is written to the
                // config.
                updateIndexValuesFromConfig();
            }
        });
        // This first load triggers all three watchers, because the fields are set after the
        // watchers were added.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        // The colours come from the shared static theme object, so they reflect whatever theme is
        // set when init runs. The label views are looked up by id here and not kept as fields.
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
        return R.layout.widget_index_setting_kdj;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Dragging a bar to 9 writes "9" to label 0 and field 0, and the field's watcher then sees
        // the new text.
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
        // Reset shows the default values but does not store them, so a later cancel brings back
        // the saved values.
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getDefaultIndexValues();

        updateIndexSettingView(indexValues);
    }

    /**
     * Needs an array of at least three entries. Each int goes through Double and back unchanged,
     * for example 3 becomes 3.0 and then 3. Labels are written first, then bars, and fields last,
     * so each watcher fires once the label and bar already show the same value.
     */
    private void updateIndexSettingView(int[] indexValues) {
        indexValue0.setText(String.valueOf(indexValues[0]));
        indexValue1.setText(String.valueOf(indexValues[1]));
        indexValue2.setText(String.valueOf(indexValues[2]));

        indexSetter0.setSelectedMaxValue(Double.valueOf(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(Double.valueOf(indexValues[2]).intValue());

        mEtIndexValue0.setText(String.valueOf(indexValues[0]));
        mEtIndexValue1.setText(String.valueOf(indexValues[1]));
        mEtIndexValue2.setText(String.valueOf(indexValues[2]));
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // This is public so that callers outside the adapter can refresh the view after the config
        // changes.
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getIndexValues();

        updateIndexSettingView(indexValues);
    }
}
