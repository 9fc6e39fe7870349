/*
 * Base for the index tab strip above a stock chart. Each constructor inflates the subclass layout,
 * lets the subclass register its setting adapters and tabs, selects the starting tab and applies
 * the theme background. A click on another tab moves the selection and reports the old and new
 * index types to the index listener; adapters report setting changes through a lambda that
 * forwards to the same listener. An optional settings button, bound by initSettingButton, reports
 * the current index type when clicked.
 */
package com.nortevio.chart.stock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public abstract class StockKlineIndexContainerBase extends RelativeLayout {
    protected StockIndexTab currentIndex;
    private ImageView indexSetting;

    protected Map<String, StockIndexTab> indexes = new HashMap<>();
    public Map<String, StockIndexSettingBaseAdapter> indexSettingAdapters = new HashMap<>();
    /**
     * This starts at DEFAULT, so callbacks that fire before setStockOnIndexChangedListener still
     * have a target.
     */
    protected StockOnIndexChangedListener stockOnIndexChangedListener = StockOnIndexChangedListener.DEFAULT;

    /**
     * The lambda reads the listener field at call time, so a listener set after the adapters were
     * built still receives their setting changes.
     */
    protected StockIndexSettingBaseAdapter.OnIndexSettingChangedListener onIndexSettingChangedListener
            = (indexName) -> stockOnIndexChangedListener.onIndexSettingChanged(indexName);
    public OnSettingButtonClickListener mOnSettingButtonClickListener = null;

    public StockKlineIndexContainerBase(Context context) {
        super(context);
        init(context, null);
    }

    public StockKlineIndexContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StockKlineIndexContainerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setStockOnIndexChangedListener(StockOnIndexChangedListener stockOnIndexChangedListener) {
        this.stockOnIndexChangedListener = stockOnIndexChangedListener;
    }

    /**
     * Field initializers have run by now, so the forwarding lambda exists when adapters are
     * created. The subclass hooks, however, run inside this base constructor, before any subclass
     * field initializer. Tabs must be looked up after inflation.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        addIndexSettingAdapters(context, indexSettingAdapters);
        initIndexes();
        setupStyle();
    }

    private void setupStyle() {
        setBackgroundColor(CommonThemeConfig.themeConfig.indexType.background);
    }

    /**
     * Static cache keyed by drawable resource id and shared by all instances. Weak references let
     * a bitmap be collected, after which getBitmap decodes it again.
     */
    private static SparseArray<WeakReference<Bitmap>> drawableCache = new SparseArray<>(2);
    private Bitmap getBitmap(int imageId) {
        Bitmap bitmap;
        if (drawableCache.get(imageId) == null || drawableCache.get(imageId).get() == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // RGB_565 stores each pixel in two bytes and keeps no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeResource(getResources(), imageId, options);
            drawableCache.put(imageId, new WeakReference<Bitmap>(bitmap));
        } else {
            bitmap = drawableCache.get(imageId).get();
        }
        return bitmap;
    }

    protected abstract int getLayoutResource();

    protected abstract void addIndexes(Map<String, StockIndexTab> indexes);

    protected abstract void setCurrentIndex();

    protected abstract void addIndexSettingAdapters(Context context, Map<String, StockIndexSettingBaseAdapter> indexSettingAdapters);

    public void initIndexes() {
        addIndexes(indexes);
        setCurrentIndex();
        // setCurrentIndex must leave currentIndex non-null, since it is selected here.
        currentIndex.setSelected(true);
        for (View index : indexes.values()) {
            index.setOnClickListener((sourceView) -> {
                // Tabs are told apart by view id, so each needs a distinct id, and a click on the
                // current tab does nothing. For example, from MA, a click on BOLL selects BOLL,
                // deselects MA and calls onIndexSwitched with the two index types.
                if (sourceView.getId() != currentIndex.getId()) {
                    StockIndexTab previousIndex = currentIndex;
                    currentIndex = (StockIndexTab) sourceView;
                    currentIndex.setSelected(true);
                    previousIndex.setSelected(false);
                    enableIndexSetting(currentIndex);
                    stockOnIndexChangedListener.onIndexSwitched(previousIndex.getIndexType(), currentIndex.getIndexType());
                }
            });
        }
    }

    public void initSettingButton(OnSettingButtonClickListener onSettingButtonClickListener) {
        mOnSettingButtonClickListener = onSettingButtonClickListener;
        indexSetting = (ImageView) findViewById(R.id.btn_index_setting);
        // A layout without btn_index_setting gets no settings button, and the settings listener is
        // then never called.
        if (indexSetting != null) {
            indexSetting.setImageBitmap(getBitmap(CommonThemeConfig.themeConfig.indexSetting.btn_setting_enable));
            enableIndexSetting(currentIndex);
            indexSetting.setOnClickListener((sourceView) -> {
                if (mOnSettingButtonClickListener != null) {
                    mOnSettingButtonClickListener.onSettingButtonClick(currentIndex.getIndexType());
                }
            });
        }
    }

    public String getCurrentIndex() {
        return currentIndex.getIndexType();
    }

    public void enableIndexSetting(StockIndexTab stockIndexTab) {
        if (indexSetting == null) {
            return;
        }
    }

    public void setSettingViewBackground(int color) {
        for (StockIndexSettingBaseAdapter stockIndexSettingBaseAdapter : indexSettingAdapters.values()) {
            stockIndexSettingBaseAdapter.setBackground(color);
        }
    }

    public interface OnSettingButtonClickListener {
        void onSettingButtonClick(String currentIndex);
    }

}
