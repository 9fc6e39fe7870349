/*
 * Lists major events in a paged list with pull-to-refresh and load-more. Refresh requests the
 * first page, and load-more builds a cursor from the last loaded item. Both go through
 * requestData(), which cancels any request still running, and showContent(), which updates the
 * progress widget, the refresh layout state and the adapter. The one live Subscription is shared
 * by requestData(), unSubscribed() and onDestroy(), so at most one request can deliver results at
 * a time.
 */
package com.dx168.efsmobile.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.adapter.MajorEventListAdapter;
import com.dx168.efsmobile.utils.Server;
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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 大事件 列表页面
 */
@NBSInstrumented
public class MajorEventActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Views and adapter are assigned in onCreate and used later by the request callbacks.
     */
    private SmartRefreshLayout refreshLayout;
    private ProgressWidget progressWidget;
    private MajorEventListAdapter listAdapter;
    //  网络请求的Subscription
    private Subscription subscribe;


    /**
     * Callers need only a Context; the screen reads no extras.
     */
    public static void startMajorEventPage(Context context) {
        context.startActivity(new Intent(context, MajorEventActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_event);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        progressWidget = (ProgressWidget) findViewById(R.id.progress_widget);

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rc_list);
        listAdapter = new MajorEventListAdapter(this);
        rvList.setAdapter(listAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_major_event));
        rvList.addItemDecoration(itemDecoration);

        // One listener handles both gestures: load-more appends a page and refresh replaces the
        // list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data flag set by an earlier empty load-more, so loading more
                // works again after a refresh.
                refreshLayout.setNoMoreData(false);
                requestData(true);
            }
        });
        // The first load counts as a refresh, so an empty or failed result shows the empty state.
        requestData(true);
        SensorsAnalyticsData.track(this,"zx_break_page");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 请求数据
     */
    private void requestData(boolean isRefresh) {
        // Cancels the previous request first, so a slow older response cannot land after a newer
        // one. For example, a refresh started during a pending load-more would otherwise have the
        // old page appended to the new list.
        unSubscribed();
        // Both cursor values stay null for a refresh, or when the list is empty, and the request
        // then asks for the first page.
        Integer topFlag = null;
        Long timeStamp = null;
        if (!isRefresh && listAdapter.hasData()) {
            // The cursor comes from the last item. A pinned item (topFlag 1) pages by topTime and
            // any other by showTime, so a last item with topFlag 0 sends topFlag 0 with its
            // showTime.
            InformationCommonBean data = listAdapter.getData(listAdapter.getItemCount() - 1);
            topFlag = data.topFlag;
            if (topFlag == 1) {
                timeStamp = data.topTime;
            } else {
                timeStamp = data.showTime;
            }
        }
        // A null data field becomes an empty list. A failed refresh passes null, which showContent
        // treats as an empty page; a failed load-more ends without the "no more data" state. The
        // work runs on io and results arrive on the main thread.
        subscribe = ApiFactory.getInfoApi().getArticleMore(topFlag, Server.VARIANT.serverId, timeStamp)
                .map(listCommonResult -> listCommonResult.data == null ? new ArrayList<InformationCommonBean>() : listCommonResult.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(informationCommonBeen -> showContent(isRefresh, informationCommonBeen), throwable -> {
                    if (isRefresh) {
                        showContent(true, null);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     *显示数据
     */
    private void showContent(boolean isRefresh, List<InformationCommonBean> data) {
        // On refresh an empty or null page shows the empty view and reports the refresh as
        // unsuccessful. The adapter gets the page in either case, so the old rows are replaced
        // either way.
        if (isRefresh) {
            if (data == null || data.isEmpty()) {
                progressWidget.showEmpty();
                refreshLayout.finishRefresh(false);
            } else {
                progressWidget.showContent();
                refreshLayout.finishRefresh(true);
            }
            listAdapter.setItems(data, true);
        } else {
            // On load-more, an empty page sets no-more-data.
            if (data == null || data.isEmpty()) {
                // Marks the end of the list; load-more stays off until the refresh listener clears
                // the flag.
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
                // Switches the progress widget to content in case it was still showing the empty
                // state.
                progressWidget.showContent();
            }
            // Called for empty pages too; only the refresh layout state differs between the two
            // branches.
            listAdapter.addItems(data, true, true);
        }
    }


    /***
     * 取消网络请求
     */
    private void unSubscribed() {
        // Null before the first request; the check also skips a subscription that has already
        // finished or been cancelled.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request so no callback runs against the views after the activity is
        // destroyed.
        unSubscribed();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        // Fixed title for this screen; the back icon comes from a drawable.
        setTitle("大事件");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
