/*
 * Implements the period tab row for portrait layout. inflateLayout inflates
 * widget_line_type_tab_port, and initTabs registers its six tab views by id and rebuilds the
 * "more" list from four minute periods paired with values from getPermissions. Clicking a special
 * tab opens a StockTypeIndexWindow over either minutesTabs or moreTabs. Picking an entry calls
 * onItemSelected, which rewrites the special tab's line type and label and then runs refreshTabs.
 * The lists are static, so every instance shares them, and the most recent initTabs call decides
 * their contents. show maps a type either to a directly registered tab, to an entry in one of the
 * lists, or to the average tab as a fallback.
 */
package com.nortevio.chart.stock.widget.lineTypeNew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.util.StockStringUtil;
import com.nortevio.chart.stock.widget.StockTypeIndexWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives popup picks through onItemSelected.
 */
public class StockLineTypeTabPort extends BaseStockLineTypeTab implements StockTypeIndexWindow.TypeIndexPopuplistener {

    //分时，更多，待按权限筛选的周期
    protected static List<StockKeyValueCombine> minutesTabs = new ArrayList<>();
    /**
     * Static and shared by every instance; initTabs clears and refills moreTabs and unstatedTabs
     * but does not write minutesTabs.
     */
    protected static List<StockKeyValueCombine> moreTabs = new ArrayList<>();
    protected static List<StockKeyValueCombine> unstatedTabs = new ArrayList<>();

    /**
     * The special tab whose popup is open; onItemSelected rewrites this tab.
     */
    private StockLineTypeTabNew tempStockLineTypeTabNew; //记录弹窗按钮
    /**
     * The list shown in the last popup; selectedTabOrNot keeps the previous list for any
     * originalType other than the two special ones.
     */
    protected List<StockKeyValueCombine> tempTabs;

    public StockLineTypeTabPort(Context context) {
        super(context);
    }

    public StockLineTypeTabPort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockLineTypeTabPort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initMoreTabDatas reads the unstatedTabs list that initPermissionAll has just
     * rebuilt.
     */
    @Override
    public void initTabs(String sid, boolean tjCategory) {
        //根据是否有权限筛选后展示数据
        initPermissionAll(sid);
        initMainTabDatas(tjCategory);
        initMoreTabDatas(tjCategory);
    }

    /**
     * Clears first, so repeated calls do not accumulate entries.
     */
    private void initPermissionAll(String sid) {
        //需要根据权限动态展示的周期
        unstatedTabs.clear();
        unstatedTabs.add(new StockKeyValueCombine(StockLineType.k1m.value, getPermissions(sid, StockLineType.k1m.value)));
        unstatedTabs.add(new StockKeyValueCombine(StockLineType.k5m.value, getPermissions(sid, StockLineType.k5m.value)));
        unstatedTabs.add(new StockKeyValueCombine(StockLineType.k15m.value, getPermissions(sid, StockLineType.k15m.value)));
        unstatedTabs.add(new StockKeyValueCombine(StockLineType.k60m.value, getPermissions(sid, StockLineType.k60m.value)));
    }

    /**
     * Public hook whose result is paired with each period key; initMoreTabDatas drops entries
     * whose value is "tj".
     */
    public String getPermissions(String sid, String key) {
        return "";
    }

    /**
     * The minute tab uses minutesTabs and the more tab uses moreTabs. The arrow turns up only when
     * a popup is actually shown, and the tab passed in is returned unchanged.
     */
    @Override
    public StockLineTypeTabNew selectedTabOrNot(StockLineTypeTabNew stockLineTypeTabNew) {
        boolean istj = false;
        tempStockLineTypeTabNew = stockLineTypeTabNew;
        int specType = stockLineTypeTabNew.getOriginalType();
        if (specType == StockLineTypeTabNew.SPEC_TYPE_MINUTE) {
            // Passed to the popup as showTjTSmall; the more tab passes false.
            istj = true;
            tempTabs = minutesTabs;
        } else if (specType == StockLineTypeTabNew.SPEC_TYPE_MORE) {
            istj = false;
            tempTabs = moreTabs;
        }
        if (!tempTabs.isEmpty()) {
            showPopupWindow(tempTabs, tempStockLineTypeTabNew, istj, stockLineTypeTabNew);
            tempStockLineTypeTabNew.switchSpecialIcon(true);
        }
        return tempStockLineTypeTabNew;
    }

    private void initMainTabDatas(boolean tjCategory) {
        // The keys are the values that the base class and show look up. The avg tab must be
        // present for initTabsParams, and the mm key holds the "more" tab.
        tabs.put(StockLineType.avg.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_AVG));
        tabs.put(StockLineType.avg5d.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_AVG5));
        tabs.put(StockLineType.k1d.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_1d));
        tabs.put(StockLineType.k1w.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_1w));
        tabs.put(StockLineType.k1M.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_1M));
        tabs.put(StockLineType.mm.value, this.<StockLineTypeTabNew>findViewById(R.id.tv_more));
    }

    private void initMoreTabDatas(boolean tjCategory) {
        // Cleared before refilling, since the list is static and shared.
        moreTabs.clear();

        for (StockKeyValueCombine tab : unstatedTabs) {
            String key = tab.getKey();
            String value = tab.getValue();
            //"tj"与120分钟的周期不放入更多中
            if (!value.equals("tj") && !key.equals("120m")) {
                moreTabs.add(new StockKeyValueCombine(key, StockStringUtil.formatPopupItemContent(key)));
            }
        }
    }


    private void showPopupWindow(List<StockKeyValueCombine> tabs, StockLineTypeTabNew selectTab, boolean
            showTjTSmall, StockLineTypeTabNew stockLineTypeTabNew) {

        tempStockLineTypeTabNew = selectTab;
        // Anchored at the tab that was clicked; the dismiss listener turns that tab's arrow back
        // down however the popup closes.
        StockTypeIndexWindow stockTypeIndexWindow = new StockTypeIndexWindow(getContext(), tabs, showTjTSmall);
        stockTypeIndexWindow.setTypeIndexlistener(this);
        stockTypeIndexWindow.showAtLocation(selectTab);
        stockTypeIndexWindow.setTab(stockLineTypeTabNew);
        stockTypeIndexWindow.setOnDismissListener(() -> {
            selectTab.switchSpecialIcon(false);
        });

    }

    @Override
    public void inflateLayout(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout into this view as its root, so findViewById in initMainTabDatas can
        // find the tab ids.
        inflater.inflate(R.layout.widget_line_type_tab_port, this);
    }

    /**
     * The chosen key becomes the tab's lineType, which refreshTabs then resolves and reports as
     * the current type. tempStockLineTypeTabNew must already point at the anchor tab.
     */
    @Override
    public void onItemSelected(StockKeyValueCombine pack) {
        tempStockLineTypeTabNew.setLineType(pack.getKey());
        tempStockLineTypeTabNew.setLineTypeShowText(pack.getValue());
        refreshTabs(tempStockLineTypeTabNew);
    }

    /**
     * 选中指定的stockLineType
     *
     * @param stockLineType
     */
    @Override
    public void show(StockLineType stockLineType) {
        // A registered tab is clicked through the normal path. Any other type is searched for
        // first in moreTabs, then in minutesTabs, and the matching special tab is selected as if
        // the entry had been picked in its popup. If neither list has the type, the average tab is
        // selected.
        StockLineTypeTabNew currentTab = tabs.get(stockLineType.value);
        if (currentTab == null) {
            for (StockKeyValueCombine moreTab : moreTabs) {
                String key = moreTab.getKey();
                String value = moreTab.getValue();
                if (stockLineType.value.equals(key)) {
                    StockLineTypeTabNew info = tabs.get(StockLineType.mm.value);
                    // Marked selected before onItemSelected; refreshTabs then makes it the current
                    // tab and fires the callback.
                    info.setSelected(true);
                    tempStockLineTypeTabNew = info;
                    onItemSelected(new StockKeyValueCombine(key, value));
                    return;
                }
            }
            for (StockKeyValueCombine moreTab : minutesTabs) {
                String key = moreTab.getKey();
                String value = moreTab.getValue();
                if (stockLineType.value.equals(key)) {
                    StockLineTypeTabNew info = tabs.get(StockLineType.mp.value);
                    info.setSelected(true);
                    tempStockLineTypeTabNew = info;
                    onItemSelected(new StockKeyValueCombine(key, value));
                    return;
                }
            }
            // Any exception during the fallback is only logged, so the selection stays as it was.
            try {
                StockLineTypeTabNew avg = tabs.get(StockLineType.avg.value);
                avg.setSelected(true);
                tempStockLineTypeTabNew = avg;
                // The fallback passes its label as fixed text, and refreshTabs leaves a plain
                // tab's label unchanged.
                onItemSelected(new StockKeyValueCombine(StockLineType.avg.value, "分时"));

            } catch (Exception e) {
                Log.d(TAG, "show tab error");
            }

        } else {
            // If this plain tab is already current, onTabClick ignores the click and no callback
            // fires.
            currentTab.performClick();
            tempStockLineTypeTabNew = currentTab;
        }
    }


}
