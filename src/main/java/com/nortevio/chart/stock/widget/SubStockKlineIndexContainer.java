/*
 * Builds the sub-chart indicator tabs (VOLUME, MACD, KDJ, RSI, BIAS) inside a dynamic
 * LinearLayout, ordered by a per-category list saved in preferences, and registers setting
 * adapters for MACD, KDJ and RSI. addIndexes rebuilds the tabs through addViewBySort before
 * looking them up by id, so categoryId should be set before it runs. setCurrentIndex and
 * setHasVolumeIndex choose between the volume tab and the default tab, which is MACD when present.
 * updateSort reorders the tab objects that already exist instead of creating new ones.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.adapter.KDJStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.MacdStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.RsiStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;
import com.nortevio.chart.stock.util.StockPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class SubStockKlineIndexContainer extends StockKlineIndexContainerBase {
    /**
     * Key in indexes of the preferred default tab; getDefaultIndexTab falls back to other tabs
     * when this key maps to null.
     */
    private static final String DEFAULT_INDEX = "MACD";
    private static final String TAG = "SubKlineIndexContainer";

    private StockIndexTab mVolumeTab;
    private StockIndexTab mKdjTab;
    private StockIndexTab mMacdTab;
    private StockIndexTab mRsiTab;
    private StockIndexTab mBiasTab;
    private LinearLayout mContainerDynamic;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Suffix of the preference key "kline_sort_" + categoryId; if it is still null when
     * addViewBySort runs, Java string concatenation makes the key "kline_sort_null".
     */
    private String categoryId;

    public SubStockKlineIndexContainer(Context context) {
        super(context);
    }

    public SubStockKlineIndexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubStockKlineIndexContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void addIndexSettingAdapters(Context context, Map<String, StockIndexSettingBaseAdapter> indexSettingAdapters) {
        MacdStockIndexSettingAdapter macdIndexSettingAdapter = new MacdStockIndexSettingAdapter(context);
        macdIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        KDJStockIndexSettingAdapter kdjIndexSettingAdapter = new KDJStockIndexSettingAdapter(context);
        kdjIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        RsiStockIndexSettingAdapter stockRsiIndexSettingAdapter = new RsiStockIndexSettingAdapter(context);
        stockRsiIndexSettingAdapter.setOnIndexSettingChangedListener(onIndexSettingChangedListener);
        indexSettingAdapters.put("MACD", macdIndexSettingAdapter);
        indexSettingAdapters.put("KDJ", kdjIndexSettingAdapter);
        indexSettingAdapters.put("RSI", stockRsiIndexSettingAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_sub_kline_index_container_dynamic;
    }

    @Override
    protected void addIndexes(Map<String, StockIndexTab> indexes) {
        // The tabs have to be built and attached first, because findViewById finds only views
        // already in the hierarchy, so a tab left out of the saved order is not found here.
        addViewBySort();
        indexes.put("VOLUME", (StockIndexTab) findViewById(R.id.index_volume));
        indexes.put("MACD", (StockIndexTab) findViewById(R.id.index_macd));
        indexes.put("KDJ", (StockIndexTab) findViewById(R.id.index_kdj));
        indexes.put("RSI", (StockIndexTab) findViewById(R.id.index_rsi));
        indexes.put("BIAS", (StockIndexTab) findViewById(R.id.index_bias));
    }

    public void addViewBySort() {
        mContainerDynamic = (LinearLayout) findViewById(R.id.ll_sub_kline_index_container_dynamic);
        // Old children are cleared because every call builds five new tab objects.
        mContainerDynamic.removeAllViews();
        LinearLayout.LayoutParams layoutParams;
        Resources resources = getResources();
        // In portrait the tabs sit in a row, each wrapping its text with 15dp side margins; in
        // landscape they stack in a column, each full width and 30dp tall.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖版
            mContainerDynamic.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) SysUtils.dp2px(getContext(), 15), 0, (int) SysUtils.dp2px(getContext(), 15), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

        } else {
            //横版 linearLayout布局
            mContainerDynamic.setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) SysUtils.dp2px(getContext(), 30));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // A single LayoutParams object is shared by all five tabs.
        mVolumeTab = new StockIndexTab(mContainerDynamic.getContext());
        mVolumeTab.setText("成交量");
        mVolumeTab.setTag("VOLUME");
        mVolumeTab.setId(R.id.index_volume);
        // VOLUME is the only tab built with settings disabled.
        mVolumeTab.setEnableSetting(false);
        mVolumeTab.setGravity(Gravity.CENTER);
        mVolumeTab.setIndexType("VOLUME");
        mVolumeTab.setLayoutParams(layoutParams);
        mVolumeTab.setTextSize(13);

        mKdjTab = new StockIndexTab(mContainerDynamic.getContext());
        mKdjTab.setText("KDJ");
        mKdjTab.setTag("KDJ");
        mKdjTab.setId(R.id.index_kdj);
        mKdjTab.setGravity(Gravity.CENTER);
        mKdjTab.setLayoutParams(layoutParams);
        mKdjTab.setIndexType("KDJ");
        mKdjTab.setTextSize(13);

        mMacdTab = new StockIndexTab(mContainerDynamic.getContext());
        mMacdTab.setText("MACD");
        mMacdTab.setTag("MACD");
        mMacdTab.setId(R.id.index_macd);
        mMacdTab.setGravity(Gravity.CENTER);
        mMacdTab.setLayoutParams(layoutParams);
        mMacdTab.setIndexType("MACD");
        mMacdTab.setTextSize(13);

        mRsiTab = new StockIndexTab(mContainerDynamic.getContext());
        mRsiTab.setText("RSI");
        mRsiTab.setId(R.id.index_rsi);
        mRsiTab.setTag("RSI");
        mRsiTab.setLayoutParams(layoutParams);
        mRsiTab.setGravity(Gravity.CENTER);
        mRsiTab.setIndexType("RSI");
        mRsiTab.setTextSize(13);

        mBiasTab = new StockIndexTab(mContainerDynamic.getContext());
        mBiasTab.setText("BIAS");
        mBiasTab.setTag("BIAS");
        mBiasTab.setGravity(Gravity.CENTER);
        mBiasTab.setLayoutParams(layoutParams);
        mBiasTab.setId(R.id.index_bias);
        mBiasTab.setIndexType("BIAS");
        mBiasTab.setTextSize(13);

        String[] sortArray = StockPreferencesUtil.getStringArray(getContext(), "kline_sort_" + categoryId);

        Log.d(TAG, Arrays.toString(sortArray));

        // A saved order is used only when it exists and its first entry is non-empty; otherwise
        // the fixed order VOLUME, MACD, KDJ, RSI, BIAS is used.
        if (sortArray != null && sortArray.length > 0 && !TextUtils.isEmpty(sortArray[0])) {
            // VOLUME is always attached, first when the saved order omits it, e.g. [KDJ, MACD]
            // gives VOLUME, KDJ, MACD. Unknown names are skipped, tabs that are not named stay
            // out, and a name listed twice would pass the same view to addView again, which throws
            // IllegalStateException.
            if (!Arrays.asList(sortArray).contains("VOLUME")) {
                mContainerDynamic.addView(mVolumeTab);
            }
            for (int i = 0; i < sortArray.length; i++) {
                switch (sortArray[i]) {
                    case "VOLUME":
                        mContainerDynamic.addView(mVolumeTab);
                        break;
                    case "KDJ":
                        mContainerDynamic.addView(mKdjTab);
                        break;
                    case "MACD":
                        mContainerDynamic.addView(mMacdTab);
                        break;
                    case "RSI":
                        mContainerDynamic.addView(mRsiTab);
                        break;
                    case "BIAS":
                        mContainerDynamic.addView(mBiasTab);
                        break;
                }
            }
        } else {
            mContainerDynamic.addView(mVolumeTab);
            mContainerDynamic.addView(mMacdTab);
            mContainerDynamic.addView(mKdjTab);
            mContainerDynamic.addView(mRsiTab);
            mContainerDynamic.addView(mBiasTab);
        }
    }


    @Override
    protected void setCurrentIndex() {
        // The default selection is MACD, or the first attached non-volume tab when MACD is absent.
        currentIndex = getDefaultIndexTab();
    }

    private StockIndexTab getDefaultIndexTab() {
        // The loop runs only while MACD is missing and stops at the first attached child that is
        // not the volume tab, e.g. children VOLUME, KDJ, RSI give KDJ; if VOLUME is the only
        // child, VOLUME is returned.
        StockIndexTab tab = indexes.get(DEFAULT_INDEX);
        for (int i = 0; tab == null && i < mContainerDynamic.getChildCount(); i++) {
            View child = mContainerDynamic.getChildAt(i);
            if (child != mVolumeTab) {
                tab = (StockIndexTab) child;
            }
        }
        return tab != null ? tab : mVolumeTab;
    }

    /**
     * currentIndex must already be non-null. The previous tab is always deselected. With volume,
     * VOLUME is shown and selected. Without it, VOLUME is hidden and the default tab is shown and selected.
     */
    public void setHasVolumeIndex(boolean hasVolumeIndex) {
        if (hasVolumeIndex) {
            // 1. 显示 VolumeIndex
            currentIndex.setSelected(false);
            // indexes.get("VOLUME") must not be null here; addViewBySort attaches VOLUME on every
            // path, so the lookup in addIndexes finds it.
            currentIndex = indexes.get("VOLUME");
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true);
        } else {
            // 1. 将 VolumeIndex 隐藏，换成默认指标，并显示默认指标
            currentIndex.setSelected(false);
            indexes.get("VOLUME").setVisibility(View.GONE);
            currentIndex = getDefaultIndexTab();
            currentIndex.setVisibility(View.VISIBLE);
            currentIndex.setSelected(true);
        }
        // The inherited enableIndexSetting is called with the tab that is now selected.
        enableIndexSetting(currentIndex);
    }


    /**
     * Reattaches the existing tab objects in the given order, so indexes and currentIndex still
     * point at attached views. VOLUME goes first when omitted, e.g. an empty list leaves VOLUME
     * alone. A name listed twice would make addView throw IllegalStateException, and a null list
     * throws NullPointerException.
     */
    public void updateSort(ArrayList<String> sortedArray) {
        mContainerDynamic.removeAllViews();
        if (!sortedArray.contains("VOLUME")) {
            mContainerDynamic.addView(mVolumeTab);
        }
        for (int i = 0; i < sortedArray.size(); i++) {
            switch (sortedArray.get(i)) {
                case "VOLUME":
                    mContainerDynamic.addView(mVolumeTab);
                    break;
                case "KDJ":
                    mContainerDynamic.addView(mKdjTab);
                    break;
                case "MACD":
                    mContainerDynamic.addView(mMacdTab);
                    break;
                case "RSI":
                    mContainerDynamic.addView(mRsiTab);
                    break;
                case "BIAS":
                    mContainerDynamic.addView(mBiasTab);
                    break;
            }
        }
    }
}
