/*
 * Shows one stock's detail screen on top of the chart behaviour inherited from StockChartFrag: a
 * custom action bar with name, price, change and code, two tab strips bound to one pager of
 * sub-pages, and a bottom bar of actions. stepAllViews builds the analytics listener and finds the
 * views, parseArgment registers on the event bus and wires the scroll and page listeners, and
 * updateView builds the pager adapter and picks which parts show for the market. Quote data
 * arrives through updateStatus, while pull-to-refresh and scroll-to-bottom are forwarded to the
 * current sub-page through requestData. The watchlist button reads and writes DBManager and then
 * notifies other screens over the bus, and the bus registration made in parseArgment is undone in
 * onDestroy.
 */
package com.dx168.efsmobile.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.utils.AvoidTooFastUtil;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.SysUtils;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.WrapContentViewPager;
import com.nortevio.chart.base.DragSortEvent;
import com.nortevio.chart.stock.IStatisticalAnalysisListener;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.data.WarningCategory;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.aiassistant.AlikeKlineActivity;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.share.ShareScreenShot;
import com.dx168.efsmobile.stock.adpater.StockTabStatePagerAdp;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.prisalio.gbs.quote.model.StockQuote;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click handler for the bottom action bar and as the refresh listener for
 * swipeRefreshLayout.
 */
@NBSInstrumented
public class StockDetailFrag extends StockChartFrag implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private NestedScrollView nsvMain;
    private XTabLayout tablayScroll;
    private LinearLayout llTablayFix;
    private XTabLayout tablayFix;
    private WrapContentViewPager wrapvpMain;
    /**
     * Lives in the inflated toolbar layout, not in rootView, so it stays null until initActionBar
     * finds a support action bar.
     */
    private View llStockScroll;
    /**
     * All six are looked up in the toolbar view inside initActionBar, so code that writes to them
     * depends on that call having run.
     */
    private TextView tvStockName, tvStockCurPriceValue, tvStockUpdropPercentValue, tvStockHsCode, tvStockHkUsCode, tvStockHkUsTime;
    private View llStockDetailBottom;
    private View llSimilarKline;
    private ImageView ivOptional;
    private TextView tvOptional;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until updateAdapter runs while the fragment is added; requestData does nothing while it
     * is null.
     */
    private StockTabStatePagerAdp adapter;

    /**
     * Created on first use and then reused, so a second tap changes the text of the same toast
     * instead of stacking new ones.
     */
    private Toast addCustomToast;
    /**
     * Time in milliseconds of the last accepted load-more; starts at 0, so the first request
     * always passes the 2000 ms check.
     */
    private long preClickTime;
    /**
     * Filled lazily on the first line-type switch and kept for the fragment's lifetime.
     */
    private Map<StockLineType, String> trackStockLinePoints;

    /**
     * Assigns the inherited statisticalAnalysisListener; stepAllViews calls this before the parent
     * setup so the listener exists before any view callback can use it.
     */
    private void statisticalAnalysis() {
        statisticalAnalysisListener = new IStatisticalAnalysisListener() {
            @Override
            public void onResumeStock() {
                SensorsAnalyticsData.sensorsPageScreenStart(mContext, "stock_page");
            }

            @Override
            public void onPauseStock() {
                SensorsAnalyticsData.sensorsPageScreenEnd(mContext, "stock_page");
            }

            @Override
            public void addOptional() {
                SensorsAnalyticsData.sensorsCommonClick(mContext, "stock_add");
            }

            @Override
            public void deleteOptional() {
                SensorsAnalyticsData.track(mContext, "stock_delete");
            }

            @Override
            public void aiDiagnoseStock() {
                SensorsAnalyticsData.track(mContext, "stock_diag");
            }

            @Override
            public void similarKline() {
                SensorsAnalyticsData.track(mContext, "stock_xskx");
                // A similar-K-line tap records three separate analytics entries: a click event, a
                // push-data entry and a registration source.
                DxApplication.sensorsPutPushEmptyData(mContext, "SingleStock_SimilarK");
                DxApplication.sensorsPutData(mContext, "Register", "from", "个股_相似K线");
            }

            @Override
            public void warningSetting() {
                SensorsAnalyticsData.track(mContext, "stock_warning");
            }

            @Override
            public void switchTradeTab(int position) {
                // Only positions 0 and 1 are tracked; any other position falls through and records
                // nothing.
                switch (position) {
                    case 0://五档
                        SensorsAnalyticsData.track(mContext, "stock_fifthorder");
                        break;
                    case 1://详情
                        SensorsAnalyticsData.track(mContext, "stock_detail");
                        break;
                }

            }

            @Override
            public void switchStockTab(int position) {
                // Positions 0 to 3 each map to one event name; any other position records nothing.
                switch (position) {
                    case 0://个股资金-资金
                        SensorsAnalyticsData.track(mContext, "stock_capital");
                        break;
                    case 1://个股资金-资讯
                        SensorsAnalyticsData.track(mContext, "stock_news");
                        break;
                    case 2://个股资金-公告
                        SensorsAnalyticsData.track(mContext, "stock_announce");

                        break;
                    case 3://个股简介
                        SensorsAnalyticsData.track(mContext, "stock_brief");
                        break;
                }
            }

            @Override
            public void switchLineType(StockLineType stockLineType) {
                // A line type absent from this map looks up null, and TextUtils.isEmpty(null) is
                // true, so switching to it records no event.
                if (trackStockLinePoints == null) {
                    trackStockLinePoints = new HashMap<>();
                    trackStockLinePoints.put(StockLineType.avg, "stock_time");
                    trackStockLinePoints.put(StockLineType.avg5d, "stock_5day");
                    trackStockLinePoints.put(StockLineType.k1d, "stock_day");
                    trackStockLinePoints.put(StockLineType.k1w, "stock_week");
                    trackStockLinePoints.put(StockLineType.k1M, "stock_month");
                    trackStockLinePoints.put(StockLineType.k1m, "stock_minute");
                    trackStockLinePoints.put(StockLineType.k5m, "stock_5minutes");
                    trackStockLinePoints.put(StockLineType.k15m, "stock_15minutes");
                    trackStockLinePoints.put(StockLineType.k60m, "stock_60minutes");
                }

                if (!TextUtils.isEmpty(trackStockLinePoints.get(stockLineType))) {
                    SensorsAnalyticsData.track(mContext, trackStockLinePoints.get(stockLineType));
                }
            }

            @Override
            public void showPanel() {
                SensorsAnalyticsData.track(mContext, "stock_handicap");
            }
        };
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_stock_detail;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {
        statisticalAnalysis();
        super.stepAllViews(root, savedInstanceState);
        // The toolbar TextViews and llStockScroll are assigned only here, so they stay null if the
        // activity has no support action bar.
        initActionBar();
        nsvMain = (NestedScrollView) rootView.findViewById(R.id.nsv_main);
        tablayScroll = (XTabLayout) rootView.findViewById(R.id.tablay_scroll);
        llTablayFix = (LinearLayout) rootView.findViewById(R.id.ll_tablay_fix);
        tablayFix = (XTabLayout) rootView.findViewById(R.id.tablay_fix);
        wrapvpMain = (WrapContentViewPager) rootView.findViewById(R.id.wrapvp_main);
        llStockDetailBottom = rootView.findViewById(R.id.ll_stock_detail_bottom);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        llSimilarKline = rootView.findViewById(R.id.ll_similar_kline);
        ivOptional = (ImageView) rootView.findViewById(R.id.iv_optional);
        tvOptional = (TextView) rootView.findViewById(R.id.tv_optional);
        // All five bottom-bar entries share this fragment's onClick, which dispatches on the view
        // id.
        ViewUtils.setOnClickListener(rootView.findViewById(R.id.ll_diagnose), this);
        ViewUtils.setOnClickListener(rootView.findViewById(R.id.ll_similar_kline), this);
        ViewUtils.setOnClickListener(rootView.findViewById(R.id.ll_warning_setting), this);
        ViewUtils.setOnClickListener(rootView.findViewById(R.id.ll_optional), this);
        ViewUtils.setOnClickListener(rootView.findViewById(R.id.ll_share), this);
    }

    @Override
    protected void parseArgment(Bundle savedInstanceState) {
        // Registers this fragment for bus events such as onDragSortEvent; the matching unregister
        // is in onDestroy.
        BusProvider.getInstance().register(this);
        super.parseArgment(savedInstanceState);
        // Decides which tab strip is visible from where the scrolling strip sits on screen. For
        // example, with location[1] = 300, a status bar of 60 and a toolbar of 150, the result is
        // 90 >= 0, so the strip is still below the toolbar and the fixed copy stays hidden; at
        // location[1] = 200 the result is -10 and the fixed copy shows.
        nsvMain.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int[] location = new int[2];
            tablayScroll.getLocationOnScreen(location);

            float actionBarHeight = getToolbarHeight();
            toggleToobarContent(location[1] - SysUtils.getStatusBarHeight(mContext) - actionBarHeight >= 0);
            // Bottom is reached when scrollY equals the content height minus the viewport height;
            // for example, 2400 - 1800 = 600. The test is exact equality, and loadMore throttles
            // repeated hits.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                loadMore();
            }
        });
        // Each page change reports the selected tab index to the analytics listener.
        wrapvpMain.setOnPageSelectedListener(position -> {
            statisticalAnalysisListener.switchStockTab(position);
            return false;
        });

        if (!TextUtils.isEmpty(stockName)) {
            DataHelper.setText(tvStockName, stockName);
        }
        // A-share stocks show the plain code; HK and US stocks show the code in parentheses plus
        // the time field; any other market shows neither.
        if (market != null) {
            switch (market) {
                case MARKET_CN:
                    ViewUtils.setVisibility(tvStockHsCode, View.VISIBLE);
                    DataHelper.setText(tvStockHsCode, MarketUtil.getStockCode(categoryId, market));
                    break;

                case MARKET_HK:
                case MARKET_US:
                    ViewUtils.setVisibility(tvStockHkUsCode, View.VISIBLE);
                    ViewUtils.setVisibility(tvStockHkUsTime, View.VISIBLE);
                    DataHelper.setText(tvStockHkUsCode, "(" + MarketUtil.getStockCode(categoryId, market) + ")");
                    break;
            }
        }
    }

    /**
     * When showFlag is true, the scrolling tab strip is still visible in the content, so the fixed
     * strip and the toolbar price summary are hidden and the code (CN) or time (HK/US) is shown;
     * false swaps them.
     */
    protected void toggleToobarContent(boolean showFlag) {
        ViewUtils.setVisibility(llTablayFix, showFlag ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(llStockScroll, showFlag ? View.GONE : View.VISIBLE);
        switch (market) {
            case MARKET_CN:
                ViewUtils.setVisibility(tvStockHsCode, !showFlag ? View.GONE : View.VISIBLE);
                break;

            case MARKET_HK:
            case MARKET_US:
                ViewUtils.setVisibility(tvStockHkUsTime, !showFlag ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a new adapter on every call; isAdded guards getChildFragmentManager, which needs an
     * attached fragment.
     */
    public void updateAdapter() {
        if (isAdded()) {
            adapter = new StockTabStatePagerAdp(getChildFragmentManager(), mContext,
                    categoryId, stockName, market, stockType);
            int size = adapter.getTitles().length;
            wrapvpMain.setAdapter(adapter);
            // Restores pageIndex only when it is nonzero and within the tab count; for example,
            // with 3 tabs, a pageIndex of 5 is ignored.
            if (pageIndex != 0 && (pageIndex < size)) {
                wrapvpMain.setCurrentItem(pageIndex);
            }
            // Sets the offscreen limit to the tab count so every tab's fragment is kept rather
            // than destroyed when off screen.
            wrapvpMain.setOffscreenPageLimit(size);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture path: asks the current sub-page to reload from the start.
        requestData(true);
    }

    /**
     * Drops calls that come less than 2000 ms after the last accepted one; for example, at curTime
     * 10000 with preClickTime 9000 the gap is 1000, so nothing is requested.
     */
    public void loadMore() {
        long curTime = System.currentTimeMillis();
        if ((curTime - preClickTime) >= 2000) {
            preClickTime = curTime;
            requestData(false);
        }
    }

    /**
     * 请求新闻、公告接口数据
     */
    public void requestData(boolean pullToRefreshFlag) {
        // Finds the visible sub-page through the adapter's tag for the current pager item.
        // AbsRefreshFrag is checked before AbsFrag so the more specific handler wins when both
        // apply. A plain AbsFrag ignores load-more, and any other page just stops the spinner.
        if (adapter != null && isAdded()) {
            Fragment f = getChildFragmentManager().findFragmentByTag(adapter.getTag(wrapvpMain.getCurrentItem()));
            if (f instanceof AbsRefreshFrag) {
                AbsRefreshFrag arf = (AbsRefreshFrag) f;
                if (pullToRefreshFlag) {
                    arf.loadPullToRefresh();
                } else {
                    arf.onLoadMore();
                }
            } else if (f instanceof AbsFrag) {
                AbsFrag af = (AbsFrag) f;
                if (pullToRefreshFlag) {
                    af.loadPullToRefresh();
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void pullRefreshComplete() {
        // Posting to nsvMain runs the spinner stop on the main thread's queue, and the null check
        // covers a call made before the views are found.
        nsvMain.post(() -> {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the action bar title with a custom layout that fills the bar; its back icon
     * finishes the host activity.
     */
    private void initActionBar() {
        AppCompatActivity aty = (AppCompatActivity) getActivity();
        if (aty != null) {
            ActionBar actionBar = aty.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // Inflated without a parent; the MATCH_PARENT params given to setCustomView supply
                // its layout size.
                View view = LayoutInflater.from(mContext).inflate(R.layout.lay_stock_toolbar, null);
                ViewUtils.setOnClickListener(view.findViewById(R.id.iv_back), v -> finishActivity());
                llStockScroll = view.findViewById(R.id.ll_stock_scroll);
                tvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
                tvStockCurPriceValue = (TextView) view.findViewById(R.id.tv_stock_cur_price_value);
                tvStockUpdropPercentValue = (TextView) view.findViewById(R.id.tv_stock_updrop_percent_value);
                tvStockHsCode = (TextView) view.findViewById(R.id.tv_stock_hs_code);
                tvStockHkUsCode = (TextView) view.findViewById(R.id.tv_stock_hk_us_code);
                tvStockHkUsTime = (TextView) view.findViewById(R.id.tv_stock_hk_us_time);
                actionBar.setCustomView(view, params);
            }
        }
    }

    /**
     * Runs the parent update first, then reads snapResult to fill the toolbar. Only HK and US
     * quotes get a status prefix, for status codes 3, 4 and 5; other codes and A-share quotes get
     * an empty prefix.
     */
    @Override
    protected void updateStatus(StockQuote quote) {
        super.updateStatus(quote);
        String status = snapResult.Status;
        String statusStr = "";
        if (MarketUtil.isHK(market) || MarketUtil.isUS(market)) {
            switch (status) {
                case "3"://MARKET_DEAL
                    statusStr = "交易中 ";
                    break;
                case "4"://MARKET_CLOSE
                    statusStr = "已收盘 ";
                    break;
                case "5"://MARKET_AFTER_DEAL
                    statusStr = "收市中 ";
                    break;
            }
        }

        // The change is the last price minus preClosePrice; for example, 10.5 - 10 = 0.5, and
        // calculatePercent turns 0.5 against 10 into the rate text.
        double newestPrice = snapResult.LsPri;
        DataHelper.setText(tvStockHkUsTime, statusStr +
                snapResult.UpdTm.toString("MM-dd HH:mm:ss") + (MarketUtil.isUS(market) ? " 美东时间" : ""));
        DataHelper.setValueNum(tvStockCurPriceValue, newestPrice, this.preClosePrice, true);
        double updrop = newestPrice - this.preClosePrice;
        String updropPercent = DataHelper.calculatePercent(updrop, this.preClosePrice);
        DataHelper.setRate(tvStockUpdropPercentValue, updropPercent, 0, true);
    }

    @Override
    public void onClick(View v) {
        // Each exit path, including the early returns below, calls onClickEventExit to pair with
        // this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_diagnose://AI诊股
                // A true result from isVerifyInterupt stops the action before any analytics or
                // navigation.
                if (NavigateUtil.isVerifyInterupt(mContext, 0, "个股_AI诊股")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                statisticalAnalysisListener.aiDiagnoseStock();
                String url = WebViewActivity.buildAiDetailUrl(categoryId);
                startActivity(WebViewActivity.buildIntent(mContext, url));
                break;

            case R.id.ll_warning_setting://预警设置
                statisticalAnalysisListener.warningSetting();
                // The warning action is tracked before validation. The lambda given to start opens
                // warning settings with the phone-binding and login validators attached.
                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(mContext))
                        .addValidator(LoginValidator.create(mContext))
                        .start(() -> {
                            // An anonymous Intent subclass whose initializer packs a
                            // WarningCategory, built from this stock's fields, under
                            // "key_category".
                            startActivity(new Intent(mContext, WarningSettingActivity.class) {
                                {
                                    Bundle bundle = new Bundle();
                                    WarningCategory category = new WarningCategory();
                                    category.securityCode = categoryId;
                                    category.securityName = stockName;
                                    category.decimalNum = decimalDigits;
                                    category.marketId = market.marketType;
                                    category.securityType = stockType;
                                    bundle.putParcelable("key_category", category);
                                    putExtras(bundle);
                                }
                            });
                        });
                break;

            case R.id.ll_optional://自选
                // With no DBManager, the tap does nothing.
                DBManager dbm = DBManager.getInstance(mContext);
                if (dbm == null) {
                    break;
                }
                // Toggles watchlist membership. The icon, toast, broadcast and "custom_changed"
                // flag are updated only when the delete or save returns true. deleteCustomeShare
                // takes the market type and exchange first and categoryId last.
                boolean hasOptional = dbm.haveCustomeShare(categoryId, market.marketType, exchangeId);
                if (hasOptional) {
                    if (dbm.deleteCustomeShare(market.marketType, exchangeId, categoryId)) {
                        statisticalAnalysisListener.deleteOptional();
                        showAddCustomToast(false);
                        updateOptional();
                        sendBroadcast(false);
                        SharedPreferenceUtil.saveBoolean(mContext, "custom_changed", true);
                    }
                } else {
                    if (dbm.saveCustomeShare(0, categoryId, stockName, market.marketType, exchangeId, decimalDigits)) {
                        statisticalAnalysisListener.addOptional();
                        showAddCustomToast(true);
                        updateOptional();
                        sendBroadcast(true);
                        SharedPreferenceUtil.saveBoolean(mContext, "custom_changed", true);
                    }
                }
                break;

            case R.id.ll_similar_kline://相似K线
                if (NavigateUtil.isVerifyInterupt(mContext, 0, "个股_相似K线")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                statisticalAnalysisListener.similarKline();
                Intent intent = new Intent(mContext, AlikeKlineActivity.class);
                intent.putExtra("intent_track", "行情详情页相似K线");
                intent.putExtra("resultAiName", stockName);
                intent.putExtra("resultAiCode", categoryId);
                startActivity(intent);
                break;

            case R.id.ll_share:
                // A tap that comes too soon after the previous one is ignored; a failure while
                // sharing the screenshot is printed, and the click then ends normally.
                if (AvoidTooFastUtil.isTooFast()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                try {
                    ShareScreenShot.Share(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows a centered custom short toast whose text states whether the stock was added or
     * removed.
     */
    private void showAddCustomToast(boolean add) {
        TextView tvAddSuccess;
        if (addCustomToast == null) {
            addCustomToast = new Toast(getContext());

            View view = View.inflate(getContext(), R.layout.toast_add_custom, null);
            tvAddSuccess = (TextView) view.findViewById(R.id.tv_add_success);
            addCustomToast.setGravity(Gravity.CENTER, 0, 0);
            addCustomToast.setDuration(Toast.LENGTH_SHORT);
            addCustomToast.setView(view);
        } else {
            // On reuse, the text view is found again through the toast's stored view, since no
            // reference is kept.
            tvAddSuccess = (TextView) addCustomToast.getView().findViewById(R.id.tv_add_success);
        }
        tvAddSuccess.setText(add ? "添加自选成功" : "删除自选成功");
        addCustomToast.show();
    }

    /**
     * 通知首页自选改变
     */
    public void sendBroadcast(boolean isChecked) {
        // Prefers identifiers from the latest snapshot; without one, it falls back to categoryId
        // and stockName with innerId 0.
        CustomeQuote customeQuote = new CustomeQuote();
        if (snapResult != null) {
            customeQuote.innerId = snapResult.Ei;
            customeQuote.id = snapResult.quoteId;
            customeQuote.quoteName = snapResult.quoteName;
        } else {
            customeQuote.innerId = 0;
            customeQuote.id = categoryId;
            customeQuote.quoteName = stockName;
        }

        customeQuote.marketId = exchangeId;
        customeQuote.decimalDigits = decimalDigits;
        customeQuote.marketType = marketType;

        // Subscribers on the bus receive the add or remove flag together with the quote built
        // above.
        BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(isChecked, customeQuote));

        // Walks the activity stack from last to first and flags only the last WebViewActivity
        // found for reload.
        List<Activity> activities = LifecycleCallBacks.getActivityStack();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof WebViewActivity) {
                ((WebViewActivity) activities.get(i)).setNeedReload(true);
                break;
            }
        }
    }

    /**
     * 更新添加自选按钮状态
     */
    @Override
    public void updateOptional() {
        // Sets the icon and label from the database's current membership; with no DBManager, the
        // button keeps its previous state.
        DBManager dbm = DBManager.getInstance(mContext);
        if (dbm != null) {
            boolean hasOptional = dbm.haveCustomeShare(categoryId, market.marketType, exchangeId);
            ivOptional.setImageResource(hasOptional ? R.drawable.ic_quote_tab_delete_optional : R.drawable.ic_quote_tab_add_optional);
            tvOptional.setText(hasOptional ? "删自选" : "加自选");
        }
    }

    @Override
    protected void updateView() {
        // Fills the toolbar name if it is still empty, then rebuilds the pager. Only A-share
        // stocks get the SH/SZ badge, the refresh layout and the bottom bar, and the
        // similar-K-line entry shows only for non-index stocks.
        super.updateView();
        if (tvStockName != null && TextUtils.isEmpty(tvStockName.getText())) {
            DataHelper.setText(tvStockName, stockName);
        }
        updateAdapter();
        switch (market) {
            case MARKET_CN:
                if (MarketUtil.isSH(categoryId)) {
                    DataHelper.setCompoundDrawables(tvStockName, R.drawable.ic_sh);
                } else if (MarketUtil.isSZ(categoryId)) {
                    DataHelper.setCompoundDrawables(tvStockName, R.drawable.ic_sz);
                }
                if (!MarketUtil.isIndex(stockType)) {
                    ViewUtils.setVisibility(llSimilarKline, View.VISIBLE);
                }
                ViewUtils.setVisibility(swipeRefreshLayout, View.VISIBLE);
                ViewUtils.setVisibility(llStockDetailBottom, View.VISIBLE);
                break;

            default:
                ViewUtils.setVisibility(swipeRefreshLayout, View.GONE);
                ViewUtils.setVisibility(llStockDetailBottom, View.GONE);
                break;
        }

        // Both strips follow the same pager, so the fixed and scrolling tabs stay in step; this
        // runs after updateAdapter so the tabs get the new titles.
        tablayScroll.setupWithViewPager(wrapvpMain);
        tablayFix.setupWithViewPager(wrapvpMain);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Sets the pull distance that starts a refresh to 100 and the spinner's resting offset to
        // 200, both in pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressViewEndTarget(false, 200);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before the parent teardown, matching the register call in
        // parseArgment.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * A bus subscriber that passes the new sort order to onUpdateIndexSort; any exception is
     * printed instead of being thrown back into the bus.
     */
    @Subscribe
    public void onDragSortEvent(DragSortEvent event) {
        try {
            super.onUpdateIndexSort(event.sortedArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
