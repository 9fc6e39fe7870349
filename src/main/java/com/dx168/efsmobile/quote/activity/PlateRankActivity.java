/*
 * Shows a paged list of industry or concept plates, which one chosen by an int extra read in
 * initIntent, sorted by a rank direction the header toggles. Every data load goes through
 * loadData, which requests a page of 20 from an offset and routes the result back on the main
 * thread to the adapter, the two pull-to-refresh layouts and the progress widget. The adapter's
 * item count is the shared state: it sets the load-more offset, whether onResume fetches, and
 * which empty, error or content view is shown. initIntent must run before initView and
 * onInitToolBar, since both read mPlateRankType.
 */
package com.dx168.efsmobile.quote.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.PlateRankBean;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.nortevio.data.javabean.quote.PlateRankResult;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.adapter.PlateRankAdapter;
import com.dx168.efsmobile.quote.enums.PlateRankType;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belromex.library.provider.ApiFactory;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 行业/概念板块排行页面
 */
@NBSInstrumented
public class PlateRankActivity extends BaseActivity {
    private static final String TAG = PlateRankActivity.class.getSimpleName();
    public static final String PLATE_TYPE = "plate_type";
    /**
     * Rank direction codes, sent as-is in the request parameters; onProfitClicked flips between
     * them with 1 - currentRank.
     */
    private static final int PROFIT_RANK = 0;
    private static final int LOSS_RANK = 1;

    @BindView(R.id.tv_profit)
    TextView mTvProfit;
    @BindView(R.id.tv_rank_name)
    TextView mTvRankName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container_empty_view)
    SmartRefreshLayout mSwipeRefreshLayoutEmptyView;
    @BindView(R.id.swipe_container_view)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progress_widget)
    ProgressWidget mProgressWidget;

    private PlateRankAdapter adapter;
    /**
     * Holds only PROFIT_RANK or LOSS_RANK; starts at PROFIT_RANK, which setupDrawable shows as the
     * down arrow.
     */
    private int currentRank = PROFIT_RANK;
    private PlateRankType mPlateRankType;
    /**
     * Holds the latest request only; each loadData call replaces it, so onDestroy cancels just the
     * most recent one.
     */
    private Subscription subscriber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.WHITE,false);
        // Runs before setContentView and initView so mPlateRankType is set before anything reads
        // it.
        initIntent();
        setContentView(R.layout.activity_plate_rank);
        ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initIntent() {
        // Falls back to code 1 when the extra is absent or there is no Intent at all; the
        // code-to-type mapping is PlateRankType.getFromType's.
        int rankTypeCode = 1;
        if (getIntent() != null) {
            rankTypeCode = getIntent().getIntExtra(PLATE_TYPE, 1);
        } else {
                Log.w(TAG, "initIntent: Intent is NULL!");
        }
        mPlateRankType = PlateRankType.getFromType(rankTypeCode);
    }

    private void initView() {
        // Only INDUSTRY and CONCEPT change the column header; any other type keeps the layout's
        // own text.
        switch(mPlateRankType) {
            case INDUSTRY:
                mTvRankName.setText("行业名称");
                break;
            case CONCEPT:
                mTvRankName.setText("概念名称");
                break;
        }
        // Both refresh layouts feed the same loader; setRefreshed later picks which one to finish,
        // based on whether the empty view is showing.
        mSwipeRefreshLayout.setOnRefreshListener(refreshlayout -> loadData(true));
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> loadData(false));
        mSwipeRefreshLayoutEmptyView.setOnRefreshListener(refreshLayout -> loadData(true));
        mSwipeRefreshLayoutEmptyView.setOnLoadMoreListener(refreshLayout -> loadData(false));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, 0xffeaeaea));
        adapter = new PlateRankAdapter(this);
        // Hands the tapped plate's identifier and name to the detail screen as extras.
        adapter.setOnItemClickListener((v, position) -> {
            Intent intent = new Intent(PlateRankActivity.this, InPlateRankActivity.class);
            intent.putExtra("plate_ei", adapter.getItem(position).getPlateEi());
            intent.putExtra("plate_name", adapter.getItem(position).getPlateName());
            startActivity(intent);
        });
        mRecyclerView.setAdapter(adapter);
        initProgressWidget();
        setupDrawable();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        
        // Fetching only when the list is empty means coming back from a detail screen keeps the
        // loaded pages and scroll position instead of reloading.
        if (adapter.isEmpty()) {
            loadData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.dx168.efsmobile.quote.activity.PlateRankActivity");
    }

    private void loadData(final boolean isRefresh) {
        // Refresh restarts at offset 0; load-more continues from the current count, e.g. 40 rows
        // shown requests rows 40 to 59 with a page size of 20.
        int pos = isRefresh ? 0 : adapter.getItemCount();
        Parameter parameter = PostParamBuilder.buildPlateRankParameter(mPlateRankType.getType(), currentRank, pos, 20);

        subscriber = ApiFactory.getStockCommonApi("cn")
                .queryPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<PlateRankResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PlateRankActivity.this == null) return;
                        // Each pull gesture must be finished, or its spinner keeps running;
                        // refresh and load-more end on different calls.
                        if (isRefresh) {
                            setRefreshed(false);
                        } else {
                            mSwipeRefreshLayout.finishLoadMore(false);
                        }
                        showError();
                    }

                    @Override
                    public void onNext(QuoteResult<PlateRankResult> result) {
                        if (PlateRankActivity.this == null) return;
                        // A failed result only shows its message here; the code still goes on to
                        // check the data, so a failure with no data ends in the empty-data branch
                        // below.
                        if (!result.isSuccess()) {
                            ToastUtil.getInstance().showToast(result.errorMsg);
                        }

                        // With no data the gesture ends as failed, and showContent shows the empty
                        // view only if nothing was loaded before.
                        if (result.data == null || result.data.Datas == null) {
                            if (isRefresh) {
                                setRefreshed(false);
                            } else {
                                mSwipeRefreshLayout.finishLoadMore(false);
                            }
                            showContent();
                            return;
                        }
                        List<PlateRankBean> plateRankBeanList = result.data.Datas;
                        // Refresh replaces the list; load-more appends the page to what is there.
                        if (isRefresh) {
                            setRefreshed(true);
                            adapter.refresh(plateRankBeanList);
                        } else {
                            mSwipeRefreshLayout.finishLoadMore(true);
                            adapter.add(plateRankBeanList);
                        }

                        // Load-more stops once the row count reaches the server total, e.g. with
                        // StockTotal 45, pages of 20, 20 and 5 reach 45 and disable it. The check
                        // is exact equality.
                        if (adapter.getItemCount() == result.data.StockTotal) {
                            mSwipeRefreshLayout.setNoMoreData(true);
                        } else {
                            mSwipeRefreshLayout.setNoMoreData(false);
                        }
                        showContent();
                    }
                });
    }

    private void initProgressWidget() {
        // The retry button in the error view shows the spinner and reloads from the first page.
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            mProgressWidget.showProgress();
            loadData(true);
        });
    }

    @OnClick(R.id.tv_profit)
    public void onProfitClicked() {
        // Toggles 0 and 1, then resets to the first page so rows sorted the old way are not mixed
        // with new ones.
        currentRank = 1 - currentRank;
        setupDrawable();
        loadData(true);
    }

    private void setupDrawable() {
        int orientationIcon;
        // Both arrows are sized from the up arrow; setCompoundDrawables draws with the bounds
        // already set and does not size the drawable itself.
        int width = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumWidth();
        int height = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumHeight();

        if (currentRank == PROFIT_RANK) {
            orientationIcon = R.drawable.quote_list_arrow_down;
        } else {
            orientationIcon = R.drawable.quote_list_arrow_up;
        }

        Drawable drawable = getResources().getDrawable(orientationIcon);
        drawable.setBounds(0, 0, width, height);
        mTvProfit.setCompoundDrawables(null, null, drawable, null);
    }

    private void showContent() {
        // With no rows the empty view and text are shown; otherwise the list stays visible.
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showEmpty();
            mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
        } else {
            mProgressWidget.showContent();
        }
    }

    private void showError() {
        // A failure replaces the screen with the error view only when nothing is loaded; with rows
        // present, the list stays and a toast reports the failure.
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showError();
        } else {
            mProgressWidget.showContent();
            ToastUtil.getInstance().showToast("服务器开了点小差，请稍后再试");
        }
        mSwipeRefreshLayout.finishLoadMore(false);
    }

    private void setRefreshed(boolean sucessed) {
        // Finishes whichever refresh layout is visible at the moment; the layout that was pulled
        // is the one showing.
        if (mProgressWidget != null) {
            if (mProgressWidget.isEmptyViewDisplayed()){
                mSwipeRefreshLayoutEmptyView.finishRefresh(sucessed);
            }else {
                mSwipeRefreshLayout.finishRefresh(sucessed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Unsubscribing keeps a pending response from reaching the views after the screen is
        // destroyed.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }



    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        // The title comes from the plate type, so this depends on initIntent having run.
        setTitle(mPlateRankType.getName());
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
    public NBSTraceUnit _nbs_trace;
    /**
     * This and the lifecycle overrides below only add tracing calls around the superclass
     * behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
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
