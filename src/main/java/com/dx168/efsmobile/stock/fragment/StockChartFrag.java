/*
 * Drives a stock chart screen that shows an intraday line, a five-day line or K-line charts with a
 * sub index chart, plus a price header and a CN order book / trade detail panel. parseArgment
 * wires the views and gesture listeners, then asks for the stock's base info. showData stores that
 * info and calls startRequestQuote, which starts the trade detail request, the timer axis, the
 * first chart fetch and the live quote scheduler. Each live snapshot enters through
 * updateSnapData, which refreshes the header, order book and trade detail buffer, then merges the
 * snapshot into the data provider for the current line type and redraws. Chart data lives in
 * providers from StockQuoteDataProviderFactory, keyed by categoryId and line type, so methods here
 * read and write that shared store rather than holding series themselves.
 */
package com.dx168.efsmobile.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.InterceptParentRecyclerView;
import com.nortevio.chart.base.components.XAxis;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.formatter.DefaultYAxisValueFormatter;
import com.nortevio.chart.base.utils.FontUtil;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.AbsBaseStockChartFrag;
import com.nortevio.chart.stock.StockSwitcherOfQueryHistory;
import com.nortevio.chart.stock.activity.StockDragSortActivity;
import com.nortevio.chart.stock.adapter.StockTradeGradeDetailAdp;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenter;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenterFactory;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.formatter.VolumeYAxisStockValueFormatter;
import com.nortevio.chart.stock.index.StockIndexConfig;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.listener.AvgChartGestureListener;
import com.nortevio.chart.stock.listener.StockKlineChartGestureListener;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.model.StockTradeDetail;
import com.nortevio.chart.stock.model.StockTradeGradeDetail;
import com.nortevio.chart.stock.model.VolumeStockChartData;
import com.nortevio.chart.stock.model.VolumeStockDataEntry;
import com.nortevio.chart.stock.presenter.StockBaseInfoPresenter;
import com.nortevio.chart.stock.presenter.StockChartPresenter;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockChartUtil;
import com.nortevio.chart.stock.util.StockPreferencesUtil;
import com.nortevio.chart.stock.view.AvgStockChartView;
import com.nortevio.chart.stock.view.AvgVolumeStockChartView;
import com.nortevio.chart.stock.view.MainStockKlineChartView;
import com.nortevio.chart.stock.view.SubStockKlineChartView;
import com.nortevio.chart.stock.widget.MainStockKlineIndexContainer;
import com.nortevio.chart.stock.widget.StockAvgTopInfoView;
import com.nortevio.chart.stock.widget.StockKlineIndexContainerBase;
import com.nortevio.chart.stock.widget.StockKlineTopInfoView;
import com.nortevio.chart.stock.widget.StockOnIndexChangedListener;
import com.nortevio.chart.stock.widget.SubStockKlineIndexContainer;
import com.nortevio.chart.stock.widget.lineTypeNew.BaseStockLineTypeTab;
import com.nortevio.chart.stock.widget.lineTypeNew.StockLineTypeTabPort;
import com.nortevio.chart.widget.QuoteDialog;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.R;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.prisalio.gbs.quote.model.StockBaseInfo;
import com.prisalio.gbs.quote.model.StockQuote;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Receives base info through IView<StockBaseInfo>, history paging requests from the K-line gesture
 * listener, and index setting button clicks from both index containers.
 */
public class StockChartFrag extends AbsBaseStockChartFrag implements IView<StockBaseInfo>, StockKlineChartGestureListener.OnPagingListener, StockKlineIndexContainerBase.OnSettingButtonClickListener {

    private LinearLayout llAvgChartContainer;
    private LinearLayout llAvg5dChartContainer;
    private AvgStockChartView avgChartView;
    private AvgStockChartView avg5dChartView;
    private MainStockKlineChartView mainKlineChartView;
    private SubStockKlineChartView subKlineChartView;
    private RelativeLayout rlNetRemind;
    protected AvgChartGestureListener avgGestureListener;
    protected StockKlineChartGestureListener klineGestureListener;
    private StockAvgTopInfoView avgTopInfoView;
    private StockKlineTopInfoView klineTopInfoView;
    private BaseStockLineTypeTab lineTypeTabContainer;
    private AvgVolumeStockChartView avgVolumeChartView;
    private AvgVolumeStockChartView avg5dVolumeChartView;
    private MainStockKlineIndexContainer mainKlineIndexContainer;
    private SubStockKlineIndexContainer subKlineIndexContainer;
    private LinearLayout llKLineIndexAndSettingContainer;
    private ViewStub stubNetReminder;
    private LinearLayout llAvgExtIndex;
    private LinearLayout llHkUsTradeGrade;
    private LinearLayout llTradeDetail;
    private TabLayout tablayAvgExtIndex;
    private RecyclerView rvTradeGrade;
    private InterceptParentRecyclerView rvTradeDetail;
    protected StockTradeGradeDetailAdp adpTradeGrade;
    protected StockTradeGradeDetailAdp adpTradeDetail;
    /**
     * Touches on either list feed this detector, whose single tap flips between the two tabs of
     * tablayAvgExtIndex.
     */
    protected GestureDetector recyclerViewGestureListener;// 点击列表切换五档和明细

    private LinearLayout llBaseMore;
    private TextView tvBaseTopValue1;
    private TextView tvBaseTopTitle2;
    private TextView tvBaseTopValue2;
    private TextView tvBaseTopTitle3;
    private TextView tvBaseTopValue3;
    private TextView tvBaseCenterValue11;
    private TextView tvBaseCenterValue12;
    private TextView tvBaseCenterTitle2;
    private TextView tvBaseCenterValue2;
    private TextView tvBaseCenterTitle3;
    private TextView tvBaseCenterValue3;
    private TextView tvBaseBottomTitle1;
    private TextView tvBaseBottomValue1;
    private TextView tvBaseBottomTitle2;
    private TextView tvBaseBottomValue2;
    private TextView tvBaseBottomTitle3;
    private TextView tvBaseBottomValue3;

    protected QuoteDialog quoteDialog;

    /**
     * Last cumulative NP value seen in a snapshot; updateTradeInfo subtracts it so each detail row
     * carries the change since the previous row, e.g. NP 1000 then 1200 gives a row with 200.
     */
    protected double np = 0;
    /**
     * Same running baseline as np, applied to the snapshot's WP field.
     */
    protected double wp = 0;

    /**
     * Scheduler for live quote prices; replaced on every line type switch, cancelled in onPause
     * and released in onDestroy.
     */
    protected StockQuoteDataCenter quotePriceScheduler;
    protected StockChartPresenter stockChartPresenter;
    protected StockBaseInfoPresenter stockBaseInfoPresenter;
    /**
     * Stays null until showData runs; showAlert hands it to the dialog either way.
     */
    protected StockBaseInfo stockBaseInfo = null;
    /**
     * Buffer of trade detail rows waiting to reach adpTradeDetail: showDatas of the trade detail
     * request replaces it, updateTradeInfo appends to it, and setTradeDetail drains it.
     */
    private List<StockTradeGradeDetail> snapItems = new ArrayList<>();

    /**
     * Given to both chart gesture listeners in parseArgment, and used by updateTradeInfo to delay
     * and batch trade detail refreshes.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * Holds the fragment weakly but, as an inner class, acts on the outer fragment's own view
     * fields once the check passes.
     */
    class WeakHandler extends Handler {

        WeakReference<AbsFrag> weakReference;

        public WeakHandler(AbsFrag fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsFrag absFrag = weakReference.get();
            // Messages can arrive after the fragment is detached or its context is gone; they are
            // dropped then so no view is touched.
            if (absFrag == null || !absFrag.isAdded() || absFrag.getContext() == null) {
                return;
            }
            switch (msg.what) {
                // The tap codes hide the matching top info overlay; SET_TRADE_DETAIL appends the
                // buffered rows rather than replacing the list.
                case GUESTURE_CODE_KLINE_SINGLE_TAP:
                    ViewUtils.setVisibility(klineTopInfoView, View.GONE);
                    break;
                case GUESTURE_CODE_AVG_SINGLE_TAP:
                    ViewUtils.setVisibility(avgTopInfoView, View.GONE);
                    break;
                case SET_TRADE_DETAIL:
                    setTradeDetail(false);
                    break;
            }
        }
    }

    /**
     * Posted on mainThreadHandler by showError and showNetRemindIfNeed and removed in onPause; it
     * inflates the reminder lazily and only shows it while the fragment is ready.
     */
    protected Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                initNetRemindView();
                ViewUtils.setVisibility(rlNetRemind, View.VISIBLE);
            }
        }
    };

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_stock_chart;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {
        // progressBar is an inherited field, so the base class can drive it, e.g. through
        // processProgressBar in onQueryHistory.
        progressBar = (ProgressBar) root.findViewById(R.id.pb_chart_detail);
        lineTypeTabContainer = (StockLineTypeTabPort) root.findViewById(R.id.line_type_tab_container);
        avgTopInfoView = (StockAvgTopInfoView) root.findViewById(R.id.avg_top_info_view);
        llAvgChartContainer = (LinearLayout) root.findViewById(R.id.ll_avg_chart_container);
        llAvg5dChartContainer = (LinearLayout) root.findViewById(R.id.ll_avg5d_chart_container);
        avgChartView = (AvgStockChartView) root.findViewById(R.id.avg_chart_view);
        avg5dChartView = (AvgStockChartView) root.findViewById(R.id.avg5d_chart_view);
        avgVolumeChartView = (AvgVolumeStockChartView) root.findViewById(R.id.avg_volume_chart_view);
        avg5dVolumeChartView = (AvgVolumeStockChartView) root.findViewById(R.id.avg5d_volume_chart_view);
        klineTopInfoView = (StockKlineTopInfoView) root.findViewById(R.id.kline_top_info_view);
        mainKlineChartView = (MainStockKlineChartView) root.findViewById(R.id.main_kline_chart_view);
        subKlineChartView = (SubStockKlineChartView) root.findViewById(R.id.sub_kline_chart_view);
        llKLineIndexAndSettingContainer = (LinearLayout) root.findViewById(R.id.ll_kline_index_and_setting_container);
        mainKlineIndexContainer = (MainStockKlineIndexContainer) root.findViewById(R.id.main_kline_index_container);
        subKlineIndexContainer = (SubStockKlineIndexContainer) root.findViewById(R.id.sub_kline_index_container);
        stubNetReminder = (ViewStub) root.findViewById(R.id.stub_net_reminder);
        llAvgExtIndex = (LinearLayout) root.findViewById(R.id.ll_avg_ext_index);
        llHkUsTradeGrade = (LinearLayout) root.findViewById(R.id.ll_hk_us_trade_grade);
        llTradeDetail = (LinearLayout) root.findViewById(R.id.ll_trade_detail);
        tablayAvgExtIndex = (TabLayout) root.findViewById(R.id.tablay_avg_ext_index);
        rvTradeGrade = (RecyclerView) root.findViewById(R.id.rv_trade_grade);
        rvTradeDetail = (InterceptParentRecyclerView) root.findViewById(R.id.rv_trade_detail);

        llBaseMore = (LinearLayout) rootView.findViewById(R.id.ll_base_more);
        tvBaseTopValue1 = (TextView) root.findViewById(R.id.tv_base_top_value1);
        tvBaseTopTitle2 = (TextView) root.findViewById(R.id.tv_base_top_title2);
        tvBaseTopValue2 = (TextView) root.findViewById(R.id.tv_base_top_value2);
        tvBaseTopTitle3 = (TextView) root.findViewById(R.id.tv_base_top_title3);
        tvBaseTopValue3 = (TextView) root.findViewById(R.id.tv_base_top_value3);
        tvBaseCenterValue11 = (TextView) root.findViewById(R.id.tv_base_center_value1_1);
        tvBaseCenterValue12 = (TextView) root.findViewById(R.id.tv_base_center_value1_2);
        tvBaseCenterTitle2 = (TextView) root.findViewById(R.id.tv_base_center_title2);
        tvBaseCenterValue2 = (TextView) root.findViewById(R.id.tv_base_center_value2);
        tvBaseCenterTitle3 = (TextView) root.findViewById(R.id.tv_base_center_title3);
        tvBaseCenterValue3 = (TextView) root.findViewById(R.id.tv_base_center_value3);
        tvBaseBottomTitle1 = (TextView) root.findViewById(R.id.tv_base_bottom_title1);
        tvBaseBottomValue1 = (TextView) root.findViewById(R.id.tv_base_bottom_value1);
        tvBaseBottomTitle2 = (TextView) root.findViewById(R.id.tv_base_bottom_title2);
        tvBaseBottomValue2 = (TextView) root.findViewById(R.id.tv_base_bottom_value2);
        tvBaseBottomTitle3 = (TextView) root.findViewById(R.id.tv_base_bottom_title3);
        tvBaseBottomValue3 = (TextView) root.findViewById(R.id.tv_base_bottom_value3);
    }

    /**
     * Depends on every view bound in stepAllViews, and also sets up the gesture listeners that the
     * chart init methods below register with.
     */
    @Override
    protected void parseArgment(Bundle bundle) {
        super.parseArgment(bundle);
        DataHelper.setText(tvBaseTopTitle2, "最高");
        DataHelper.setText(tvBaseTopTitle3, "今开");
        DataHelper.setText(tvBaseCenterTitle2, "最低");
        DataHelper.setText(tvBaseCenterTitle3, "昨收");
        // The response lands in showData, which starts all quote requests, so no chart data is
        // fetched before base info arrives.
        requestStockBase();
        // The statistics report runs before the switch; any exception from either is printed and
        // swallowed so a tab tap cannot crash the screen.
        lineTypeTabContainer.setOnLineTypeChangeListener((currentLineType, preLineType) -> {
            try {
                statisticalAnalysisListener.switchLineType(currentLineType);
                onChangeLineType(currentLineType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        subKlineIndexContainer.setCategoryId(categoryId);
        // The "more" row opens the quote dialog through showAlert, which only shows it for the
        // markets that method allows.
        llBaseMore.setOnClickListener(v -> {
            statisticalAnalysisListener.showPanel();
            showAlert();
        });
        // Both gesture listeners must exist before initAvgChartView, initAvgVolumeChartView,
        // initKLineChartView and initSubKlineChartView, which register chart views as their
        // observers.
        klineGestureListener = new StockKlineChartGestureListener(mHandler);
        klineGestureListener.setPagingListener(this);
        avgGestureListener = new AvgChartGestureListener();
        avgGestureListener.setHandler(mHandler);

        recyclerViewGestureListener = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // HK and US markets use a different layout with no tabs, so taps there are
                // ignored; otherwise (position + 1) % 2 turns 0 into 1 and 1 into 0.
                if (!MarketUtil.isHK(market) && !MarketUtil.isUS(market)) {
                    int position = tablayAvgExtIndex.getSelectedTabPosition();
                    tablayAvgExtIndex.getTabAt((position + 1) % 2).select();
                }
                return true;
            }
        });
        // At this point snapResult may still be null, so updateTradeInfo only fills the CN order
        // book with placeholder rows.
        initAvgChartView();
        initAvgVolumeChartView();
        setUpMainKlineIndexContainer();
        setUpSubKlineIndexContainer();
        initKLineChartView();
        initSubKlineChartView();
        initAvgExtIndexTab();
        updateTradeInfo();
        setRecyclerViewGesture();
    }

    /**
     * 自选
     */
    protected void updateOptional() {

    }

    /**
     * 请求baseInfo数据
     */
    private void requestStockBase() {
        if (market == null || TextUtils.isEmpty(categoryId)) {
            return;
        }
        stockBaseInfoPresenter = new StockBaseInfoPresenter(this, MessageType.TYPE_STOCK_BASE_INFO, PostParamBuilder.buildStockBaseInfoRequestBody(market.marketType, categoryId));
        stockBaseInfoPresenter.onCreated();
    }

    /**
     * Both listeners return false, so the detector only watches taps while the lists keep their
     * own scrolling.
     */
    private void setRecyclerViewGesture() {
        rvTradeGrade.setOnTouchListener((v, event) -> {
            recyclerViewGestureListener.onTouchEvent(event);
            return false;
        });
        rvTradeDetail.setOnTouchListener((v, event) -> {
            recyclerViewGestureListener.onTouchEvent(event);
            return false;
        });
    }

    /**
     * 请求成交明细
     */
    private void startRequestTradeDetail() {
        stockChartPresenter = new StockChartPresenter(new IView<StockTradeDetail>() {
            @Override
            public void showLoading(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showError(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showEmpty(MessageType messageType, LoadType loadType) {

            }

            @Override
            public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockTradeDetail> datas) {
                // The list is read from the end, so rows go into snapItems in the reverse order of
                // the response, and rows with volume of 49 or less are dropped; e.g. volumes [100,
                // 20, 60] give rows for 60 then 100.
                snapItems.clear();
                int size = datas.size();
                for (int i = size - 1; i >= 0; i--) {
                    StockTradeDetail qt = datas.get(i);
                    if (qt.vol > 49) {
                        snapItems.add(new StockTradeGradeDetail(qt.time, qt.pri, qt.vol, qt.NP, qt.WP));
                    }
                }
                // Only a non-empty result reaches the adapter, and true makes setTradeDetail
                // replace its contents instead of appending.
                if (!snapItems.isEmpty()) {
                    setTradeDetail(true);
                }
            }

            @Override
            public void showData(MessageType messageType, LoadType loadType, @NonNull StockTradeDetail data) {

            }
        }, MessageType.AVG_EXT_INDEX_TRADE_DETAIL, PostParamBuilder.buildTradeDetailDataRequestBody(categoryId), market);
        stockChartPresenter.onCreated();
    }

    private void showAlert() {
        // && binds tighter than ||, so the dialog opens for any CN security, or for a non-index
        // security in HK or US.
        if (MarketUtil.isCN(market) || !MarketUtil.isIndex(stockType) && (MarketUtil.isHK(market) || MarketUtil.isUS(market))) {
            quoteDialog = new QuoteDialog(mContext, R.style.transparent_dialog, market, stockType);
            // snapResult may be null if no snapshot has arrived yet.
            quoteDialog.setData(snapResult, stockBaseInfo, market, stockType);
            quoteDialog.show();
        }

    }

    /**
     * 初始化：盘中副图五档tab
     * 初始化报价的盘口信息:买卖五档或买卖十档
     */
    private void initAvgExtIndexTab() {
        // Tab positions matter: 0 is the order book and 1 is the detail list, matching both the
        // switch below and the two-tab toggle in the tap detector.
        tablayAvgExtIndex.addTab(tablayAvgExtIndex.newTab().setText("五档"));
        tablayAvgExtIndex.addTab(tablayAvgExtIndex.newTab().setText("明细"));
        tablayAvgExtIndex.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        statisticalAnalysisListener.switchTradeTab(0);
                        ViewUtils.setVisibility(rvTradeGrade, View.VISIBLE);
                        ViewUtils.setVisibility(llTradeDetail, View.GONE);
                        break;
                    case 1://点明细上报
                        statisticalAnalysisListener.switchTradeTab(1);
                        ViewUtils.setVisibility(rvTradeGrade, View.GONE);
                        ViewUtils.setVisibility(llTradeDetail, View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        rvTradeGrade.setLayoutManager(linearLayoutManager1);
        adpTradeGrade = new StockTradeGradeDetailAdp(mContext, MessageType.AVG_EXT_INDEX_TRADE_GRADE);
        rvTradeGrade.setAdapter(adpTradeGrade);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        // Stacking from the end keeps the list anchored to its bottom, where setTradeDetail puts
        // the newest rows.
        linearLayoutManager2.setStackFromEnd(true);
        rvTradeDetail.setLayoutManager(linearLayoutManager2);
        // Asks the parent not to take this list's touches, and with nested scrolling off the list
        // scrolls itself inside the page.
        rvTradeDetail.getParent().requestDisallowInterceptTouchEvent(true);
        rvTradeDetail.setNestedScrollingEnabled(false);
        adpTradeDetail = new StockTradeGradeDetailAdp(mContext, MessageType.AVG_EXT_INDEX_TRADE_DETAIL);
        rvTradeDetail.setAdapter(adpTradeDetail);
    }


    @Override
    public void updateSnapData(StockQuote result) {
        // The field is set first because updateBaseInfo, updateTradeInfo and updateSnapQuoteData
        // all read snapResult instead of taking the quote as a parameter.
        snapResult = result;
        updateBaseInfo();
        updateStatus(result);
        // An open dialog is refreshed in place with the new quote; a closed one is left alone.
        if (quoteDialog != null && quoteDialog.isShowing()) {
            quoteDialog.setData(result, stockBaseInfo, market, stockType);
        }
        updateTradeInfo();
        updateSnapQuoteData();
    }

    /**
     * 供子类刷新竞价状态
     */
    protected void updateStatus(StockQuote quote) {
    }

    /**
     * 创建实时 quotePrice
     */
    private StockQuoteData createQuotePrice(StockQuote quote) {
        StockQuoteData quotePrice = new StockQuoteData();
        quotePrice.stockCode = quote.quoteId;
        quotePrice.tradeDate = quote.TrdDy;
        quotePrice.updateTime = quote.UpdTm;
        quotePrice.open = (float) quote.OpPri;
        quotePrice.close = (float) quote.LsPri;
        quotePrice.high = (float) quote.HiPri;
        quotePrice.low = (float) quote.LoPri;
        quotePrice.avg = (float) quote.AvPri;
        quotePrice.totalVolume = quote.TotalVol;
        quotePrice.snapVolume = quote.TradeVol;
        quotePrice.totalTuov = (float) quote.TotalTuov;
        quotePrice.setQuotePrice(true);
        return quotePrice;
    }

    /**
     * 实时更新基本信息
     */
    private void updateBaseInfo() {
        // Nothing is shown until the first snapshot arrives.
        if (snapResult == null) {
            return;
        }

        double newestPrice = snapResult.LsPri;
        // preClosePrice is an inherited field shared with the volume charts and the chart
        // builders.
        preClosePrice = snapResult.PreClPri;

        // The charts' previous close is only filled while it is still 0.0, so later snapshots do
        // not change it once set.
        if (avgChartView != null && avgChartView.getPreClosePrice() == 0.0) {
            avgChartView.setPreClosePrice(preClosePrice);
        }
        if (avgVolumeChartView != null && avgVolumeChartView.getPreClosePrice() == 0.0) {
            avgVolumeChartView.setPreClosePrice(preClosePrice);
        }

        DataHelper.setTextSize(tvBaseTopValue1, String.valueOf(preClosePrice), 23f);
        DataHelper.setValueNum(tvBaseTopValue1, newestPrice, preClosePrice, true);
        DataHelper.setValueNum(tvBaseCenterValue3, preClosePrice);
        // Change and percent are both measured against the previous close; e.g. last 10.50 and
        // previous close 10.00 give a change of 0.50, and calculatePercent turns 0.50 over 10.00
        // into the percent text.
        double updrop = newestPrice - preClosePrice;
        DataHelper.setNum(tvBaseCenterValue11, Double.valueOf(updrop), 0.0, true);
        String updropPercent = DataHelper.calculatePercent(updrop, preClosePrice);
        DataHelper.setRate(tvBaseCenterValue12, updropPercent, 0.0, true);
        DataHelper.setValueNum(tvBaseTopValue2, snapResult.HiPri, preClosePrice, true);
        DataHelper.setValueNum(tvBaseCenterValue2, snapResult.LoPri, preClosePrice, true);
        DataHelper.setValueNum(tvBaseTopValue3, snapResult.OpPri, preClosePrice, true);
        // Only CN fills the bottom row: indexes show amplitude as SA * 100 as a rate, other
        // securities show PED with two decimals.
        switch (market) {
            case MARKET_CN://A股特殊处理
                if (MarketUtil.isIndex(stockType)) {
                    DataHelper.setFormatHandBigNum(tvBaseBottomValue1, snapResult.TotalVol, 0);
                    DataHelper.setFormatBigNum(tvBaseBottomValue2, Double.valueOf(snapResult.TotalTuov));
                    DataHelper.setRate(tvBaseBottomValue3, Double.valueOf(snapResult.SA * 100.0));
                } else {
                    DataHelper.setFormatHandBigNum(tvBaseBottomValue1, snapResult.TotalVol, 0);
                    DataHelper.setFormatBigNum(tvBaseBottomValue2, Double.valueOf(snapResult.TotalTuov));
                    DataHelper.setValueFormatNum(tvBaseBottomValue3, snapResult.PED, 2);
                }
                break;
        }
    }

    /**
     * 实时更新竞价数据
     */
    private void updateTradeInfo() {
        //买卖盘列表
        List<Double> buyPrice = null;
        List<Long> buyVol = null;
        List<Double> salePrice = null;
        List<Long> saleVol = null;

        StockTradeGradeDetail td = null;
        if (snapResult != null) {
            buyPrice = snapResult.BP;
            buyVol = snapResult.BV;
            salePrice = snapResult.SP;
            saleVol = snapResult.SV;
            adpTradeGrade.setPreClPri(snapResult.PreClPri);
            adpTradeDetail.setPreClPri(snapResult.PreClPri);
            // Only trades above 49 in volume become detail rows, using the same threshold as the
            // trade detail request; the deltas against np and wp are taken before those baselines
            // move forward.
            if (snapResult.TradeVol > 49) {
                td = new StockTradeGradeDetail(snapResult.UpdTm, snapResult.LsPri, snapResult.TradeVol,
                        snapResult.NP - np, snapResult.WP - wp);
                np = snapResult.NP;
                wp = snapResult.WP;
            }
        }
        switch (market) {
            case MARKET_CN:
                List<StockTradeGradeDetail> list1 = new ArrayList<StockTradeGradeDetail>();
                // Each sell is inserted at index 0, so with three sells the list reads 卖3, 卖2, 卖1;
                // padding then inserts 卖4 and 卖5 above them, giving five sell rows with price and
                // volume -1 as blanks.
                int size2 = Math.min(salePrice != null ? salePrice.size() : 0, saleVol != null ? saleVol.size() : 0);
                for (int i = 0; i < size2; i++) {
                    list1.add(0, new StockTradeGradeDetail("卖" + (i + 1), salePrice.get(i), saleVol.get(i)));
                }
                int saleSize = list1.size();
                // Padding runs 5 - saleSize times, so it adds nothing when five or more sells are
                // present.
                for (int i = 0; i < 5 - saleSize; i++) {
                    list1.add(0, new StockTradeGradeDetail("卖" + (saleSize + i + 1), -1D, -1L));
                }
                // Buys are appended in order; with two buys, list1Size is 7, so the loop adds 买3,
                // 买4 and 买5 as blanks to reach ten rows.
                int size1 = Math.min(buyPrice != null ? buyPrice.size() : 0, buyVol != null ? buyVol.size() : 0);
                for (int i = 0; i < size1; i++) {
                    list1.add(new StockTradeGradeDetail("买" + (i + 1), buyPrice.get(i), buyVol.get(i)));
                }
                int list1Size = list1.size();
                for (int i = 0; i < 10 - list1Size; i++) {
                    list1.add(new StockTradeGradeDetail("买" + (size1 + i + 1), -1D, -1L));
                }
                // Posting waits until the list is laid out so getHeight is real; rows share it
                // evenly, e.g. 500 px over 10 rows gives 50 px each.
                rvTradeGrade.post(() -> {
                    if (!list1.isEmpty()) {
                        adpTradeGrade.setItemHeight(rvTradeGrade.getHeight() / list1.size());
                        adpTradeGrade.setItems(list1, true);
                    }
                });
                break;
        }
        // The first new row schedules one SET_TRADE_DETAIL 200 ms later; rows arriving before it
        // fires just join snapItems, so a burst of snapshots costs one adapter update.
        if (td != null) {
            snapItems.add(td);
            if (!mHandler.hasMessages(SET_TRADE_DETAIL)) {
                mHandler.sendEmptyMessageDelayed(SET_TRADE_DETAIL, 200);
            }
        }
    }

    /**
     * 重置成交明细数据
     */
    @Override
    protected synchronized void setTradeDetail(boolean flag) {
        rvTradeDetail.post(() -> {
            if (!ArrayUtils.isEmpty(snapItems)) {
                // The buffer is copied and then cleared, so the adapter keeps its own list while
                // new rows collect in snapItems for the next batch.
                List<StockTradeGradeDetail> copyList = ArrayUtils.deepCopyList(snapItems);
                if (!ArrayUtils.isEmpty(copyList)) {
                    snapItems.clear();
                    if (flag)
                        adpTradeDetail.setItems(copyList, true);
                    else
                        adpTradeDetail.addItems(copyList, true, true);

                    // 滚动到最后
                    int lastPos = adpTradeDetail.getItemCount() - 1;
                    if (lastPos >= 0) {
                        rvTradeDetail.scrollToPosition(lastPos);
                    }
                }
            }
        });
    }

    /**
     * 实时更新走势数据
     */
    private void updateSnapQuoteData() {
        if (stockTimerAxis == null || snapResult == null) {
            return;
        }

        StockQuoteData stockQuoteData = createQuotePrice(snapResult);//实时保存quotePrice
        if (!isReady() || !categoryId.equals(stockQuoteData.stockCode)) {
            return;
        }

        // When the snapshot sits on the closing bar, mergeData folds it into that bar and a copy
        // of the merged bar is used instead of the raw snapshot.
        List<StockQuoteData> datas = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType).getQuoteDatas();
        if (datas != null && !datas.isEmpty()) {
            StockQuoteData lastData = datas.get(datas.size() - 1);
            StockQuoteData mergeData = mergeData(lastData, stockQuoteData);
            if (mergeData != null) {
                stockQuoteData = mergeData.copy();
            } else {
                // A snapshot past the last bar with no trade volume is dropped; otherwise it moves
                // one minute later and is stored in the avg provider as its latest quote price.
                if (snapResult.TradeVol <= 0) {//对于成交量为0的stockQuoteData 不做处理
                    return;
                }
                //对于跨越最后一条数据
                stockQuoteData.updateTime = stockQuoteData.updateTime.plusMinutes(1);
                StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).setLatestQuotePrice(stockQuoteData, StockLineType.avg);//保存最后一条数据
            }
        }
        StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
        // Until the current provider has loaded data there is nothing to extend, so the snapshot
        // only updates the avg provider.
        if (stockQuoteDataProvider.isDataInitial()) {
            StockQuoteData fixedStockQuoteData = computeQuoteDataByLineType(stockQuoteData, categoryId);
            //检验要合并的数据行情 是否需要导入chart绘图中
            if (fixedStockQuoteData != null) {
                stockQuoteDataProvider.setLatestQuotePrice(fixedStockQuoteData, currentStockLineType);
                if (StockLineType.isAvg(currentStockLineType)) {
                    updateAvgChartView(StockQueryType.FUTURE);
                } else {
                    updateKlineChart(StockQueryType.FUTURE);
                }
            }
        }
    }

    /**
     * The stub is inflated at most once while rlNetRemind is set; onDestroyView clears the field,
     * so a rebuilt view inflates its own stub again.
     */
    protected void initNetRemindView() {
        if (rlNetRemind == null && isAdded()) {
            rlNetRemind = (RelativeLayout) stubNetReminder.inflate().findViewById(R.id.rl_net_reminder);
            ViewUtils.setOnClickListener(rlNetRemind.findViewById(R.id.tv_refresh), v -> {
                ViewUtils.setVisibility(rlNetRemind, View.GONE);
                // Refresh repeats only what failed: once base info has loaded it refetches chart
                // data, otherwise it requests base info again, whose response restarts everything.
                if (hasRequestStockBase) {
                    fetchNormal();
                } else {
                    requestStockBase();
                }
            });
        }
    }

    /**
     * Both intraday charts get the K-line theme colors, register with the one avg gesture listener
     * and share one top info view.
     */
    protected void initAvgChartView() {
        avgTopInfoView.setMarket(market);

        CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;
        avgChartView.setBackgroundColor(klineConfig.background);
        avgChartView.setGridColor(klineConfig.grid_color);
        avgChartView.setBorderColor(klineConfig.border_color);
        avgChartView.setHighLightColor(klineConfig.high_light_color);
        avgGestureListener.registerObserver(avgChartView);
        avgChartView.setChartGestureListener(avgGestureListener);

        avgChartView.bindAvgTopInfoView(avgTopInfoView);


        avg5dChartView.setBackgroundColor(klineConfig.background);
        avg5dChartView.setGridColor(klineConfig.grid_color);
        avg5dChartView.setBorderColor(klineConfig.border_color);
        avg5dChartView.setHighLightColor(klineConfig.high_light_color);
        avgGestureListener.registerObserver(avg5dChartView);
        avg5dChartView.setChartGestureListener(avgGestureListener);

        avg5dChartView.bindAvgTopInfoView(avgTopInfoView);
    }

    /**
     * Volume charts also register with the avg gesture listener, and their viewports start 5 px
     * from the left.
     */
    protected void initAvgVolumeChartView() {
        avgVolumeChartView.setHighLightColor(CommonThemeConfig.themeConfig.kline.high_light_color);
        avgVolumeChartView.setViewPortOffsets(5, 0, 0, 0);
        avgGestureListener.registerObserver(avgVolumeChartView);
        avgVolumeChartView.setChartGestureListener(avgGestureListener);

        avg5dVolumeChartView.setHighLightColor(CommonThemeConfig.themeConfig.kline.high_light_color);
        avg5dVolumeChartView.setViewPortOffsets(5, 0, 0, 0);
        avgGestureListener.registerObserver(avg5dVolumeChartView);
        avg5dVolumeChartView.setChartGestureListener(avgGestureListener);
    }

    /**
     * Re-shows a hidden volume chart and registers it with the gesture listener again; a chart
     * that is already visible is left as it is.
     */
    protected void showAvgVolumeChartView() {
        if (avgVolumeChartView.getVisibility() == View.GONE) {
            avgVolumeChartView.setVisibility(View.VISIBLE);
            avgGestureListener.registerObserver(avgVolumeChartView);
            avgVolumeChartView.setChartGestureListener(avgGestureListener);
        }
    }

    protected void showAvg5dVolumeChartView() {
        if (avg5dVolumeChartView.getVisibility() == View.GONE) {
            avg5dVolumeChartView.setVisibility(View.VISIBLE);
            avgGestureListener.registerObserver(avg5dVolumeChartView);
            avg5dVolumeChartView.setChartGestureListener(avgGestureListener);
        }
    }

    /**
     * Skipped until the provider has loaded, and after onDestroyView has cleared the view.
     */
    protected void updateAvgVolumeChart(StockQuoteDataProvider stockQuoteDataProvider) {
        if (stockQuoteDataProvider.isDataInitial() && avgVolumeChartView != null) {
            avgVolumeChartView.setPreClosePrice(preClosePrice);
            avgVolumeChartView.setData(market, buildVolumeChartData(stockQuoteDataProvider));
        }
    }

    protected void updateAvg5dVolumeChart(StockQuoteDataProvider stockQuoteDataProvider) {
        if (stockQuoteDataProvider.isDataInitial() && avg5dVolumeChartView != null) {
            avg5dVolumeChartView.setPreClosePrice(preClosePrice);
            avg5dVolumeChartView.setData(market, build5dVolumeChartData(stockQuoteDataProvider));
        }
    }

    /**
     * In the two intraday modes an index switch only re-shows the matching volume chart; for
     * K-lines it restores cached settings first and then redraws the sub chart.
     */
    protected void setUpSubKlineIndexContainer() {
        subKlineIndexContainer.setSettingViewBackground(CommonThemeConfig.themeConfig.indexSetting.background);
        subKlineIndexContainer.setStockOnIndexChangedListener(new StockOnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                if (StockLineType.isAvg5d(currentStockLineType)) {
                    showAvg5dVolumeChartView();
                } else if (StockLineType.isAvg(currentStockLineType)) {
                    showAvgVolumeChartView();
                } else {
                    updateIndexSettingStatus();
                    subKlineChartView.switchIndex(currentIndex, categoryId, currentStockLineType);
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                if (mContext == null) {
                    return;
                }
                // Intraday line types have no index settings, so changes there are neither saved
                // nor applied.
                if (!StockLineType.isAvg(currentStockLineType)) {
                    StockPreferencesUtil.setIndexSetting(mContext, categoryId, currentStockLineType,
                            indexName, StockIndexFactory.getIndexConfig(indexName).getIndexValues());//Setting 值有变化，保存在缓存
                    subKlineChartView.notifyIndexSettingChanged(indexName);
                }
            }
        });
        subKlineIndexContainer.initSettingButton(this);
    }

    protected void setUpMainKlineIndexContainer() {
        mainKlineIndexContainer.setSettingViewBackground(CommonThemeConfig.themeConfig.indexSetting.background);
        mainKlineIndexContainer.setStockOnIndexChangedListener(new StockOnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                // The data center also gets the new index name, the same name getQuoteDataCenter
                // attaches when a data center is first built.
                updateIndexSettingStatus();
                quoteDataCenter.withIndexName(currentIndex);
                mainKlineChartView.switchIndex(currentIndex, categoryId, currentStockLineType);
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                if (mContext == null) {
                    return;
                }
                // Settings are saved per stock, line type and index name, the same key
                // updateIndexSettingByCache reads back.
                StockPreferencesUtil.setIndexSetting(mContext, categoryId, currentStockLineType,
                        indexName, StockIndexFactory.getIndexConfig(indexName).getIndexValues());//Setting 值有变化，保存在缓存
                mainKlineChartView.notifyIndexSettingChanged(indexName);
            }
        });
        mainKlineIndexContainer.initSettingButton(this);
    }

    /**
     * Builds the list for the drag sort screen: MA and BOLL always come first and, via
     * undragable_size 2, cannot be moved; the rest is the saved order or a default.
     */
    @Override
    public void onSettingButtonClick(String indexType) {
        String[] stringArray;
        List<String> noSortArray = new ArrayList<>();
        List<String> sortArray = new ArrayList<>();
        stringArray = StockPreferencesUtil.getStringArray(mContext, "kline_sort_" + categoryId);

        noSortArray.add("MA");
        noSortArray.add("BOLL");

        // A saved order is used only when its first entry is non-empty.
        if (stringArray.length > 0 && !TextUtils.isEmpty(stringArray[0])) {
            sortArray.addAll(Arrays.asList(stringArray));
        } else {
            // VOLUME is left out only for HK or US indexes, e.g. a CN stock with no saved order
            // gets MA, BOLL, VOLUME, MACD, KDJ, RSI, BIAS.
            if (!MarketUtil.isIndex(stockType) || (!MarketUtil.isHK(market) && !MarketUtil.isUS(market))) {
                sortArray.add("VOLUME");
            }
            sortArray.add("MACD");
            sortArray.add("KDJ");
            sortArray.add("RSI");
            sortArray.add("BIAS");
        }

        ArrayList<String> allArray = new ArrayList<>();
        allArray.addAll(noSortArray);
        allArray.addAll(sortArray);
        Intent intent = new Intent(mContext, StockDragSortActivity.class);
        intent.putStringArrayListExtra("sort_list", allArray);
        intent.putExtra("sid", categoryId);
        intent.putExtra("undragable_size", noSortArray.size());
        intent.putExtra("line_type_value", currentStockLineType.value);
        startActivity(intent);
    }

    /**
     * The main K-line chart zooms only along X, draws labels inside the plot with no right axis or
     * legend, and joins the K-line gesture listener.
     */
    protected void initKLineChartView() {
        mainKlineChartView.setMaxVisibleValueCount(0);
        CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;

        // enable scaling and dragging
        mainKlineChartView.setPinchZoom(true);
        mainKlineChartView.setScaleYEnabled(false);
        mainKlineChartView.setDescription("");
        mainKlineChartView.setDrawGridBackground(true);
        mainKlineChartView.setDoubleTapToZoomEnabled(false);
        mainKlineChartView.setLogEnabled(false);
        mainKlineChartView.setViewPortOffsets(0, 0, 0, 0);
        mainKlineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = mainKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(klineConfig.grid_color);
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setTextSize(klineConfig.bottom_axis_label_size);
        xAxis.setTypeface(FontUtil.getDigitalFont(mContext));
        xAxis.setAxisLineColor(klineConfig.bottom_axis_line_color);
        xAxis.setAxisLineWidth(2);
        xAxis.setGridLineWidth(1);

        YAxis leftAxis = mainKlineChartView.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setGridColor(klineConfig.grid_color);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setTextSize(klineConfig.left_axis_label_size);
        leftAxis.setTypeface(FontUtil.getDigitalFont(mContext));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridLineWidth(1);

        YAxis rightAxis = mainKlineChartView.getAxisRight();
        rightAxis.setEnabled(false);

        mainKlineChartView.getLegend().setEnabled(false);

        mainKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(mainKlineChartView);

        // Price details for touched bars go to klineTopInfoView, which the handler hides on a
        // single tap.
        klineTopInfoView.setMarket(market);
        mainKlineChartView.bindKlineTopView(klineTopInfoView);
    }

    /**
     * The sub chart draws no X labels, formats Y labels to two decimals, keeps 5 px at the bottom
     * and shares the K-line gesture listener with the main chart.
     */
    protected void initSubKlineChartView() {
        subKlineChartView.setMaxVisibleValueCount(0);
        subKlineChartView.setDescription("");
        subKlineChartView.setTouchEnabled(true);
        subKlineChartView.setDragDecelerationFrictionCoef(0.95f);
        subKlineChartView.setDragEnabled(true);
        subKlineChartView.setScaleEnabled(true);
        subKlineChartView.setDrawGridBackground(true);
        subKlineChartView.setHighlightPerDragEnabled(true);
        // enable scaling and dragging
        subKlineChartView.setPinchZoom(true);
        subKlineChartView.setScaleYEnabled(false);
        subKlineChartView.setViewPortOffsets(0, 0, 0, 5);

        CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;

        subKlineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = subKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(klineConfig.grid_color);
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setTextSize(klineConfig.bottom_axis_label_size);
        xAxis.setTypeface(FontUtil.getDigitalFont(mContext));
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setGridLineWidth(1);

        YAxis leftAxis = subKlineChartView.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(3);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setTextSize(klineConfig.left_axis_label_size);
        leftAxis.setTypeface(FontUtil.getDigitalFont(mContext));
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(2));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridColor(klineConfig.grid_color);
        leftAxis.setGridLineWidth(1);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = subKlineChartView.getAxisRight();
        rightAxis.setEnabled(false);
        subKlineChartView.getLegend().setEnabled(false);

        subKlineChartView.setOnChartGestureListener(klineGestureListener);
        klineGestureListener.registerObserver(subKlineChartView);

    }

    /**
     * Exactly one chart group stays visible: the five-day pair, the intraday pair, or the K-line
     * charts with their index bar.
     */
    protected void onChangeLineType(StockLineType stockLineType) {
        ViewUtils.setVisibility(rlNetRemind, View.GONE);
        currentStockLineType = stockLineType;
        if (StockLineType.isAvg5d(currentStockLineType)) {
            ViewUtils.setVisibility(llAvg5dChartContainer, View.VISIBLE);
            // Five-day volume is shown unless the stock is an HK or US index, the same case in
            // which updateView turns off the volume index.
            if (!MarketUtil.isIndex(stockType) || (!MarketUtil.isHK(market) && !MarketUtil.isUS(market))) {
                ViewUtils.setVisibility(avg5dVolumeChartView, View.VISIBLE);
            }
            ViewUtils.setVisibility(llAvgChartContainer, View.GONE);
            ViewUtils.setVisibility(avgVolumeChartView, View.GONE);
            ViewUtils.setVisibility(mainKlineChartView, View.GONE);
            ViewUtils.setVisibility(subKlineChartView, View.GONE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.GONE);
        } else if (StockLineType.isAvg(currentStockLineType)) {
            ViewUtils.setVisibility(llAvgChartContainer, View.VISIBLE);
            ViewUtils.setVisibility(avgVolumeChartView, View.VISIBLE);
            ViewUtils.setVisibility(llAvg5dChartContainer, View.GONE);
            ViewUtils.setVisibility(avg5dVolumeChartView, View.GONE);
            ViewUtils.setVisibility(mainKlineChartView, View.GONE);
            ViewUtils.setVisibility(subKlineChartView, View.GONE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.GONE);
        } else {
            ViewUtils.setVisibility(mainKlineChartView, View.VISIBLE);
            ViewUtils.setVisibility(subKlineChartView, View.VISIBLE);
            ViewUtils.setVisibility(llKLineIndexAndSettingContainer, View.VISIBLE);
            ViewUtils.setVisibility(llAvgChartContainer, View.GONE);
            ViewUtils.setVisibility(avgVolumeChartView, View.GONE);
            ViewUtils.setVisibility(llAvg5dChartContainer, View.GONE);
            ViewUtils.setVisibility(avg5dVolumeChartView, View.GONE);
        }

        // The steps run in order: restore settings, pick the data center, fetch, then restart the
        // live scheduler. Exceptions are printed, including the IllegalStateException that
        // switchQuotePriceTimer throws for unsupported line types.
        try {
            updateIndexSettingStatus();
            switchQuoteDataCenter();
            fetchNormal();
            switchQuotePriceTimer();// 根据不同周期线程去注册异动报价数据接口
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中恢复当前叠加指标的状态
     */
    protected void updateIndexSettingStatus() {
        if (!StockLineType.isAvg(currentStockLineType)) {
            updateIndexSettingByCache(currentStockLineType);
        }
    }


    /**
     * 权限改变后调用修改显示
     */
    protected void notifyUserPermissionChanged() {
        // Posted to the main thread so it can be called from any thread; it rebuilds the tabs for
        // this stock and re-selects the current line type.
        mainThreadHandler.post(() -> {
            lineTypeTabContainer.initTabsParams(categoryId);
            lineTypeTabContainer.show(currentStockLineType);
        });
    }

    /**
     * 从缓存中恢复当前叠加指标的状态
     */
    protected void updateIndexSettingByCache(StockLineType stockLineType) {
        String indexNames[] = new String[]{mainKlineIndexContainer.getCurrentIndex(), subKlineIndexContainer.getCurrentIndex()};
        for (String indexName : indexNames) {
            if (!StockIndexFactory.isValidIndexConfig(indexName)) {
                continue;
            }
            // Returns from the whole method, so a missing context also skips any index still left
            // in the loop.
            if (mContext == null) {
                return;
            }
            int[] indexValues = StockPreferencesUtil.getIndexSetting(mContext, categoryId, stockLineType, indexName);
            StockIndexConfig indexConfig = StockIndexFactory.getIndexConfig(indexName);
            if (indexValues == null) {
                indexValues = indexConfig.getDefaultIndexValues();
            }
            indexConfig.setIndexValues(indexValues);
        }
    }

    /**
     * 切换行情异动刷新线程
     */
    protected void switchQuotePriceTimer() {
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        if (StockLineType.isAvg(currentStockLineType) || StockLineType.isMinute(currentStockLineType)) {
            quotePriceScheduler = StockQuoteDataCenterFactory.getDataCenter(categoryId, market, StockLineType.avg);
        } else if (StockLineType.isRZY(currentStockLineType)) {
            quotePriceScheduler = StockQuoteDataCenterFactory.getDataCenter(categoryId, market, StockLineType.k1d);
        } else {
            throw new IllegalStateException("switchQuotePriceTimer do not support the stockLineType: " + currentStockLineType);
        }

        // Uses the trade date, category, intervals and context set from base info in showData, so
        // it must run after base info has arrived and while mContext is non-null.
        quotePriceScheduler.withTradeDate(tradeDate)
                .withBondCategory(bondCategory)
                .withTradeDateInterval(tradeDateInterval)
                .withContext(mContext.getApplicationContext())
                .withResponseListener(this)
                .startQuotePriceSchedule();
    }

    /**
     * Runs from showData; setTimerAxis comes before fetchNormal because a null axis closes the
     * screen and later steps read stockTimerAxis.
     */
    public void startRequestQuote() {
        startRequestTradeDetail();
        setTimerAxis();
        fetchNormal();
        notifyUserPermissionChanged(); //根据权限修改顶部line type显示
        switchQuotePriceTimer();
    }

    /**
     * Stops live prices and any pending reminder while paused; the scheduler is only restarted by
     * a line type switch or a new base info response.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        mainThreadHandler.removeCallbacks(showNetRemindRunnable);
    }

    /**
     * Unregisters each chart from its gesture listener and clears the view fields;
     * updateKlineChart and the volume updaters check these fields for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rlNetRemind = null;
        if (avgVolumeChartView != null) {
            avgGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }
        if (avg5dVolumeChartView != null) {
            avgGestureListener.unregisterObserver(avg5dVolumeChartView);
            avg5dVolumeChartView = null;
        }
        if (avgChartView != null) {
            avgGestureListener.unregisterObserver(avgChartView);
            avgChartView = null;
        }
        if (avg5dChartView != null) {
            avgGestureListener.unregisterObserver(avg5dChartView);
            avg5dChartView = null;
        }
        if (mainKlineChartView != null) {
            klineGestureListener.unregisterObserver(mainKlineChartView);
            mainKlineChartView = null;
        }
        if (subKlineChartView != null) {
            klineGestureListener.unregisterObserver(subKlineChartView);
            subKlineChartView = null;
        }
        klineGestureListener.removePagingListener();
    }

    /**
     * Releases the scheduler's resources for good, beyond the cancel in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quotePriceScheduler != null) {
            quotePriceScheduler.releaseResource();
        }
    }

    /**
     * Comes from the K-line gesture listener set up in parseArgment; it shows the progress bar and
     * fetches only if the data center says older data can still be fetched.
     */
    @Override
    public void onQueryHistory() {
        if (quoteDataCenter == null || !quoteDataCenter.canFetchHistory()) {
            return;
        }
        processProgressBar(true);
        quoteDataCenter.fetchHistory();
    }

    @Override
    public void onQueryFuture() {

    }

    /**
     * The main index container may not be bound yet, in which case the data center gets a null
     * index name.
     */
    @Override
    protected StockQuoteDataCenter getQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        String s = (mainKlineIndexContainer == null) ? null : mainKlineIndexContainer.getCurrentIndex();
        return super.getQuoteDataCenter(categoryId, market, stockLineType)
                .withIndexName(s);
    }

    /**
     * After the base handling, shows a reminder or toast, re-opens history paging if a history
     * fetch failed, and clears the chart only when a full NORMAL load failed.
     */
    @Override
    protected void processErrorResponse(Throwable e, StockQueryType stockQueryType, StockLineType stockLineType) {
        super.processErrorResponse(e, stockQueryType, stockLineType);
        showNetRemindIfNeed(stockQueryType, e);
        enableFetchHistoryIfNeed(stockQueryType);
        if (StockLineType.isAvg(stockLineType)) {
            resetAvgChartView(stockQueryType);
        } else {
            resetKlineChartView(stockQueryType);
        }
    }

    /**
     * Responses for other stocks go no further than the base class; for this stock history paging
     * is re-opened when a page comes back empty.
     */
    @Override
    protected void updateQuoteDataOfProvider(StockQuoteDataList stockQuoteDataList, String categoryId,
                                             StockLineType stockLineType, StockQueryType stockQueryType) {
        super.updateQuoteDataOfProvider(stockQuoteDataList, categoryId, stockLineType, stockQueryType);
        //作用是用于更新走势中的 索引行情数据
        if (categoryId.equals(this.categoryId)) {
            setCanFetchHistory(categoryId, stockLineType, stockQueryType);
            if (StockChartHelper.listEmpty(stockQuoteDataList)) {
                enableFetchHistoryIfNeed(stockQueryType);
            }
            // Only non-history responses touch the latest bar, since history pages add older data
            // before the current start.
            if (stockQueryType != StockQueryType.HISTORY) {
                setLatestQuotePrice(categoryId, stockLineType);
            }
        }
    }

    /**
     * Always writes to the current line type's provider; the incoming type only decides whether
     * the response is relevant at all.
     */
    protected void setLatestQuotePrice(String categoryId, StockLineType stockLineType) {
        StockQuoteDataProvider currentDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
        if (currentDataProvider.isDataInitial() && !isUselessDataForCurrentLineType(stockLineType)) {
            updateLatestQuotePrice(categoryId, currentDataProvider);
        }
    }

    /**
     * A response counts for the current view if it is for the current line type or for a type in
     * the inherited quotePriceIntervalStockLineType collection.
     */
    protected boolean isUselessDataForCurrentLineType(StockLineType stockLineType) {
        return !isEqCurrentLineType(stockLineType) && !quotePriceIntervalStockLineType.contains(stockLineType);
    }

    /**
     * Takes the newest snapshot stored in the avg provider and, only if it is later than the
     * current provider's last bar, turns it into a bar for the current line type.
     */
    protected void updateLatestQuotePrice(String categoryId, StockQuoteDataProvider currentDataProvider) {
        StockQuoteData snapshoot = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
        if (snapshoot != null) {
            StockQuoteData lastStockQuoteData = currentDataProvider.getLastQuoteData();
            if (snapshoot.updateTime.isAfter(lastStockQuoteData.updateTime)) {
                StockQuoteData lastQuotePrice = computeQuoteDataByLineType(snapshoot, categoryId);
                if (lastQuotePrice != null) {
                    currentDataProvider.setLatestQuotePrice(lastQuotePrice, currentStockLineType);
                } else {
                    currentDataProvider.clearLatestQuotePrice();
                }
            }
        }
    }

    /**
     * 根据周期计算realtime 曲线图的起价-终收-最高-最低价格
     */
    protected StockQuoteData computeQuoteDataByLineType(StockQuoteData quotePrice, String categoryId) {
        StockQuoteData data = null;
        StockLineType stockLineType = currentStockLineType;
        if (!StockLineType.isMinute(stockLineType) && !StockLineType.isAvg(stockLineType)) {
            if (stockLineType == StockLineType.k1w) {
                StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.k1d);
                if (stockQuoteDataProvider.isDataInitial()) {
                    // Weekly bars start on Monday at 00:00: a Thursday 14:30 snapshot becomes
                    // Monday 14:30 through withDayOfWeek(1), then Monday 00:00; that week's daily
                    // bars plus the snapshot give the values.
                    DateTime startTime = quotePrice.updateTime.withDayOfWeek(1).withTimeAtStartOfDay();
                    List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasGe(startTime);
                    stockQuoteData.add(quotePrice);
                    data = StockChartUtil.computeQuoteDataByQuotePrice(quotePrice, stockQuoteData); // 根据周期重新计算起价-收盘-最高-最低
                }
            } else if (stockLineType == StockLineType.k1M) {
                StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.k1d);
                if (stockQuoteDataProvider.isDataInitial()) {
                    // Monthly bars use the same approach from the first day of the month at 00:00.
                    DateTime startTime = quotePrice.updateTime.withDayOfMonth(1).withTimeAtStartOfDay();
                    List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasGe(startTime);
                    stockQuoteData.add(quotePrice);
                    data = StockChartUtil.computeQuoteDataByQuotePrice(quotePrice, stockQuoteData); // 根据周期重新计算起价-收盘-最高-最低
                }
            } else {
                // Other daily-style types take the snapshot alone as the bar.
                data = onlyHasSnapData(quotePrice);
            }
        } else {
            StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg);
            if (stockQuoteDataProvider.isDataInitial()) {
                // Minute and intraday types find the start of the snapshot's bucket on the timer
                // axis, sized by minutesOfAdjacentData, and combine minute data from there,
                // completed data and the current minute's snapshots.
                DateTime startTime = stockTimerAxis.getStartTime(quotePrice.updateTime, stockLineType.minutesOfAdjacentData);
                List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasMinute(startTime);
                List<StockQuoteData> preStockQuoteData = stockQuoteDataProvider.getCompeleteQuoteDatas(startTime);
                List<StockQuoteData> curMinuteDatas = stockQuoteDataProvider.getSnapStockQuoteData();
                data = StockChartUtil.computeQuoteDataByQuotePrice(quotePrice, stockQuoteData, preStockQuoteData,
                        curMinuteDatas); // 根据周期重新计算起价-收盘-最高-最低
            }
        }
        return data;
    }

    /**
     * Returns the last bar updated with the snapshot only when the snapshot is at or after the
     * axis end and the last bar sits exactly at that end; null tells the caller to treat the
     * snapshot as new data.
     */
    private StockQuoteData mergeData(StockQuoteData lastData, StockQuoteData quotePrice) {
        if (stockTimerAxis == null) {
            lastData = null;
        } else if (quotePrice == null || lastData == null) {
            lastData = null;
        } else if (!quotePrice.updateTime.isBefore(stockTimerAxis.getEndTime()) &&
                lastData.updateTime.isEqual(stockTimerAxis.getEndTime())) {
            lastData.close = quotePrice.close;
            if (lastData.high > quotePrice.high) {
                lastData.high = quotePrice.high;
            }
            if (lastData.low < quotePrice.low) {
                lastData.low = quotePrice.low;
            }
            // Volume grows by this snapshot's trade volume, not by the day total.
            lastData.volume += quotePrice.snapVolume;
        } else { //在最后一条数据之后
            lastData = null;
        }
        return lastData;
    }



    /**
     * 只有一条snap数据
     */
    public StockQuoteData onlyHasSnapData(StockQuoteData quotePrice) {
        if (quotePrice.high == 0 || quotePrice.low == 0) {//高或低 的价格为0  此时无法显示k线, 不绘制
            quotePrice = null;
        } else {
            quotePrice.volume = quotePrice.totalVolume;
            quotePrice.Tuov = quotePrice.totalTuov;
        }
        return quotePrice;
    }

    /**
     * 设置是否可以请求历史数据
     */
    protected void setCanFetchHistory(String categoryId, StockLineType stockLineType, StockQueryType stockQueryType) {
        if (isValidData(stockLineType, categoryId) && stockQueryType != StockQueryType.FUTURE) {
            StockSwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    @Override
    protected void updateChart(String categoryId, StockLineType stockLineType,
                               StockQueryType stockQueryType, StockQuoteDataList stockQuoteDataList, boolean hasExtraData) {
        // A NORMAL load always redraws; history and future loads redraw only with new rows or
        // extra data, and | evaluates both sides.
        boolean needUpdate;
        needUpdate = stockQueryType == StockQueryType.NORMAL ? true :
                (StockChartHelper.listNotEmpty(stockQuoteDataList) | hasExtraData);
        if (this.categoryId.equals(categoryId) && needUpdate && !isUselessDataForCurrentLineType(stockLineType)) {
            // The live snapshot is merged first so the redraw includes it; updateKlineChart then
            // only logs for intraday types.
            updateSnapQuoteData();
            if (StockLineType.isAvg(currentStockLineType)) {
                updateAvgChartView(stockQueryType);
            }
            updateKlineChart(stockQueryType);
        }
    }

    protected void updateAvgChartView(StockQueryType stockQueryType) {
        StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
        if (!stockQuoteDataProvider.isDataInitial()) {
            resetAvgChartView(stockQueryType);
        } else {
            if (StockLineType.isAvg5d(currentStockLineType)) {
                AvgLineStockChartData stockChartData = buildAvg5dChartData(stockQuoteDataProvider);
                avg5dChartView.setData(market, stockChartData);
                updateAvg5dVolumeChart(stockQuoteDataProvider);
            } else {
                AvgLineStockChartData stockChartData = buildAvgChartData(stockQuoteDataProvider);
                avgChartView.setData(market, stockChartData);
                updateAvgVolumeChart(stockQuoteDataProvider);
            }
        }
    }

    /**
     * Only a failed NORMAL load clears the charts, so a failed history or future request leaves
     * the current drawing in place.
     */
    protected void resetAvgChartView(StockQueryType stockQueryType) {
        if (stockQueryType == StockQueryType.NORMAL) {
            avgChartView.clear();
            avg5dChartView.clear();
        }
    }

    protected void enableFetchHistoryIfNeed(StockQueryType stockQueryType) {
        if (stockQueryType == StockQueryType.HISTORY) {
            StockSwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    protected boolean isEqCurrentLineType(StockLineType stockLineType) {
        return stockLineType == currentStockLineType;
    }

    /**
     * Returns early while the K-line views are null, e.g. after onDestroyView, since live pushes
     * may still arrive.
     */
    protected void updateKlineChart(StockQueryType stockQueryType) {
        if (mainKlineChartView == null || subKlineChartView == null) {
            Log.d(TAG, "updateKlineChart 防止在inflate Kline chart的过程中收到一条推送导致的空指针异常");
            return;
        }
        if (StockLineType.isAvg(currentStockLineType)) {
            Log.d(TAG, "wrong StockLineType!");
        } else {
            StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
            if (!stockQuoteDataProvider.isDataInitial()) {
                resetKlineChartView(stockQueryType);
            } else {
                // A NORMAL load resets the visible window to the full data size; FUTURE passes the
                // old size so the charts can add the new bars; HISTORY moves the window to keep
                // its place after older bars are added in front.
                if (stockQueryType == StockQueryType.NORMAL) {
                    klineGestureListener.initDataSize(stockQuoteDataProvider.getDataSize());
                    if (mainKlineChartView != null) {
                        mainKlineChartView.resetChartView();
                        mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                                mainKlineIndexContainer.getCurrentIndex(), currentStockLineType, categoryId);
                    }
                    if (subKlineChartView != null) {
                        subKlineChartView.resetChartView();
                        String tempIndexName = subKlineIndexContainer.getCurrentIndex();
                        if (StockLineType.isAvg(currentStockLineType)) {
                            tempIndexName = "VOL";
                        }
                        subKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                                tempIndexName, currentStockLineType, categoryId);
                    }
                } else if (stockQueryType == StockQueryType.FUTURE) {
                    int preSize = klineGestureListener.getDataSize();
                    klineGestureListener.fixDataSize(stockQuoteDataProvider.getDataSize());
                    if (mainKlineChartView != null) {
                        mainKlineChartView.notifyHasLatestData(preSize, categoryId, currentStockLineType);
                    }
                    if (subKlineChartView != null) {
                        subKlineChartView.notifyHasLatestData(preSize, categoryId, currentStockLineType);
                    }
                } else if (stockQueryType == StockQueryType.HISTORY) {
                    klineGestureListener.fixDataSizeForHistory(stockQuoteDataProvider.getDataSize());
                    if (mainKlineChartView != null) {
                        mainKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                                mainKlineIndexContainer.getCurrentIndex(), currentStockLineType, categoryId);
                    }
                    if (subKlineChartView != null) {
                        String tempIndexName = subKlineIndexContainer.getCurrentIndex();
                        if (StockLineType.isAvg(currentStockLineType)) {
                            tempIndexName = "VOL";
                        }
                        subKlineChartView.updateChartView(klineGestureListener.getStartIndex(), klineGestureListener.getEndIndex(),
                                tempIndexName, currentStockLineType, categoryId);
                    }
                }
            }
        }
    }

    /**
     * Besides the two charts, every index line in StockIndexFactory is cleared, since those lines
     * belong to the old data.
     */
    protected void resetKlineChartView(StockQueryType stockQueryType) {
        if (stockQueryType == StockQueryType.NORMAL) {
            mainKlineChartView.clear();
            subKlineChartView.clear();
            clearIndexLineData();
        }
    }

    protected void clearIndexLineData() {
        for (String lineIndex : StockIndexFactory.getLineIndexNames()) {
            StockIndexFactory.getIndexLine(lineIndex).clear();
        }
    }

    /**
     * Includes live quote entries, picks the one-day or two-day axis from getTimerAxisByLineType,
     * and sets the bottom labels for the current type.
     */
    protected AvgLineStockChartData buildAvgChartData(StockQuoteDataProvider stockQuoteDataProvider) {
        List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasWithQuotePrice();
        float preClose = stockQuoteDataProvider.getPreClose();
        AvgLineStockChartData lineChartData = StockChartUtil.createAvgLineData(!MarketUtil.isIndex(stockType),
                stockQuoteData, decimalDigits, preClose);
        StockTimerAxis stockTimerAxis = getTimerAxisByLineType();
        lineChartData.setStockTimerAxis(stockTimerAxis);
        lineChartData.setAxisXBottom(createBottomAxis(stockQuoteDataProvider));
        lineChartData.setStockLineType(currentStockLineType);
        return lineChartData;
    }

    /**
     * Uses the base timer axis directly, and passes the provider's emptyIndex on to the chart
     * data.
     */
    protected AvgLineStockChartData buildAvg5dChartData(StockQuoteDataProvider stockQuoteDataProvider) {
        List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasWithQuotePrice();
        float preClose = stockQuoteDataProvider.getPreClose();
        AvgLineStockChartData lineChartData = StockChartUtil.createAvgLineData(!MarketUtil.isIndex(stockType),
                stockQuoteData, decimalDigits, preClose);
        lineChartData.setStockTimerAxis(stockTimerAxis);
        lineChartData.setAxisXBottom(createBottomAxis(stockQuoteDataProvider));
        lineChartData.setStockLineType(currentStockLineType);
        lineChartData.setEmptyIndex(stockQuoteDataProvider.getCategoryInfo().emptyIndex);
        return lineChartData;
    }

    /**
     * Plain avg uses the loaded axis; other intraday types use the two-day axis that
     * returnOrCreateAvg2d builds from it.
     */
    protected StockTimerAxis getTimerAxisByLineType() {
        return currentStockLineType == StockLineType.avg ? stockTimerAxis : stockTimerAxis.returnOrCreateAvg2d();
    }

    /**
     * Labels need resources, so a detached fragment gets an empty axis, as does any type other
     * than avg and avg5d.
     */
    protected StockAxisX createBottomAxis(StockQuoteDataProvider stockQuoteDataProvider) {
        if (!isAdded()) {
            return new StockAxisX(new ArrayList<>());
        }

        switch (currentStockLineType) {
            case avg:
                return StockChartUtil.createBottomAxisOfAvg(stockTimerAxis, getResources());
            case avg5d:
                return StockChartUtil.createBottomAxisOfAvg5d(stockQuoteDataProvider.getTrade5DDates());
        }
        return new StockAxisX(new ArrayList<>());
    }

    /**
     * Turns each quote entry, live ones included, into a volume bar, and uses the same axis choice
     * as buildAvgChartData.
     */
    protected VolumeStockChartData buildVolumeChartData(StockQuoteDataProvider stockQuoteDataProvider) {
        List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasWithQuotePrice();
        ImmutableList<VolumeStockDataEntry> dataEntries = FluentIterable.from(stockQuoteData)
                .transform(quoteData -> new VolumeStockDataEntry(quoteData))
                .toList();
        VolumeStockChartData volumeStockChartData = new VolumeStockChartData(dataEntries);
        StockTimerAxis stockTimerAxis = getTimerAxisByLineType();
        volumeStockChartData.setStockTimerAxis(stockTimerAxis);
        volumeStockChartData.setAxisXBottom(createBottomAxis(stockQuoteDataProvider));
        StockAxisY leftAxis = volumeStockChartData.getAxisYLeft();
        leftAxis.setFormatter(VolumeYAxisStockValueFormatter.DEFAULT_FORMATTER);
        leftAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color);
        return volumeStockChartData;
    }

    /**
     * Five-day volume always uses the base timer axis, like buildAvg5dChartData.
     */
    protected VolumeStockChartData build5dVolumeChartData(StockQuoteDataProvider stockQuoteDataProvider) {
        List<StockQuoteData> stockQuoteData = stockQuoteDataProvider.getQuoteDatasWithQuotePrice();
        ImmutableList<VolumeStockDataEntry> dataEntries = FluentIterable.from(stockQuoteData)
                .transform(quoteData -> new VolumeStockDataEntry(quoteData))
                .toList();
        VolumeStockChartData volumeStockChartData = new VolumeStockChartData(dataEntries);
        volumeStockChartData.setStockTimerAxis(stockTimerAxis);
        volumeStockChartData.setAxisXBottom(createBottomAxis(stockQuoteDataProvider));
        StockAxisY leftAxis = volumeStockChartData.getAxisYLeft();
        leftAxis.setFormatter(VolumeYAxisStockValueFormatter.DEFAULT_FORMATTER);
        leftAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color);
        return volumeStockChartData;
    }

    /**
     * A failed NORMAL load shows the refresh panel; other failures only show a toast, and only
     * while ready and for a network error.
     */
    protected void showNetRemindIfNeed(StockQueryType stockQueryType, Throwable e) {
        if (stockQueryType == StockQueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else if (isReady() && isNetworkException(e)) {
            mainThreadHandler.post(() -> {
                if (mContext != null) {
                    Toast.makeText(mContext, "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only the exact class name InterruptedIOException is excluded; subclasses such as
     * SocketTimeoutException have other simple names and so count as network errors.
     */
    protected boolean isNetworkException(Throwable e) {
        return !e.getClass().getSimpleName().equals("InterruptedIOException");
    }

    /**
     * Without a timer axis no chart can be placed, so the hosting activity is closed.
     */
    @Override
    protected void setTimerAxis() {
        super.setTimerAxis();
        if (stockTimerAxis == null) {
            finishActivity();
        }
    }

    protected boolean isValidData(StockLineType stockLineType, String categoryId) {
        return stockLineType == currentStockLineType && this.categoryId.equals(categoryId);
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    /**
     * Failure of the base info request shows the refresh panel, whose button retries
     * requestStockBase while hasRequestStockBase is still false.
     */
    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        mainThreadHandler.post(showNetRemindRunnable);
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockBaseInfo> datas) {

    }

    /**
     * Stores the fields that switchQuotePriceTimer, showAlert and the layout rely on, keeps a
     * stock name that was already set, then lays out the screen and starts every quote request.
     */
    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockBaseInfo data) {
        hasRequestStockBase = true;
        stockBaseInfo = data;
        if (TextUtils.isEmpty(stockName)) {
            stockName = data.securityName;
        }
        tradeDate = data.tradingDay;
        bondCategory = data.tradeTimes;
        stockType = data.securityType;
        tradeDateInterval = data.tradeTimeTs;
        exchangeId = data.exchangeId;
        updateView();
        startRequestQuote();
    }

    /**
     * For CN securities it sets the bottom titles to match updateBaseInfo and, for non-index ones,
     * shows the order book tabs in place of the HK/US panel.
     */
    protected void updateView() {
        switch (market) {
            case MARKET_CN:
                if (MarketUtil.isIndex(stockType)) {
                    DataHelper.setText(tvBaseBottomTitle1, "成交量");
                    DataHelper.setText(tvBaseBottomTitle2, "成交额");
                    DataHelper.setText(tvBaseBottomTitle3, "振幅");
                } else {
                    DataHelper.setText(tvBaseBottomTitle1, "成交量");
                    DataHelper.setText(tvBaseBottomTitle2, "成交额");
                    DataHelper.setText(tvBaseBottomTitle3, "市盈率");
                    ViewUtils.setVisibility(llAvgExtIndex, View.VISIBLE);
                    ViewUtils.setVisibility(rvTradeGrade, View.VISIBLE);
                    ViewUtils.setVisibility(llHkUsTradeGrade, View.GONE);
                    ViewUtils.setVisibility(tablayAvgExtIndex, View.VISIBLE);
                }
                break;
        }
        updateOptional();
        // HK and US indexes get no volume index in the sub chart; the same case leaves VOLUME out
        // of the default sort and hides five-day volume.
        if (MarketUtil.isIndex(stockType) && (MarketUtil.isHK(market) || MarketUtil.isUS(market))) {
            subKlineIndexContainer.setHasVolumeIndex(false);
        } else {
            subKlineIndexContainer.setHasVolumeIndex(true);
        }
    }

    /**
     * 调整K线图指数排列顺序
     */
    public void onUpdateIndexSort(ArrayList<String> indexs) {
        subKlineIndexContainer.updateSort(indexs);
    }
}
