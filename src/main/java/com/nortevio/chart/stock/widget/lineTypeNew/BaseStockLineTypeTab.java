/*
 * Displays a row of chart period tabs, keeps the one selected tab and reports each change of
 * period to a listener. Subclasses inflate the row while the constructor runs, and they fill the
 * tabs map. Callers must then call initTabsParams, which builds the tabs, selects the average tab
 * and wires every registered tab's click to onTabClick. A click on a plain tab that is not already
 * current goes to refreshTabs, which swaps the selection and fires the listener with the new and
 * previous types. A click on any tab with a nonzero originalType goes to the subclass's
 * selectedTabOrNot instead.
 */
package com.nortevio.chart.stock.widget.lineTypeNew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.chart.stock.model.StockLineType;

import java.util.HashMap;
import java.util.Map;

/**
 * des : 股票周期父类
 */
public abstract class BaseStockLineTypeTab extends LinearLayout {

    /**
     * Built from the runtime class, so log lines carry the concrete subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Holds the last clicked tab; only onTabClick writes it.
     */
    private StockLineTypeTabNew tempTab;
    /**
     * The selected tab; null until initTabsParams runs, and onTabClick and refreshTabs dereference
     * it, so that call must come first.
     */
    private StockLineTypeTabNew currentTab;

    /**
     * Keyed by StockLineType value strings; the subclass fills it in initTabs.
     */
    protected Map<String, StockLineTypeTabNew> tabs = new HashMap<>();

    /**
     * Starts as the logging EMPTY listener, so refreshTabs can call it without a null check.
     */
    private OnLineTypeChangeListener listener = OnLineTypeChangeListener.EMPTY;

    public BaseStockLineTypeTab(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BaseStockLineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseStockLineTypeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setOnLineTypeChangeListener(OnLineTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * inflateLayout is called from the superclass constructor, so an override runs before the
     * subclass's own field initializers and must not depend on them.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAttrs(attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Requires initTabs to register a tab under the avg key, otherwise setSelected fails on null.
     * Only tabs already in the map get the click handler, so tabs added later are not clickable
     * through onTabClick.
     */
    public void initTabsParams(String sid) {
        initTabs(sid, false);
        currentTab = tabs.get(StockLineType.avg.value);
        currentTab.setSelected(true);
        for (View tab : tabs.values()) {
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v);
                }
            });
        }
    }

    /**
     * 公共业务逻辑
     */
    final void onTabClick(View v) {
        // Ignores clicks from views that are not tab items.
        if (!(v instanceof StockLineTypeTabNew)) {
            return;
        }
        tempTab = (StockLineTypeTabNew) v;
        //点击的不是当前选中的tab，或点击的是特殊tab
        if (v.getId() != currentTab.getId() || tempTab.getOriginalType() != 0) {
            // Tabs with a nonzero originalType always go to the subclass, even when they are
            // already current. A click on the current plain tab falls through both branches and
            // does nothing.
            if (tempTab.getOriginalType() != 0) {
                tempTab = selectedTabOrNot((StockLineTypeTabNew) v);
                if (!tempTab.getLineType().equals(StockLineType.mm.value)){
                    if (tempTab.getLineType().equals(StockLineType.mp.value)) {
                    }
                }
            } else {
                // A different plain tab becomes current directly.
                refreshTabs((StockLineTypeTabNew) v);
            }
        }
    }

    /**
     * 刷新当前选择的顶部Tab,及相应监听回调
     */
    public void refreshTabs(StockLineTypeTabNew v) {
        // The old tab is kept so it can be deselected and reported as the previous type.
        StockLineTypeTabNew preTab = currentTab;
        currentTab = v;
        StockLineType preStockLineType = StockLineType.getByValue(preTab.getLineType());
        StockLineType currentStockLineType = StockLineType.getByValue(currentTab.getLineType());
        // currentTab has already been reassigned at this point; when the new value maps to no
        // StockLineType, no visuals change and no callback fires.
        if (currentStockLineType != null) {
            if (preTab.getOriginalType() == StockLineTypeTabNew.SPEC_TYPE_MINUTE) {
                preTab.hideIcon();
            }
            preTab.setSelected(false);
            // Only special tabs change here; they get back their fixed label.
            preTab.resetText();
            currentTab.setSelected(true);
            if (currentTab.getOriginalType() == StockLineTypeTabNew.SPEC_TYPE_MINUTE || currentTab.getOriginalType() == StockLineTypeTabNew.SPEC_TYPE_MORE) {
                // Shows the text stored by setLineTypeShowText, for example the entry just picked
                // from a popup.
                currentTab.setLineTypeShowText(v.getLineTypeShow());
                if (currentTab.getOriginalType() == StockLineTypeTabNew.SPEC_TYPE_MINUTE) {
                }
            }
            // Fires after the visual swap; preStockLineType can be null when the old value is
            // unknown.
            listener.onLineTypeChanged(currentStockLineType, preStockLineType);
        }
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * 根据策略的sid初始化顶部tab
     *
     * @param sid
     * @param tjCategory true 是推荐品种
     */
    public abstract void initTabs(String sid, boolean tjCategory);

    /**
     * Tab点击时,肢解处理
     *
     * @param selectedTab，当前选中的表
     */
    public abstract StockLineTypeTabNew selectedTabOrNot(StockLineTypeTabNew selectedTab);

    /**
     * 将布局渲染到界面
     */
    public abstract void inflateLayout(Context context);

    /**
     * 选中指定的stockLineType
     *
     * @param stockLineType
     */
    public void show(StockLineType stockLineType) {
        // Goes through the normal click path, so a plain tab that is already current triggers no
        // callback. A tab must be registered for the value.
        tabs.get(stockLineType.value).performClick();
    }

    /**
     * 切换线图类型是监听器
     */
    public interface OnLineTypeChangeListener {

        /**
         * Handles a null previous type, but reads currentLineType.value directly; refreshTabs only
         * passes a non-null current type.
         */
        OnLineTypeChangeListener EMPTY = (currentLineType, preLineType) ->
                Log.d("BaseLineTypeTab", "===currentStockLineType: "
                        + currentLineType.value + ", preLineType: " + (preLineType == null ? null : preLineType.value));

        /**
         * 线图类型切换回调
         */
        void onLineTypeChanged(StockLineType currentLineType, StockLineType preLineType);

    }
}
