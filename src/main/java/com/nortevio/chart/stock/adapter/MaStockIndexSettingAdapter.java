/*
 * Presents three integer settings for the index that the base class knows by the name key "MA",
 * each shown in a label, typed in a number field and chosen on a range seek bar. init finds all
 * widgets in indexSettingView, links each field to its bar and label through a text watcher, links
 * each bar back to its label and field through a change listener, and registers the confirm and
 * cancel observer. The view is then filled from the stored StockIndexConfig and styled from the
 * shared theme. Confirm stores the three label values and notifies the listener if it is set,
 * cancel re-reads the stored values, and reset shows the factory defaults.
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

public class MaStockIndexSettingAdapter extends StockIndexSettingBaseAdapter {

    /**
     * Confirm reads its values from these three labels, not from the edit fields.
     */
    private TextView maIndexValue0;
    private TextView maIndexValue1;
    private TextView maIndexValue2;

    /**
     * The listeners take the selected max value of each bar and ignore its min value.
     */
    private StockRangeSeekBar<Integer> indexSetter0;
    private StockRangeSeekBar<Integer> indexSetter1;
    private StockRangeSeekBar<Integer> indexSetter2;
    private TextView mPopupToolbarTitle;
    private EditText mEtIndexValue0;
    private EditText mEtIndexValue1;
    private EditText mEtIndexValue2;

    /**
     * The name key given here is the one the base class stores in indexName, which the
     * StockIndexFactory lookups below use.
     */
    public MaStockIndexSettingAdapter(Context context) {
        super(context, "MA");
    }

    @Override
    protected void init() {
        maIndexValue0 = indexSettingView.findViewById(R.id.tv_move_average_0);
        maIndexValue1 = indexSettingView.findViewById(R.id.tv_move_average_1);
        maIndexValue2 = indexSettingView.findViewById(R.id.tv_move_average_2);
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
        // All three watchers receive the same two numeric arguments, together with their own bar,
        // field and label.
        mEtIndexValue0.addTextChangedListener(new StockMyTextWatcher(250, 1, indexSetter0, mEtIndexValue0, maIndexValue0));
        mEtIndexValue1.addTextChangedListener(new StockMyTextWatcher(250, 1, indexSetter1, mEtIndexValue1, maIndexValue1));
        mEtIndexValue2.addTextChangedListener(new StockMyTextWatcher(250, 1, indexSetter2, mEtIndexValue2, maIndexValue2));
        // The bar listeners are attached before the first fill below, so every field, bar and
        // label is already wired when values arrive.
        initIndexSetters();
        registerObserver(new IndexSettingObserver() {
            @Override
            public void onConfirmClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
                // The array is built in label order 0, 1, 2, which matches the order that
                // updateIndexSettingView reads. Integer.parseInt throws NumberFormatException for
                // an empty or non-numeric label, in which case setIndexValues and the listener
                // call are skipped.
                indexConfig.setIndexValues(new int[]{
                        Integer.parseInt(maIndexValue0.getText().toString()),
                        Integer.parseInt(maIndexValue1.getText().toString()),
                        Integer.parseInt(maIndexValue2.getText().toString())
                });
                if (null != onIndexSettingChangedListener) {
                    onIndexSettingChangedListener.onIndexSettingChanged(indexName);
                }
            }

            @Override
            public void onCancelClicked(StockIndexSettingBaseAdapter indexSettingAdapter) {
                // Restores the stored values, so edits that were never confirmed are dropped.
                updateIndexValuesFromConfig();
            }
        });
        // Because the watchers are already attached, setting the fields during this load invokes
        // each of them.
        updateIndexValuesFromConfig();
        setupStyle();
    }

    private void setupStyle() {
        // The label views for the names are fetched by id only for colouring and are not kept.
        CommonThemeConfig.IndexSetting settingConfig = CommonThemeConfig.themeConfig.indexSetting;
        maIndexValue0.setTextColor(settingConfig.setting_value_color);
        maIndexValue1.setTextColor(settingConfig.setting_value_color);
        maIndexValue2.setTextColor(settingConfig.setting_value_color);

        ((TextView) indexSettingView.findViewById(R.id.move_average_label_0)).setTextColor(settingConfig.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.move_average_label_1)).setTextColor(settingConfig.setting_name_color);
        ((TextView) indexSettingView.findViewById(R.id.move_average_label_2)).setTextColor(settingConfig.setting_name_color);

        indexSetter0.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter1.setSeekBarLineColor(settingConfig.seek_bar_line_color);
        indexSetter2.setSeekBarLineColor(settingConfig.seek_bar_line_color);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.widget_index_setting_ma;
    }

    private void initIndexSetters() {
        indexSetter0.setNotifyWhileDragging(true);
        // Moving bar 0 to 60 sets label 0 and field 0 to "60", and writing field 0 invokes its
        // watcher.
        indexSetter0.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue0.setText(String.valueOf(maxValue));
            mEtIndexValue0.setText(String.valueOf(maxValue));
        });

        indexSetter1.setNotifyWhileDragging(true);
        indexSetter1.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue1.setText(String.valueOf(maxValue));
            mEtIndexValue1.setText(String.valueOf(maxValue));
        });

        indexSetter2.setNotifyWhileDragging(true);
        indexSetter2.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            maIndexValue2.setText(String.valueOf(maxValue));
            mEtIndexValue2.setText(String.valueOf(maxValue));
        });

    }

    @Override
    protected void resetIndexSetting() {
        // Defaults are only displayed; the stored config changes only when confirm is clicked.
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getDefaultIndexValues();

        updateIndexSettingView(indexValues);
    }

    @Override
    public void updateIndexValuesFromConfig() {
        // Public so that a caller can resync the view with the stored config at any time.
        StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
        int[] indexValues = indexConfig.getIndexValues();

        updateIndexSettingView(indexValues);
    }

    /**
     * The array must have at least three entries, or an ArrayIndexOutOfBoundsException is thrown.
     * Converting through Double keeps the int unchanged, for example 5 becomes 5.0 and then 5. The
     * fields are set last, when the label and the bar already match, and each field write invokes
     * its watcher.
     */
    private void updateIndexSettingView(int[] indexValues) {
        maIndexValue0.setText(String.valueOf(indexValues[0]));
        maIndexValue1.setText(String.valueOf(indexValues[1]));
        maIndexValue2.setText(String.valueOf(indexValues[2]));

        indexSetter0.setSelectedMaxValue(Double.valueOf(indexValues[0]).intValue());
        indexSetter1.setSelectedMaxValue(Double.valueOf(indexValues[1]).intValue());
        indexSetter2.setSelectedMaxValue(Double.valueOf(indexValues[2]).intValue());

        mEtIndexValue0.setText(String.valueOf(indexValues[0]));
        mEtIndexValue1.setText(String.valueOf(indexValues[1]));
        mEtIndexValue2.setText(String.valueOf(indexValues[2]));
    }
}
