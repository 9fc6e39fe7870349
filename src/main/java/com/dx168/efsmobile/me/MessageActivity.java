/*
 * Shows the user's message history in a pull-to-refresh list and adds an ad banner as the list
 * footer once banner data arrives. onCreate binds views, sets up the list, the banner callback and
 * the retry button, then starts the first query. The query runs on an IO thread and keeps only
 * messages whose type takes part in red-dot handling. Back on the main thread it either fills the
 * adapter or shows an error in the progress widget. Tapping a message marks it read, opens a
 * warning history or a detail page, and records an analytics event; onDestroy cancels the request,
 * unregisters the banner callback and unbinds the views.
 */
package com.dx168.efsmobile.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.MessageBean;
import com.nortevio.data.SignTaskEvent;
import com.nortevio.data.banner.AdBanner;
import com.nortevio.notification.NotificationType;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.me.adapter.MessageAdapter;
import com.dx168.efsmobile.me.detail.MessageDetailActivity;
import com.dx168.efsmobile.notification.RedDotHelper;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.Variant;
import com.dx168.efsmobile.warning.HistoryWarningActivity;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belromex.library.provider.ApiFactory;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MessageActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;

    /**
     * Holds only the latest query; each queryData call overwrites it, so onDestroy unsubscribes
     * only the most recent request.
     */
    private Subscription subscribe;
    private MessageAdapter adapter;
    private Unbinder bind;
    private DataCenter.BannerCallBack bannerCallBack;
    /**
     * Null until the first non-empty banner list arrives, which is why onResume and onPause check
     * it before starting or stopping the banner.
     */
    AdBannerView adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        SensorsAnalyticsData.sensorsCommonClick(this, "notice_page");

        // Binding must happen before initView, because initView and everything after it use
        // rcList, swipeRefreshLayout and progressWidget.
        bind = ButterKnife.bind(this);

        initView();
        queryData();

        //每日查看消息任务完成
        BusProvider.getInstance().post(new SignTaskEvent.FinishTask(SignTaskEvent.TaskDailyViewMessage, ""));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adBanner != null) {
            adBanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adBanner != null) {
            adBanner .stop();
        }
    }

    private void initView() {
        // The adapter is created before the banner callback is registered, because that callback
        // calls adapter.setFooter.
        initRecyclerView();
        initBanner();
        initProgressWidget();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initBanner() {
        bannerCallBack = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Message;
            }

            @Override
            public void call(List<AdBanner> banners) {
                // A null or empty banner list leaves any banner already shown unchanged.
                if (banners == null || banners.size() == 0) {
                    return;
                }
                // The banner view is built once and reused, so later callbacks only re-attach it
                // and replace its data. Margins are given in dp and scaled by screen density: at
                // density 2.0 the side margins are 34 px and the bottom margin is 32 px.
                if (adBanner == null) {
                    adBanner = new AdBannerView(MessageActivity.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    float density = getResources().getDisplayMetrics().density;
                    lp.leftMargin = (int)(17 * density);
                    lp.rightMargin = lp.leftMargin;
                    lp.bottomMargin = (int) (16 * density);
                    adBanner.setLayoutParams(lp);
                    adBanner.setRatio(0.3090379f);
                    adBanner.setFromTag("notice_bannerdj");
                }
                        adapter.setFooter(adBanner);
                adBanner.setData(banners);
            }
        };
        DataCenter.getInstance().addBannerCallback(bannerCallBack);
    }

    private void initRecyclerView() {
        adapter = new MessageAdapter();
        adapter.setOnItemClickListener((position, message) -> {
            // The message is marked read, by its type and creation time, before navigating.
            NotificationType type = NotificationType.fromInt(message.dataType);
            RedDotHelper.getInstance().messageRead(type, message.createTime);
            // Both warning types open the warning history for the type's int value; every other
            // type opens the detail page for this message.
            switch (type) {
                case QUOTEWARNING:
                case NOTICEWARNING: {
                    HistoryWarningActivity.startHistoryWarning(this, type.getValue());
                    break;
                }
                default: {
                    MessageDetailActivity.startMessageDetailPage(this, message);
                    break;
                }
            }
            // Re-binds the tapped row so it is redrawn after messageRead.
            adapter.notifyItemChanged(position);
            trackClick(type);
        });
        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(adapter);
    }

    private void trackClick(NotificationType type) {
        // A null type sends no event, and types not listed below fall to the default case and also
        // send nothing.
        if (type == null) {
            return;
        }
        switch (type) {
            case SING_IN :
                SensorsAnalyticsData.track(this, "notice_sign");
                break;
            case ACTIVITY_INFORMATION :
            case NEWS_MOVE :
                SensorsAnalyticsData.track(this, "notice_article");
                break;
            case STRATEGY_COMMENT :
                SensorsAnalyticsData.track(this, "notice_cldp");
                break;
            case LIVE_START :
                SensorsAnalyticsData.track(this, "notice_live");
                break;
            case QUOTEWARNING :
                SensorsAnalyticsData.track(this, "notice_warn");
                break;
            case NOTICEWARNING :
                SensorsAnalyticsData.track(this, "notice_announcement");
                break;
            case COURSE_UPDATE :
                SensorsAnalyticsData.track(this, "notice_course");
                break;
            case QUESTION_ANSWERED :
                SensorsAnalyticsData.track(this, "notice_question");
                break;
            case DO_HOMEWORK :
                SensorsAnalyticsData.track(this, "notice_task");
                break;
            case STOCK_POOL :
                SensorsAnalyticsData.track(this, "notice_gpc");
                break;
            case SYSTEM_NOTIFY :
                SensorsAnalyticsData.track(this, "notice_system");
                break;
            case STOCK_EMERGENCY :
                SensorsAnalyticsData.track(this, "notice_gsjb");
                break;
            default:
                break;
        }
    }

    private void queryData() {
        // The request carries the red-dot time JSON, the user name and a package name chosen by
        // the build variant.
        String jsonTime = RedDotHelper.getInstance().getTimeJson();
        String userName = UserHelper.getInstance(this).getUserInfo().getUsername();
        String packageName = Variant.get() == Variant.HZGP ? "com.kh.stock1" : "com.obnoria.hzfinance";
        subscribe = ApiFactory.getYgJryApi()
                .queryMessageHistory(userName, packageName, jsonTime)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Null or empty data passes through untouched. Otherwise Guava's lazy filtered
                    // view is copied into a new list on the IO thread, so the UI thread receives a
                    // concrete list.
                    if (result.data != null && !result.data.isEmpty()) {
                        result.data = Lists.newArrayList(Iterables.filter(result.data, input -> {
                            NotificationType type = NotificationType.fromInt(input.dataType);
                            return NotificationType.shouldHandleRedDot(type);
                        }));
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        showContent(result.data);
                    } else {
                        // A failed result with an empty message falls back to the generic network
                        // error text, the same text used when the stream itself errors.
                        String msg = TextUtils.isEmpty(result.msg) ? "网络错误，请稍候再试" : result.msg;
                        showError(msg);
                    }
                }, e -> {
                    showError("网络错误，请稍候再试");
                });
    }

    private void showError(String msg) {
        // Stops any pull-to-refresh spinner first, so the spinner ends on error as well as on
        // success.
        finishRefresh();
        if (progressWidget != null) {
            progressWidget.setErrorText(msg, R.id.tv_progress_error_text);
            progressWidget.showError();
        }
    }

    private void showContent(List<MessageBean> datas) {
        // Red-dot state is updated with the list even when it is null or empty, before the view
        // changes.
        RedDotHelper.getInstance().messageUpdate(datas, true);
        finishRefresh();
        // An empty result shows the empty state and clears old rows; otherwise the adapter's data
        // is replaced.
        if (datas == null || datas.isEmpty()) {
            progressWidget.showEmpty();
            adapter.clear();
        } else {
            adapter.setDatas(datas);
            progressWidget.showContent();
        }
    }

    private void initProgressWidget() {
        // The retry button inside the progress widget shows the progress state and runs the query
        // again.
        View refresh = progressWidget.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(view -> {
            progressWidget.showProgress();
            queryData();
        });
    }

    private void finishRefresh() {
        // The query also runs from onCreate and from the retry button, when no pull refresh is in
        // progress, so the refresh is finished only if one is active.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull to refresh waits 500 ms before querying.
        getMainHandler().postDelayed(() ->
                queryData(), 500
        );
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("消息列表");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest in-flight query so its callbacks do not touch views that are about to
        // be unbound.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }

        if (bannerCallBack != null) {
            DataCenter.getInstance().removeBannerCallback(bannerCallBack);
            bannerCallBack = null;
        }
        if (adapter != null) {
            // Detaches the banner view from the adapter.
            adapter.removeFooter();
        }
        // Unbinding comes last because the steps above still use the adapter and the banner.
        bind.unbind();
    }
}
