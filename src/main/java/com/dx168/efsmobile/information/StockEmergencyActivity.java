/*
 * Shows a paged list of stock movement events loaded from the info API, with pull-to-refresh and
 * load-more. onCreate sets up the views, and the progress widget setup starts the first refresh
 * query. queryData asks for either the first page or the page after the adapter's last item. It
 * runs the request on the io scheduler and hands the result to showContent, or to the error
 * handler, on the main thread. Both paths end the refresh or load-more state and switch the
 * progress widget between content, empty and error. Only the latest request is kept: each query
 * cancels the previous subscription, and onDestroy cancels the last one.
 */
package com.dx168.efsmobile.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.FocusResult;
import com.nortevio.data.information.StockEventBean;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.adapter.StockEmergencyAdapter;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Variant;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 股市异动列表页
 */
@NBSInstrumented
public class StockEmergencyActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * 股市异动入口
     */
    public static void startStockPage(Context context) {
        // The page needs no extras, because the activity loads its own data on creation.
        Intent intent = new Intent(context, StockEmergencyActivity.class);
        context.startActivity(intent);
    }

    private StockEmergencyAdapter emergencyAdapter;
    /**
     * The request currently in flight, replaced by each queryData call and cancelled before a new
     * one starts and again in onDestroy.
     */
    private Subscription subscribe;
    private ProgressWidget progressWidget;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_emergency);
        // The status bar colour and its boolean flag depend on whether this build variant hides
        // the bottom tab.
        if (Variant.needHideBottomTab()) {
            setStatusBarColor(getResources().getColor(R.color.color_info_commonBack), true);
        } else {
            setStatusBarColor(Color.TRANSPARENT, false);
        }
        initView();
        // Page-view analytics event, sent once the views and the first query are set up.
        SensorsAnalyticsData.track(this, "zx_gsjb_page");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        RecyclerView recycler = findViewById(R.id.recycler);
        emergencyAdapter = new StockEmergencyAdapter(true);
        emergencyAdapter.setSensorFromKey("zx_gsjb_click");
        recycler.setAdapter(emergencyAdapter);
        findViewById(R.id.iv_close).setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any earlier no-more-data state, so load-more works again after a refresh
                // even if paging had reached the end.
                refreshLayout.setNoMoreData(false);
                queryData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                queryData(false);
            }
        });
        // This also issues the first query, so it must run after the adapter and refreshLayout are
        // assigned, because queryData and its callbacks read both.
        initProgressWidget();
    }

    private void initProgressWidget() {
        progressWidget = findViewById(R.id.progress_widget);
        // The first load is a refresh, and the adapter is still empty, so the first page is
        // requested.
        queryData(true);
        // Tapping tv_refresh in the error view shows the spinner again and retries from the first
        // page.
        progressWidget.setOnErrorViewClickListener(v -> {
            progressWidget.showProgress();
            queryData(true);
        }, R.id.tv_refresh);
    }

    /**
     * On a refresh, or when the list is empty, the first page is requested with null cursor
     * arguments. Otherwise the last item's topFlag and showTime are sent as the cursor, together
     * with 0. For example, with 20 items listed, load-more sends item 19's topFlag and showTime.
     * An empty list therefore turns even a load-more into a first-page request.
     */
    private void queryData(boolean isRefresh) {
        // Cancelling first stops a late reply from an older request from replacing the list or
        // appending the same page twice.
        unSubscribed();
        Observable<FocusResult<List<StockEventBean>>> observable;
        int count = emergencyAdapter.getItemCount();
        if (isRefresh || count == 0) {
            observable = ApiFactory.getInfoApi().getStockReportMore(null, Server.VARIANT.serverId, null, null);
        } else {
            StockEventBean item = emergencyAdapter.getItem(count - 1);
            observable = ApiFactory.getInfoApi().getStockReportMore(item.topFlag, Server.VARIANT.serverId, 0, item.showTime);
        }
        // A null payload becomes an empty list, so showContent handles it as the end of data.
        subscribe = observable.map(stock -> {
            if (stock.data == null) {
                return new ArrayList<StockEventBean>();
            }
            return stock.data;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    showContent(isRefresh, data);
                }, throwable -> {
                    // A failed request ends the refresh or load-more without the "no more data"
                    // state, and the error view with retry appears only if nothing is listed yet.
                    if (isRefresh) {
                        finishRefresh();
                    } else {
                        finishLoadmore(false);
                    }
                    if (emergencyAdapter.getItemCount() == 0) {
                        progressWidget.showError();
                    } else {
                        progressWidget.showContent();
                    }
                });
    }

    /**
     * Safe to call when no request was made or the last one already finished.
     */
    private void unSubscribed() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * An empty result ends the refresh, or ends load-more with the no-more-data flag so further
     * pulls stop until the next refresh resets it. It then shows the empty view only if nothing is
     * listed. Otherwise a refresh replaces the list and a load-more appends the new page.
     */
    private void showContent(boolean isRefresh, List<StockEventBean> data) {
        if (data == null || data.isEmpty()) {
            if (isRefresh) {
                finishRefresh();
            } else {
                finishLoadmore(true);
            }
            if (emergencyAdapter.getItemCount() == 0) {
                progressWidget.showEmpty();
                emergencyAdapter.clearData();
            } else {
                progressWidget.showContent();
            }
            return;
        }
        // Content is shown before the adapter changes, which also hides the initial spinner.
        progressWidget.showContent();
        if (isRefresh) {
            finishRefresh();
            emergencyAdapter.setNewData(data);

        } else {
            finishLoadmore(false);
            emergencyAdapter.addData(data);
        }
    }

    private void finishRefresh() {
        // The initial load and error retries are not started by the refresh gesture, so this call
        // does nothing for them.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void finishLoadmore(boolean noMoreData) {
        // The same guard as finishRefresh: only a load-more that is actually running gets
        // finished.
        if (refreshLayout != null && refreshLayout.isLoading()) {
            if (noMoreData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its callbacks do not reach the views after destroy.
        unSubscribed();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_close) {
            // The close event is tracked before finish so it is recorded for this page.
            SensorsAnalyticsData.track(this, "zx_gsjb_page_close");
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left to the superclass; the key is only reported to the NBS tracing
        // calls first.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, resume, start and stop overrides only wrap the superclass calls with NBS
        // tracing and state-monitor reports.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
