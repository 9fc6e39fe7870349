/*
 * Shows a paged ranking list of stocks whose category comes from the launching intent and whose
 * sort direction is toggled from the rate column header. initIntent resolves the rank type and
 * initView builds the list and adapter. loadData fetches pages of 20 on an I/O thread and hands
 * them to the main thread, where they either replace or extend the adapter. currentRank is shared
 * by the header arrow, the title and every request, so each toggle reloads the list from the
 * start. Two refresh layouts trigger the same loads, and the progress widget switches between
 * content, empty and error states.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.base.NavHelper;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.javabean.StockRankBean;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.nortevio.data.javabean.quote.AllStockRankRsult;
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

@SuppressWarnings("Duplicates")
@NBSInstrumented
public class StockRankActivity extends BaseActivity {

   private static final String TAG = StockRankActivity.class.getSimpleName();

   /**
    * Intent extra key holding the integer rank type; a missing extra falls back to 0.
    */
   public static final String RANK_TYPE = "rank_type";
   /**
    * Sort directions passed as the request's rank argument; because they are 0 and 1,
    * onRateClicked can flip them with 1 - currentRank.
    */
   private static final int PROFIT_RANK = 0;
   private static final int LOSS_RANK = 1;
   public NBSTraceUnit _nbs_trace;
   private RecyclerView mRecyclerView;
   /**
    * Holds only the most recent load's subscription; each loadData call overwrites it, and
    * onDestroy unsubscribes only this one.
    */
   private Subscription subscriber;
   /**
    * Current sort direction, read by every request, the arrow icon and the RISE/FALL title.
    */
   private int currentRank = PROFIT_RANK;
   private SmartRefreshLayout mSwipeRefreshLayout;
   private SmartRefreshLayout mSwipeRefreshLayoutEmptyView;
   private ProgressWidget mProgressWidget;
   private HSRankType mHSRankType;
   private TextView mTvRate;

   @BindView(R.id.common_toolbar_title)
   TextView titleTv;
   private StockRankAdapter adapter;

   /**
    * initIntent must run before initView, which reads mHSRankType for the adapter, the column
    * label and the initial direction; the view lookups and ButterKnife.bind must also come before
    * initView.
    */
   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(getClass().getName());
      super.onCreate(savedInstanceState);
      setStatusBarColor(Color.WHITE, false);
      initIntent();

      setContentView(R.layout.activity_stock_rank);
      mTvRate = (TextView) findViewById(R.id.tv_rate);
      mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      mSwipeRefreshLayoutEmptyView = (SmartRefreshLayout) findViewById(R.id.swipe_container_empty_view);
      mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container_view);
      // Pull-down reloads from offset 0 and pull-up appends the next page; the empty-view layout
      // gets the same two listeners, so both gestures still work when no rows are shown.
      mSwipeRefreshLayout.setOnRefreshListener(refreshlayout -> loadData(true));
      mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> loadData(false));
      mSwipeRefreshLayoutEmptyView.setOnRefreshListener(refreshlayout -> loadData(true));
      mSwipeRefreshLayoutEmptyView.setOnLoadMoreListener(refreshlayout -> loadData(false));
      mProgressWidget = (ProgressWidget) findViewById(R.id.progress_widget);
      findViewById(R.id.tv_rate).setOnClickListener(v -> onRateClicked());

      ButterKnife.bind(this);
      initView();
      NBSAppInstrumentation.activityCreateEndIns();
   }

   /**
    * Flips between PROFIT_RANK (0) and LOSS_RANK (1), so 0 becomes 1 and 1 becomes 0. Only RISE
    * and FALL rankings swap their title to match the new direction. The arrow is then redrawn and
    * the list reloaded from offset 0, because the existing rows belong to the old order.
    */
   private void onRateClicked() {
      currentRank = 1 - currentRank;
      if (mHSRankType == HSRankType.RISE || mHSRankType == HSRankType.FALL) {
         switch (currentRank) {
            case PROFIT_RANK:
               setTitle(HSRankType.RISE.getName());
               break;
            case LOSS_RANK:
               setTitle(HSRankType.FALL.getName());
               break;
         }
      }
      setupDrawable();
      loadData(true);
   }

   /**
    * Uses type 0 when the intent or the extra is absent, so getFromType always receives a value.
    */
   private void initIntent() {
      int rankTpye = 0;

      if (getIntent() != null) {
         rankTpye = getIntent().getIntExtra(RANK_TYPE, 0);
      } else {
         Log.w(TAG, "initIntent: Intent is NULL!");
      }

      mHSRankType = HSRankType.getFromType(rankTpye);
   }

   private void initView() {
      // Falling rankings start in LOSS_RANK order by toggling once from the default PROFIT_RANK;
      // that toggle already issues a refresh request.
      if (mHSRankType == HSRankType.FALL || mHSRankType == HSRankType.HKFALL) {
         onRateClicked();
      }

      // The trailing space separates the column name from the arrow drawn to its right.
      mTvRate.setText(mHSRankType.getColumnName() + " ");
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      mRecyclerView.setLayoutManager(linearLayoutManager);
      mRecyclerView.addItemDecoration(
              new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, 0xFFEAEAEA));
      adapter = new StockRankAdapter(this, mHSRankType);
      // Opens the detail fragment for the tapped row, passing this ranking's market tag together
      // with the row's stock id and name.
      adapter.setOnItemClickListener((v, position) -> {
         NavHelper.launchFrag(StockRankActivity.this, StockDetailFrag.class.getName(),
                 NavHelper.obtainArg("详情",
                         "STOCK_MARKET", HSRankType.getTagString(mHSRankType),
                         "STOCK_CODE", adapter.getItem(position).getStockId(),
                         "STOCK_NAME", adapter.getItem(position).getStockName()));
      });
      mRecyclerView.setAdapter(adapter);
      initProgressWidget();

      // Draws the arrow for the current direction; for FALL and HKFALL it has already been drawn
      // once by onRateClicked.
      setupDrawable();
   }

   // 前进时调用这个resume, 第一次调用在onCreate之后。以下生命周期相同
   @Override
   public void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
      super.onResume();
      // Loads only while the list is empty, so coming back to this screen keeps the rows already
      // fetched instead of fetching them again.
      if (adapter.isEmpty()) {
         loadData(true);
      }
      NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
              "com.dx168.efsmobile.quote.activity.StockRankActivity");
   }

   private void loadData(final boolean isRefresh) {
      // A refresh always starts at offset 0, while load-more continues after the rows already
      // shown; with 40 rows, the next request asks for start 40 and 20 rows.
      int start = isRefresh ? 0 : adapter.getItemCount();
      Parameter param = PostParamBuilder.buildStockRankParameter(mHSRankType.getQueryParam(), currentRank, start, 20, mHSRankType.getMarketId());

      // The request runs on an I/O thread and its result is handled on the main thread, where the
      // views and the adapter may be touched.
      subscriber = ApiFactory.getStockCommonApi(HSRankType.getTagString(mHSRankType))
              .queryStockRank(param)
              .map(quoteResult -> {
                 if (quoteResult.data != null && quoteResult.data.Datas != null) {
                    for (StockRankBean bean : quoteResult.data.Datas) {
                    }
                 }
                 return quoteResult;
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<QuoteResult<AllStockRankRsult>>() {
                 @Override public void onCompleted() {

                 }

                 // A failed request finishes whichever indicator it started, refresh or load-more,
                 // with failure, then shows the error state.
                 @Override public void onError(Throwable e) {
                    if (StockRankActivity.this == null) {
                       return;
                    }
                    if (isRefresh) {
                       setRefreshed(false);
                    } else {
                       mSwipeRefreshLayout.finishLoadMore(false);
                    }
                    showError();
                 }

                 @Override public void onNext(QuoteResult<AllStockRankRsult> quoteResult) {
                    if (StockRankActivity.this == null) {
                       return;
                    }
                    // Counts as success only when the result reports success and carries a row
                    // list; anything else takes the same failure path as onError.
                    if (quoteResult.isSuccess() && quoteResult.data != null && quoteResult.data.Datas != null) {
                       List<StockRankBean> beanList = quoteResult.data.Datas;
                       if (isRefresh) {
                          setRefreshed(true);
                          adapter.refresh(beanList);
                       } else {
                          mSwipeRefreshLayout.finishLoadMore(true);
                          adapter.add(beanList);
                       }
                       // Paging stops when the row count equals the reported total; a total of 45
                       // is reached after pages of 20, 20 and 5. Any other count re-enables
                       // load-more.
                       if (adapter.getItemCount() == quoteResult.data.StockTotal) {
                          mSwipeRefreshLayout.setNoMoreData(true);
                       } else {
                          mSwipeRefreshLayout.setNoMoreData(false);
                       }
                       showContent();
                    } else {
                       if (isRefresh) {
                          setRefreshed(false);
                       } else {
                          mSwipeRefreshLayout.finishLoadMore(false);
                       }
                       showError();
                    }
                 }
              });
   }

   private void initProgressWidget() {
      // The retry button in the error view shows the spinner and restarts from the first page.
      mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
         mProgressWidget.showProgress();
         loadData(true);
      });
   }

   /**
    * Runs after the rows are applied, so a successful response with no rows shows the empty view
    * rather than a blank list.
    */
   private void showContent() {
      if (adapter.getItemCount() == 0) {
         mProgressWidget.showEmpty();
         mProgressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
      } else {
         mProgressWidget.showContent();
      }
   }

   /**
    * With no rows, the full-screen error view is shown; if rows exist they stay visible and only a
    * toast reports the failure.
    */
   private void showError() {
      if (adapter.getItemCount() == 0) {
         mProgressWidget.showError();
      } else {
         mProgressWidget.showContent();
         ToastUtil.getInstance().showToast("服务器开了点小差，请稍后再试");
      }
      mSwipeRefreshLayout.finishLoadMore(false);
   }

   /**
    * Both layouts can start a refresh, so the one finished is the one on screen: the empty-view
    * layout while the empty view is displayed, otherwise the list layout.
    */
   private void setRefreshed(boolean success) {
      if (mProgressWidget != null) {
         if (mProgressWidget.isEmptyViewDisplayed()) {
            mSwipeRefreshLayoutEmptyView.finishRefresh(success);
         } else {
            mSwipeRefreshLayout.finishRefresh(success);
         }
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops delivery of a pending response so its callbacks do not touch the views of a
      // destroyed activity.
      if (subscriber != null) {
         subscriber.unsubscribe();
      }
   }

   @Override
   protected void onInitToolBar(Toolbar mToolbar) {
      super.onInitToolBar(mToolbar);
      setTitle(mHSRankType.getName());
      mToolbar.setNavigationIcon(R.drawable.ic_back_black);
      mToolbar.setNavigationOnClickListener(v -> finish());
   }

   /**
    * Both arrows get the up arrow's minimum size as bounds, which setCompoundDrawables needs
    * because it does not size drawables itself. PROFIT_RANK shows the down arrow and LOSS_RANK the
    * up arrow, placed to the right of the rate label.
    */
   private void setupDrawable() {
      int width = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumWidth();
      int height = getResources().getDrawable(R.drawable.quote_list_arrow_up).getMinimumHeight();
      Drawable drawable;

      if (currentRank == PROFIT_RANK) {
         drawable = getResources().getDrawable(R.drawable.quote_list_arrow_down);
      } else {
         drawable = getResources().getDrawable(R.drawable.quote_list_arrow_up);
      }
      drawable.setBounds(0, 0, width, height);
      mTvRate.setCompoundDrawables(null, null, drawable, null);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Reports the key press to the instrumentation before the normal key handling.
      NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
      return super.onKeyDown(keyCode, event);
   }

   /**
    * These lifecycle overrides wrap the superclass call with instrumentation hooks keyed by the
    * activity's class name.
    */
   @Override
   protected void onRestart() {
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
   protected void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
      super.onStop();
   }
}
