/*
 * Shows one category of the user's notification messages as a paged list and opens a message's
 * destination when its row is tapped. The category arrives in the launch intent. Each request
 * sends that category plus a time cursor to the message API, filters the result on an IO thread
 * and applies it on the main thread. A refresh clears the cursor and replaces the list; a
 * load-more continues from the createTime of the last item received. The SmartRefreshLayout, the
 * ProgressWidget and the adapter are updated together so that the spinners, the error and empty
 * states and the rows stay in step.
 */
package com.dx168.efsmobile.me.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.MessageBean;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.notification.NotificationType;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.notification.NotificationNavigation;
import com.dx168.efsmobile.notification.NotificationUtil;
import com.dx168.efsmobile.utils.Variant;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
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

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra keys written by startMessageDetailPage; TYPE is read back as the message
     * category for both the query and the toolbar title.
     */
    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String EXT = "ext";
    /**
     * Page size sent with every query.
     */
    private static final int LIMIT = 20;

    /**
     * Trace handle belonging to the instrumentation calls made in the lifecycle methods.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * Holds only the most recent request, since every queryData call overwrites it; onDestroy
     * unsubscribes whatever is stored here.
     */
    private Subscription subscribe;

    private MessageDetailAdapter adapter;
    private Unbinder bind;
    /**
     * Paging cursor: null means start from the newest, otherwise the createTime of the last item
     * of the previous non-empty page, e.g. a page whose last item has createTime 1700 makes the
     * next load-more query with time 1700.
     */
    private Long time;

    /**
     * Launches this screen for the category of the given message, copying its dataType,
     * createTime, content and ext into extras; messageBean must be non-null.
     */
    public static void startMessageDetailPage(Context context, MessageBean messageBean) {
        context.startActivity(new Intent(context, MessageDetailActivity.class)
                .putExtra(TYPE, messageBean.dataType)
                .putExtra(TIME, messageBean.createTime)
                .putExtra(CONTENT, messageBean.content)
                .putExtra(EXT, messageBean.ext)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        SensorsAnalyticsData.sensorsCommonClick(this, "home_notice_detail");
        // Views must be bound before initView, because initView and the first query touch rcList,
        // progressWidget and swipeRefreshLayout.
        bind = ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        initRecyclerView();
        initProgressWidget();
        // Load-more keeps the current cursor, while refresh resets it and re-enables load-more
        // that an earlier empty page had closed; both wait 500 ms before querying.
        swipeRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                rcList.postDelayed(() -> queryData(false), 500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                time = null;
                refreshLayout.setNoMoreData(false);
                rcList.postDelayed(() -> queryData(true), 500);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new MessageDetailAdapter(null);
        // A tap on a row's content area builds a NotificationMessage from the row and hands it to
        // the navigation helper; rows whose dataType maps to no NotificationType open nothing and
        // are not tracked.
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            MessageBean message = adapter.getData().get(position);
            NotificationType type = NotificationType.fromInt(message.dataType);
            if (type != null) {
                NotificationMessage notiMessage;
                try {
                    // ext is JSON for NotificationMessage; a parse failure or a null result (for
                    // example a null ext) falls back to an empty message, so navigation still
                    // happens with only type and createTime set.
                    notiMessage = new Gson().fromJson(message.ext, NotificationMessage.class);
                } catch (Exception e) {
                    notiMessage = new NotificationMessage();
                    e.printStackTrace();
                }
                if (notiMessage == null) {
                    notiMessage = new NotificationMessage();
                }
                // Type and time come from the list row rather than from ext, overriding whatever
                // the JSON held.
                notiMessage.type = type;
                notiMessage.createTime = message.createTime;
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // The message travels under the class's simple name as the Bundle key, which is
                // the key this intent carries into NotificationNavigation.buildIntents.
                extras.putParcelable(NotificationMessage.class.getSimpleName(), notiMessage);
                intent.putExtras(extras);
                NotificationUtil.launchNotificationNav(itemView.getContext(), NotificationNavigation.getInstance().buildIntents(itemView.getContext(), intent));
                trackClick(type, message);
            }
            // Rebinds the tapped row whether or not navigation happened.
            adapter.notifyItemChanged(position);

        });
        rcList.setAdapter(adapter);
    }

    /**
     * Maps each notification type to its own analytics event name and sends the message title and
     * content, using empty strings when the bean is null; types not listed send nothing.
     */
    private void trackClick(NotificationType notificationType, MessageBean messageBean) {
        switch (notificationType) {
            case NEWS_MOVE:
            case ACTIVITY_INFORMATION:
                SensorsAnalyticsData.track(this, "notice_article_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case COURSE_UPDATE:
                SensorsAnalyticsData.track(this, "notice_course_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case QUOTEWARNING:
                SensorsAnalyticsData.track(this, "notice_warn_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case NOTICEWARNING:
                SensorsAnalyticsData.track(this, "notice_announcement_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case STOCK_EMERGENCY:
                SensorsAnalyticsData.track(this, "notice_gsjb_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case STRATEGY_COMMENT:
                SensorsAnalyticsData.track(this, "notice_cldp_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case STOCK_POOL:
                SensorsAnalyticsData.track(this, "notice_gpc_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case SING_IN:
                SensorsAnalyticsData.track(this, "notice_sign_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case DO_HOMEWORK:
                SensorsAnalyticsData.track(this, "notice_task_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case SYSTEM_NOTIFY:
                SensorsAnalyticsData.track(this, "notice_system_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case LIVE_START:
                SensorsAnalyticsData.track(this, "notice_live_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
                break;
            case QUESTION_ANSWERED:
                SensorsAnalyticsData.track(this, "notice_question_click", new JsonObjBuilder()
                        .withParam("title", messageBean != null ? messageBean.title : "")
                        .withParam("content", messageBean != null ? messageBean.content : "")
                        .build());
            default:
                break;
        }
    }

    private void initProgressWidget() {
        // Initial load; it runs while no pull gesture is active, so the finish helpers leave the
        // refresh layout untouched.
        queryData(true);
        // Retry from the error view shows the spinner again and reloads the first page.
        progressWidget.setOnErrorViewClickListener(v -> {
            progressWidget.showProgress();
            queryData(true);
        }, R.id.tv_refresh);
    }

    private void queryData(boolean isRefresh) {
        // A missing TYPE extra queries category 0.
        int type = getIntent().getIntExtra(TYPE, 0);
        String username = UserHelper.getInstance(this).getUserInfo().getUsername();
        // The app id sent to the API depends on the build variant.
        String appId = Variant.get() == Variant.HZGP ? "com.kh.stock1" : "com.obnoria.hzfinance";
        // The cursor is read when the request is built, so a refresh must clear time before this
        // call, as onRefresh does.
        subscribe = ApiFactory.getYgJryApi().queryMessageInfo(username, appId, time, LIMIT, type)
                .subscribeOn(Schedulers.io())
                .map(resultBean -> {
                    if (resultBean.data != null && !resultBean.data.isEmpty()) {
                        // Keeps only items whose type passes shouldHandleRedDot; if every item of
                        // a page is dropped, the page is handled as empty, so load-more ends with
                        // no more data.
                        resultBean.data = Lists.newArrayList(Iterables.filter(resultBean.data, input -> NotificationType.shouldHandleRedDot(NotificationType.fromInt(input.dataType))));
                    }
                    return resultBean;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultBean -> {
                    if (resultBean.isSuccess()) {
                        showContent(isRefresh, resultBean.data);
                    } else {
                        // Uses the server's message when present, otherwise a generic network
                        // error text, which is also used for thrown errors below.
                        showError(isRefresh, TextUtils.isEmpty(resultBean.msg) ? "网络错误，请稍候再试" : resultBean.msg);
                    }
                }, throwable -> {
                    showError(isRefresh, "网络错误，请稍候再试");
                });
    }

    private void showError(boolean isRefresh, String msg) {
        // Stops whichever spinner started this request; a failed load-more keeps load-more enabled
        // so it can be retried.
        if (isRefresh) {
            finishRefresh();
        } else {
            finishLoadmore(false);
        }
        progressWidget.setErrorText(msg, R.id.tv_progress_error_text);
        progressWidget.showError();
    }

    private void showContent(boolean isRefresh, List<MessageBean> data) {
        // An empty page ends paging on load-more; the empty view is shown only when the list holds
        // no rows, so earlier pages stay visible.
        if (data == null || data.isEmpty()) {
            if (isRefresh) {
                finishRefresh();
            } else {
                finishLoadmore(true);
            }
            if (adapter.getItemCount() == 0) {
                progressWidget.showEmpty();
                adapter.clearData();
            } else {
                progressWidget.showContent();
            }
        } else {
            progressWidget.showContent();
            // Advances the cursor to the last item's createTime; the next load-more asks for items
            // after this point.
            time = data.get(data.size() - 1).createTime;
            if (isRefresh) {
                finishRefresh();
                // Refresh replaces all rows, load-more appends them to the end.
                adapter.setNewData(data);
            } else {
                finishLoadmore(false);
                adapter.addData(data);
            }
        }
    }

    private void finishRefresh() {
        // Each finish call is made only while that gesture is active, so calls after the initial
        // load or an error-view retry do nothing.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.finishRefresh();
            }
        }
    }

    private void finishLoadmore(boolean noMoreData) {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isLoading()) {
                if (noMoreData) {
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        // Title comes from the type's description; an unknown type leaves the default title.
        int statusCode = getIntent().getIntExtra(TYPE, 11);
        NotificationType notificationType = NotificationType.fromInt(statusCode);
        if (notificationType != null) {
            setTitle(notificationType.getDesc());
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request so its callbacks do not touch views after unbind.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        bind.unbind();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining overrides only wrap the superclass calls with tracing instrumentation.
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
