/*
 * Shows the stocks of one plate ranked by price change, fetched page by page from the quote API
 * for the plate id passed in the intent. onCreate wires two refresh layouts (one around the list,
 * one around the empty view) and the rank header to loadData. loadData turns the adapter's current
 * size into a request offset and delivers results on the main thread. A refresh replaces the
 * adapter contents and a load-more appends to them, and the adapter, currentRank and the progress
 * widget together decide which view shows and whether more pages may be loaded. The first load
 * happens in onResume while the adapter is empty, and onDestroy cancels the request held in
 * subscriber.
 */
package com.dx168.efsmobile.quote.activity;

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

import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.javabean.StockRankBean;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.nortevio.data.javabean.quote.StockInPlateRankResult;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.adapter.StockRankAdapter;
import com.dx168.efsmobile.quote.enums.HSRankType;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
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
 * 板块成分股涨跌幅
 */
@NBSInstrumented
public class InPlateRankActivity extends BaseActivity {

    private static final String TAG = InPlateRankActivity.class.getSimpleName();

    /**
     * These two values are sent as the rank order in each request, and the toggle in onCreate
     * relies on them being exactly 0 and 1.
     */
    private static final int PROFIT_RANK = 0;
    private static final int LOSS_RANK = 1;

    /**
     * Intent extra keys: the plate id is read as an int and the plate name as a string used for
     * the title.
     */
    public static final String PLATE_NAME = "plate_name";
    public static final String PLATE_EI = "plate_ei";

    /**
     * Starts in profit order, which setupDrawable shows with the down arrow.
     */
    private int currentRank = PROFIT_RANK;
    private String mPlateName;
    private int mPlateEi;

    ProgressWidget mProgressWidget;
    TextView mTvProfit;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSwipeRefreshLayoutEmptyView;
    SmartRefreshLayout mSwipeRefreshLayout;

    private StockRankAdapter adapter;
    /**
     * Holds only the latest request's subscription, because each loadData call overwrites it.
     */
    private Subscription subscriber;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.WHITE, false);
        // Reads the extras before the layout is inflated, so mPlateEi is set before any request
        // can be built.
        initIntent();
        setContentView(R.layout.activity_in_plate_rank);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayoutEmptyView = (SmartRefreshLayout) findViewById(R.id.swipe_container_empty_view);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container_view);
        // Pull-to-refresh reloads from offset 0, while load-more continues from the number of rows
        // already shown.
        mSwipeRefreshLayout.setOnRefreshListener(refreshlayout -> {
            loadData(true);
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadData(false);
        });
        // The empty-view layout gets the same handlers, so the user can still pull to retry when
        // the list has no rows.
        mSwipeRefreshLayoutEmptyView.setOnRefreshListener(refreshlayout -> {
            loadData(true);
        });
        mSwipeRefreshLayoutEmptyView.setOnLoadMoreListener(refreshlayout -> {
            loadData(false);
        });
        mProgressWidget = (ProgressWidget)findViewById(R.id.progress_widget);
        // Toggle between the two rank orders and reload from the start
        findViewById(R.id.tv_profit).setOnClickListener((v) -> {
            // Flips between 0 and 1: for example, 0 becomes 1 - 0 = 1, and 1 becomes 1 - 1 = 0.
            currentRank = LOSS_RANK - currentRank;
            setupDrawable();
            loadData(true);
        });

        ButterKnife.bind(this);
        // The bus registration here is undone in onDestroy.
        BusProvider.getInstance().register(this);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initIntent() {
        if (getIntent() != null ) {
            // A missing plate id falls back to 0.
            mPlateEi = getIntent().getIntExtra(PLATE_EI, 0);
            mPlateName = getIntent().getStringExtra(PLATE_NAME);
        } else {
            Log.w(TAG, "initIntent: Intent is NULL!");
        }
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.quote_dark_black)));
        adapter = new StockRankAdapter(this, HSRankType.RISE);
        adapter.setOnItemClickListener((holder, position) -> {
            // Opens the stock detail screen for the tapped row, passing market "cn" with that
            // row's code and name.
            NavHelper.launchFrag(this, StockDetailFrag.class.getName(),
                    NavHelper.obtainArg("详情", "STOCK_MARKET", "cn", "STOCK_CODE", adapter.getItem(position).getStockId(),
                            "STOCK_NAME", adapter.getItem(position).getStockName()));
        });
        mRecyclerView.setAdapter(adapter);
        initProgressWidget();
        setupDrawable();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Loads only when nothing is shown yet, so returning to this screen keeps the rows already
        // fetched.
        if(adapter.isEmpty()) {
            loadData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.quote.activity.InPlateRankActivity");
    }

    private void loadData(boolean isRefresh) {
        // Worked offset: after two pages the adapter holds 40 rows, so load-more asks for start 40
        // with a page size of 20.
        int start  = 0;
        if (!isRefresh) {
            start = adapter.getItemCount();
        }
        Parameter parameter = PostParamBuilder.buildInPlateRankParameter(mPlateEi, currentRank,
                start, 20);
        // The request runs on the io scheduler, and callbacks come back on the main thread because
        // they update views.
        subscriber = ApiFactory.getStockCommonApi("cn").queryStockInPlateRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<StockInPlateRankResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (InPlateRankActivity.this == null) {
                            return;
                        }
                        // Stops whichever animation this request started: the refresh indicator or
                        // the load-more footer.
                        if(isRefresh) {
                            setRefreshed(false);
                        } else {
                            mSwipeRefreshLayout.finishLoadMore(false);
                        }
                        showError();
                    }

                    @Override
                    public void onNext(QuoteResult<StockInPlateRankResult> result) {
                        if (InPlateRankActivity.this == null) {
                            return;
                        }
                        // A response without a data list is handled as a failure; onError does not
                        // read its argument, so passing null is allowed here.
                        if (result.data == null || result.data.Datas == null) {
                            onError(null);
                            return;
                        }
                        List<StockRankBean> datas = result.data.Datas;
                        // A refresh replaces the list with the first page, while load-more appends
                        // the new page to the rows already shown.
                        if(isRefresh) {
                            setRefreshed(true);
                            adapter.refresh(datas);
                        } else {
                            mSwipeRefreshLayout.finishLoadMore(true);
                            adapter.add(datas);
                        }
                        // Example: with StockTotal 45, pages of 20, 20 and 5 bring the count to
                        // 45, which turns off further load-more on the list layout.
                        if(adapter.getItemCount() == result.data.StockTotal) {
                            mSwipeRefreshLayout.setNoMoreData(true);
                        } else {
                            mSwipeRefreshLayout.setNoMoreData(false);
                        }
                        showContent();
                    }
                });
    }

    private void initProgressWidget() {
        // The retry control in the progress widget shows the spinner again and reloads from the
        // first row.
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener((v) -> {
            mProgressWidget.showProgress();
            loadData(true);
        });
    }

    private void setupDrawable() {

        // Both arrows take the up arrow's size, so the icon keeps the same bounds when flipped;
        // setCompoundDrawables draws nothing without bounds.
        int width = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumWidth();
        int height = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumHeight();
        // Rank 0 (profit) shows the down arrow, and rank 1 shows the up arrow.
        Drawable drawable = getResources().getDrawable(currentRank == 0 ? R.drawable.quote_list_arrow_down : R.drawable.quote_list_arrow_up);
        drawable.setBounds(0, 0, width, height);
        mTvProfit.setCompoundDrawables(null, null, drawable, null);
    }

    private void showContent() {
        // A successful but empty result shows the empty view with its message instead of a blank
        // list.
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showEmpty();
            mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
        } else {
            mProgressWidget.showContent();
        }
    }

    private void showError() {
        // With no rows, the full error page replaces the list; with rows already loaded, they stay
        // visible and only a toast reports the failure.
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showError();
        } else {
            mProgressWidget.showContent();
            ToastUtil.getInstance().showToast("服务器开了点小差，请稍后再试");
        }
        // Ends any pending load-more footer, even when the failed request was a refresh.
        mSwipeRefreshLayout.finishLoadMore(false);
    }

    private void setRefreshed(boolean sucessed) {
        if(mProgressWidget != null) {
            // The refresh came from whichever layout is visible, so the matching one must finish
            // its indicator or it keeps spinning.
            if(mProgressWidget.isEmptyViewDisplayed()) {
                mSwipeRefreshLayoutEmptyView.finishRefresh(sucessed);
            } else {
                mSwipeRefreshLayout.finishRefresh(sucessed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Cancels the latest in-flight request so its callbacks do not update views after the
        // activity is destroyed.
        if(subscriber!=null){
            subscriber.unsubscribe();
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolBar) {
        super.onInitToolBar(toolBar);
        // Titles the screen with the plate name from the intent, which may be null when that extra
        // was not supplied.
        setTitle(mPlateName);
        toolBar.setNavigationIcon(R.drawable.ic_back_black);
        // The back icon closes this screen.
        toolBar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent and then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart(){
        // The restart, start and stop hooks wrap the superclass calls with monitoring events and
        // change no screen behavior.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }
}
