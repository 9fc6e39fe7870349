/*
 * Shows a reorderable list of chart index names passed in by the caller and saves the chosen
 * order. The first rows stay fixed and cannot be dragged. onCreate reads the Intent extras, then
 * builds views, the toolbar and the adapters, in that order. Drops reorder the adapter in place,
 * and tapping a row's config control opens a settings popup for that index. onPause copies the
 * draggable order into the static list, stores it in preferences per category and posts it on the
 * event bus. On first use, an overlay guide is shown in onResume and positioned in
 * onWindowFocusChanged.
 */
package com.nortevio.chart.stock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.base.utils.SysUtils;
import com.nortevio.chart.base.DragSortEvent;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.adapter.BollStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.KDJStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.MaStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.MacdStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.RsiStockIndexSettingAdapter;
import com.nortevio.chart.stock.adapter.StockDragSortAdapter;
import com.nortevio.chart.stock.adapter.StockIndexSettingBaseAdapter;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.util.StockPreferencesUtil;
import com.nortevio.chart.stock.widget.StockIndexSettingWindow;
import com.nortevio.tools.BusProvider;
import com.mobeta.android.dslv.DragSortListView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class StockDragSortActivity extends Activity implements StockDragSortAdapter.ConfigClickListener {
    /**
     * Intent extra keys the caller supplies; onCreate reads all four, and the fixed-row count
     * defaults to 0 when absent.
     */
    public static final String SORT_LIST = "sort_list";
    public static final String UNDRAGABLE_SIZE = "undragable_size";
    public static final String SID = "sid";
    public static final String LINE_TYPE_VALUE = "line_type_value";
    /**
     * Preference flag that reads as true by default and is set to false only after the user taps
     * through both guide images.
     */
    private static final String KEY_SHOW_GUIDE = "key_show_guide";
    /**
     * Static list shared by every instance; each onPause clears and refills it before posting it
     * inside a DragSortEvent.
     */
    public static ArrayList<String> sortedArray = new ArrayList<>();
    public NBSTraceUnit _nbs_trace;

    private Toolbar mCommonToolbar;
    private DragSortListView mLvSort;
    private LinearLayout mLlTop;
    private ImageView mIvCover;
    private ImageView mIvGuide1;
    private ImageView mIvGuide2;


    private StockDragSortAdapter mStockDragSortAdapter;
    /**
     * Keyed by the index id strings that onConfigClick receives; an id with no entry here opens no
     * popup.
     */
    public Map<String, StockIndexSettingBaseAdapter> mBaseindexSettingAdapters = new HashMap<>();

    private ArrayList<String> mItems = new ArrayList<>();
    /**
     * Number of leading rows that may neither be dragged nor receive a dropped row.
     */
    private int mUnDragableSize;
    private String mCategoryId;
    private String mCurrentLineTypeValue;

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_sort);
        Intent intent = getIntent();
        if (intent != null) {
            mItems = intent.getStringArrayListExtra(SORT_LIST);
            mUnDragableSize = intent.getIntExtra(UNDRAGABLE_SIZE, 0);
            mCategoryId = intent.getStringExtra(SID);
            mCurrentLineTypeValue = intent.getStringExtra(LINE_TYPE_VALUE);

            // initView must run first, because initBar and initData both use the views it looks
            // up.
            initView();
            initBar();
            initData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mCommonToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        mLlTop = (LinearLayout)findViewById(R.id.ll_drag_top);
        mLvSort = (DragSortListView) findViewById(R.id.lv_sort);
        mIvCover = (ImageView) findViewById(R.id.iv_drag_cover);
        mIvGuide1 = (ImageView) findViewById(R.id.iv_drag_guide1);
        mIvGuide2 = (ImageView) findViewById(R.id.iv_drag_guide2);
    }

    private void initBar() {
        initStatusBarColor();
        mCommonToolbar.setNavigationIcon(R.drawable.ic_back_black);
        mCommonToolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initData() {
        // The adapter is built on the list from the Intent, so drops rearrange that same list.
        mStockDragSortAdapter = new StockDragSortAdapter(this, mItems, mUnDragableSize);
        mStockDragSortAdapter.setCheckableListener(this);

        mLvSort.setDragEnabled(true);//开启拖动
        mLvSort.setDropListener(onDrop); //拖动监听器
        mLvSort.setAdapter(mStockDragSortAdapter);
        initSettingAdapter();
    }

    /**
     * Any drop whose source or target lies inside the fixed prefix is ignored. With two fixed
     * rows, drop(1, 4) does nothing, while drop(4, 2) moves row 4 to row 2 and shifts the old rows
     * 2 and 3 down by one.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                if ((to <mUnDragableSize) ||  (from<mUnDragableSize)) {
                    return;
                }
                // The item is removed before it is inserted, so the later positions shift first,
                // and `to` becomes the item's final index.
                String item = mStockDragSortAdapter.getItem(from);
                mStockDragSortAdapter.remove(from);
                mStockDragSortAdapter.insert(item, to);
            }
        }
    };

    private void initSettingAdapter() {
        mBaseindexSettingAdapters.put("MA", new MaStockIndexSettingAdapter(this));
        mBaseindexSettingAdapters.put("BOLL", new BollStockIndexSettingAdapter(this));
        mBaseindexSettingAdapters.put("MACD", new MacdStockIndexSettingAdapter(this));
        mBaseindexSettingAdapters.put("KDJ", new KDJStockIndexSettingAdapter(this));
        mBaseindexSettingAdapters.put("RSI", new RsiStockIndexSettingAdapter(this));
    }

    /**
     * The status bar takes the toolbar colour on API 21+. The fullscreen layout flag is added only
     * when that colour resolves to 0, and on API 23+ the light-status-bar flag is added. Because
     * vis starts at 0, earlier UI visibility flags are replaced.
     */
    public void initStatusBarColor() {
        int color = getResources().getColor(com.nortevio.base.R.color.quotes_toolbar_bg);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
        int vis = 0;
        if (color == 0) {
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 23)
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(vis);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        showGuide();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * While the flag is true, every resume shows the cover and guide 1 and reattaches the
     * listeners. Tapping guide 1 swaps it for guide 2. Tapping guide 2 hides the overlay and
     * clears the flag, so later resumes skip the guide.
     */
    private void showGuide() {
        boolean showGuide = StockPreferencesUtil.getBoolean(this, KEY_SHOW_GUIDE, true);
        if(showGuide){
            mIvCover.setVisibility(View.VISIBLE);
            mIvGuide1.setVisibility(View.VISIBLE);
            mIvGuide2.setVisibility(View.GONE);
            mIvGuide1.setOnClickListener(v -> {
                mIvGuide1.setVisibility(View.GONE);
                mIvGuide2.setVisibility(View.VISIBLE);
            });
            mIvGuide2.setOnClickListener(v -> {
                mIvGuide2.setVisibility(View.GONE);
                mIvCover.setVisibility(View.GONE);
                StockPreferencesUtil.saveBoolean(this, KEY_SHOW_GUIDE, false);
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mIvGuide1.setY(mLlTop.getY());
        if (mLvSort.getChildCount()>0){
            View view = mLvSort.getChildAt(0);
            int itemHeight = view.getHeight();
            mIvGuide2.setY(mLlTop.getBottom() - mLlTop.getTop() +mLlTop.getY() +(itemHeight+1) * 3);
        }else{
            // When no rows have been laid out yet, a fixed 132 dp offset stands in for the three
            // rows.
            mIvGuide2.setY(mLlTop.getBottom() - mLlTop.getTop() +mLlTop.getY() + SysUtils.dp2px(this, 132));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //save the array
        if (mStockDragSortAdapter != null) {
            sortedArray.clear();
            sortedArray.addAll(Arrays.asList(mStockDragSortAdapter.getDragableList()));
            // The preference key includes the category id, so each category keeps its own order;
            // only the draggable part is stored.
            StockPreferencesUtil.saveStringArray(this, "kline_sort_" + mCategoryId, mStockDragSortAdapter.getDragableList());
            BusProvider.getInstance().post(new DragSortEvent(sortedArray));
        }
    }

    @Override
    public void onConfigClick(String id) {
        // The selected id is saved before the lookup, so ids without a settings adapter are still
        // recorded.
        StockPreferencesUtil.saveString(this,"select_id",id);
        StockIndexSettingBaseAdapter stockIndexSettingBaseAdapter = mBaseindexSettingAdapters.get(id);
        if(null == stockIndexSettingBaseAdapter){
            return;
        }
        // The adapter's views are prepared before the popup is built around it, and the popup is
        // then shown anchored to the toolbar.
        stockIndexSettingBaseAdapter.initView();
        StockIndexSettingWindow stockIndexSettingWindow =
                new StockIndexSettingWindow(this,stockIndexSettingBaseAdapter);
        stockIndexSettingWindow.setOnDismissListener(() -> {
            // On dismiss, the edits are confirmed, and the values of this index are then stored
            // for this category and line type.
            stockIndexSettingBaseAdapter.notifyConfirmClicked();
            // Values are read from StockIndexFactory's config for this id after
            // notifyConfirmClicked has run, and are stored under the category and the line type
            // given by the Intent.
            StockPreferencesUtil.setIndexSetting(this, mCategoryId,
                    StockLineType.getByValue(mCurrentLineTypeValue), id, StockIndexFactory.getIndexConfig(id).getIndexValues());
        });
        stockIndexSettingWindow.showAtLocation(findViewById(R.id.common_toolbar));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is reported to the tracing instrumentation and then handled by default, so
        // back still closes the screen.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        // The restart, start and stop hooks only wrap the super calls with tracing instrumentation
        // calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
