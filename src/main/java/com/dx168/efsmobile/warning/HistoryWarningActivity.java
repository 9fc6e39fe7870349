/*
 * Shows a paged list of past warnings for the logged-in user, fetched from the warning API, with
 * pull-to-refresh and load-more. Both onRefresh and onLoadMore go through loadData, which sends
 * the shared pageIndex with a fixed page size of 10. A successful response replaces the rows when
 * the page is 0 and appends them otherwise, and pageIndex advances only after a full page.
 * showContent and showError then finish the refresh header and set the progress widget and the
 * load-more footer. Tapping a row opens the stock detail screen and sends an analytics event
 * chosen by the type given at launch.
 */
package com.dx168.efsmobile.warning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.warning.HistoryWarning;
import com.nortevio.data.warning.WarningItem;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.warning.WarninigParam;
import com.nortevio.notification.NotificationType;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.warning.adapter.HistoryWarningsAdapter;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belromex.library.provider.ApiFactory;

import fc.com.recycleview.library.FcRecycleView;
import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class HistoryWarningActivity extends BaseActivity implements OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {

    /**
     * Intent extra key that startHistoryWarning writes and onCreate reads back.
     */
    private static final String TYPE = "type";

    public NBSTraceUnit _nbs_trace;

    /**
     * These three views are assigned by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.recycler_view)
    FcRecycleView fcList;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayoutEmptyView;

    /**
     * Wraps adapter and adds the footer row; loadData and showError set its state to LOADED_ALL,
     * NO_LOADING or ERROR.
     */
    private LoadMoreCombinationFcAdapter loadMoreCombinationFcAdapter;
    private HistoryWarningsAdapter adapter;
    /**
     * Holds only the latest request, because each loadData call overwrites it; onDestroy
     * unsubscribes whatever it holds then.
     */
    private Subscription subscription;

    /**
     * Zero-based page to request next. onRefresh resets it to 0, and only a full page moves it on.
     * Example: 10 rows on page 0 make it 1; a following response of 4 rows is appended, marks
     * LOADED_ALL and leaves it at 1.
     */
    private int pageIndex;
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Notification type from the launch intent. It only selects which analytics event a row tap
     * sends, and a value matching neither notification type sends none.
     */
    private int type;

    /**
     * The type travels as an int extra under TYPE.
     */
    public static void startHistoryWarning(Context context, int type) {
        context.startActivity(new Intent(context, HistoryWarningActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_warning);
        ButterKnife.bind(this);

        // If the extra is missing, the type is 0.
        type = getIntent().getIntExtra(TYPE, 0);

        // Must run after ButterKnife.bind, because initView uses the bound views and its final
        // onRefresh sends the first request.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        fcList.setLayoutManager(layoutManager);

        adapter = new HistoryWarningsAdapter(this);
        // On a row tap, builds the detail-screen arguments from the warning's market, code and
        // name, then opens StockDetailFrag with them.
        adapter.setDetailClickedListener(historyWarning -> {
            Bundle bundle = NavHelper.obtainArg("详情", "STOCK_MARKET", historyWarning.market, "STOCK_CODE", historyWarning.instCode, "STOCK_NAME", historyWarning.instName);
            // Announcement warnings also put STOCK_PAGE 2 into the arguments; other types leave it
            // out.
            if (historyWarning.type == WarningItem.ANNOUNCE_WARNING.type)
                bundle.putInt("STOCK_PAGE", 2);
            NavHelper.launchFrag(this, StockDetailFrag.class.getName(), bundle);

            // The analytics fields start as empty strings. The title is the name followed by the
            // code with no separator; for example, name "ABC" and code "600000" give "ABC600000".
            String name = "";
            String code = "";
            String content = "";
            if (historyWarning != null) {
                name = historyWarning.instName;
                code = historyWarning.instCode;
            }
            String title = name + code;
            if (historyWarning != null) {
                content = historyWarning.content;
            }

            // Only the quote-warning and notice-warning types send an event, each with the same
            // title and content fields.
            if (type == NotificationType.QUOTEWARNING.getValue()) {
                //预警提醒消息点击
                SensorsAnalyticsData.track(this, "notice_warn_click", new JsonObjBuilder()
                        .withParam("title", title)
                        .withParam("content", content)
                        .build());
            } else if (type == NotificationType.NOTICEWARNING.getValue()) {
                //公告预警消息点击
                SensorsAnalyticsData.track(this, "notice_announcement_click", new JsonObjBuilder()
                        .withParam("title", title)
                        .withParam("content", content)
                        .build());
            }
        });

        // The footer wrapper, not the row adapter itself, is what the list displays, and it
        // reports scrolling to the end through onLoadMore.
        loadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter(this, adapter);
        loadMoreCombinationFcAdapter.setOnLoadMoreListener(this);

        fcList.setAdapter(loadMoreCombinationFcAdapter);

        // The retry button inside the progress widget shows the spinner and reloads from page 0.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                progressWidget.showProgress();
                onRefresh(swipeRefreshLayoutEmptyView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        swipeRefreshLayoutEmptyView.setRefreshHeader(new HzHomeRefreshHeader(this));
        swipeRefreshLayoutEmptyView.setOnRefreshListener(this);
        // Sends the first request as a refresh, so pageIndex starts at 0.
        onRefresh(swipeRefreshLayoutEmptyView);
    }

    /**
     * Builds the query from the current pageIndex, the fixed page size and the logged-in user's
     * username. The request runs on the io scheduler and its callbacks run on the main thread,
     * because they update views and adapters.
     */
    private void loadData() {
        WarninigParam.QueryHistoryWarning queryHistoryWarning = new WarninigParam.QueryHistoryWarning();
        queryHistoryWarning.page = pageIndex;
        queryHistoryWarning.page_size = DEFAULT_PAGE_SIZE;
        queryHistoryWarning.userId = UserHelper.getInstance(this).getUserInfo().getUsername();
        subscription = ApiFactory.getWarningApi().queryHistoryWarning(queryHistoryWarning).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<HistoryWarning>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport failure shows one fixed message; showError chooses between
                        // the full-screen error and a toast.
                        showError("查询失败，请稍候再试");
                    }

                    @Override
                    public void onNext(QuoteResult<HistoryWarning> historyWarningWarningResult) {

                        if (historyWarningWarningResult.isSuccess()) {
                            // Page 0 replaces the rows, so a refresh drops stale rows instead of
                            // appending duplicates.
                            if (pageIndex == 0) {
                                adapter.setData(historyWarningWarningResult.datas);
                            } else {
                                adapter.addData(historyWarningWarningResult.datas);
                            }

                            //小于定义的pagesize时隐藏loadmore
                            if (historyWarningWarningResult.datas.size() < DEFAULT_PAGE_SIZE) {
                                loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
                            } else {
                                loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
                                // The next page is requested only after a full page. If the data
                                // ends on exactly 10 rows, the next request returns an empty page,
                                // which appends nothing and marks LOADED_ALL.
                                pageIndex++;
                            }

                            // Reached only on success; showContent picks empty or content from the
                            // total row count.
                            showContent();
                        } else {
                            // The server answered but reported failure, so its errorMsg is shown.
                            showError("错误：" + historyWarningWarningResult.errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset must come before loadData so that the response is treated as page 0 and
        // replaces the rows.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Reuses pageIndex as it stands, because a full page has already advanced it to the next
        // page.
        loadData();
    }

    /**
     * Uses the adapter's total count, not the last page's size. For example, an empty page
     * appended to 10 existing rows still shows content.
     */
    private void showContent() {
        setRefreshing(false);
        if (adapter.getItemCount() == 0) {
            progressWidget.showEmpty();
            progressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
        } else {
            progressWidget.showContent();
        }
    }

    /**
     * With no rows, it shows the full-screen error with the message; with rows, it keeps them and
     * shows a toast instead. In both cases the footer is set to ERROR.
     */
    private void showError(String error) {
        setRefreshing(false);

        if (adapter.getItemCount() == 0) {
            progressWidget.setErrorText(error, R.id.tv_progress_error_text);
            progressWidget.showError();
        } else {
            progressWidget.showContent();
            ToastUtil.getInstance().showToast(error);
        }

        loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    private void setRefreshing(boolean refreshing) {
        // Ends the refresh header's animation on every call.
        swipeRefreshLayoutEmptyView.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Stops delivery of a pending response, so its callbacks cannot touch the views after
            // the activity is destroyed.
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        // Runs after super so that this title and the back icon are the ones shown.
        setTitle("预警推送");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like the lifecycle overrides below, this reports the event to the tracing
        // instrumentation and then defers to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super so that the traced span covers the superclass's
        // work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
