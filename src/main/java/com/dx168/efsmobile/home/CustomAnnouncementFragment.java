/*
 * Shows a paged list of stock announcements for the stocks in the user's custom list, which is
 * read from the local database. When the view is created, the fragment registers on the event bus
 * and builds its views. It then loads a cached first page asynchronously and requests page 0 from
 * the network. loadData sends the comma-joined stock ids, writes successful refresh results to the
 * cache on an io thread, and renders or shows an error on the main thread. Pull-to-refresh, the
 * retry button and custom-list change events all restart at page 0, while the load-more footer
 * asks for the next page.
 */
package com.dx168.efsmobile.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.gp.StockAnnouncement;
import com.nortevio.data.javabean.Parameter;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.CustomAnnouncementAdapter;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import fc.com.recycleview.library.FcRecycleView;
import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class CustomAnnouncementFragment extends BaseFragment implements LoadMoreCombinationFcAdapter.OnLoadMoreListener, OnRefreshListener {

    /**
     * Key for the cached first page: successful refreshes write it and loadCache reads it back.
     */
    public static final String KEY_CACHE = "key_news_cache_Announce";
    /**
     * Used as the page size sent in the request, as the divisor that turns the loaded item count
     * into a page index, and as the threshold below which a returned page marks the list as fully
     * loaded.
     */
    public static final int DEFAULT_ITEM_COUNT = 20;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.recycler_view)
    FcRecycleView fcRecycleView;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    /**
     * Comma-joined ids of the custom stocks. A null value means buildCustomStockArr must query the
     * database again, and every refresh resets it to null so list changes are picked up.
     */
    private String customStocksArr;

    private LoadMoreCombinationFcAdapter loadMoreAdapter;
    private CustomAnnouncementAdapter listAdapter;

    /**
     * Both subscriptions are kept so onDestroyView can cancel their callbacks before the bound
     * views are cleared.
     */
    private Subscription cacheSub;
    private Subscription dataSub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.home.CustomAnnouncementFragment", container);
        View view = inflater.inflate(R.layout.fragment_home_news_banner_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.home.CustomAnnouncementFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets onCustomChange receive list change events, and onDestroyView undoes
        // it.
        BusProvider.getInstance().register(this);
        init();
    }

    /**
     * Order matters: initView creates listAdapter, and both loadCache and loadData call
     * getItemCount on it.
     */
    private void init() {
        initView();
        loadCache();
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            // Clearing the cached id string forces buildCustomStockArr to re-query the database,
            // so a refresh uses the current custom list.
            customStocksArr = null;
        }
        showLoading();
        Parameter.CustomAnnouncementRequestBody requestBody = new Parameter.CustomAnnouncementRequestBody();
        // Example: with 40 items loaded, a load-more sends pageIndex 40 / 20 = 2, the zero-based
        // third page, which asks for items 41 to 60.
        requestBody.Num = DEFAULT_ITEM_COUNT;
        // next page index is derived from the number of items already loaded
        requestBody.pageIndex = isRefresh ? 0 : listAdapter.getItemCount() / DEFAULT_ITEM_COUNT;
        requestBody.secorityCodes = buildCustomStockArr();

        // With no custom stocks the id string is empty and no request is made. An empty list is
        // rendered instead, which on refresh shows the empty state and sets the footer to
        // LOADED_ALL.
        if(TextUtils.isEmpty(requestBody.secorityCodes)){
            renderDatas(new ArrayList<StockAnnouncement>(), isRefresh);
        }else {
            dataSub = ApiFactory.getStockInfoApi().getCustomAnnouncements(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Func1<QuoteResult<StockAnnouncement>, QuoteResult<StockAnnouncement>>() {
                        @Override
                        public QuoteResult<StockAnnouncement> call(QuoteResult<StockAnnouncement> quoteResult) {
                            // Only successful page-0 results are saved, so the cache always holds
                            // a first page and never an appended one.
                            if (quoteResult.isSuccess() && isRefresh) {
                                CacheUtil.saveDatas(activity, KEY_CACHE, quoteResult.datas);
                            }
                            return quoteResult;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<QuoteResult<StockAnnouncement>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showError();
                        }

                        @Override
                        public void onNext(QuoteResult<StockAnnouncement> stockAnnouncementQuoteResult) {
                            // A result that arrives but is flagged unsuccessful shows the server's
                            // errorMsg as a toast, then shows the same error state as a network
                            // failure.
                            if (stockAnnouncementQuoteResult.isSuccess()) {
                                renderDatas(stockAnnouncementQuoteResult.datas, isRefresh);
                            } else {
                                ToastUtil.getInstance().showToast(stockAnnouncementQuoteResult.errorMsg);
                                showError();
                            }
                        }
                    });
        }

    }

    /**
     * Lazily joins the ids of the custom stocks with commas. For example, quotes with ids a and b
     * give "a,b", and an empty table gives "", which loadData treats as having nothing to fetch.
     */
    private String buildCustomStockArr() {
        if (customStocksArr == null) {
            List<CustomeQuote> customeStocks = DBManager.getInstance(activity).queryCustomShares();
            customStocksArr = Joiner.on(",").join(Lists.transform(customeStocks, new Function<CustomeQuote, String>() {
                @Override
                public String apply(CustomeQuote input) {
                    return input.id;
                }
            }));
        }
        return customStocksArr;
    }

    /**
     * The cache is rendered only if the list is still empty when the callback fires. That way a
     * network result that arrived first is not replaced by older cached data.
     */
    private void loadCache() {
        cacheSub = CacheUtil.getDatasAsync(activity, KEY_CACHE, StockAnnouncement.class, datas -> {
            if (listAdapter.getItemCount() == 0 && datas != null && !datas.isEmpty()) {
                renderDatas(datas, true);
            }
        });
    }

    private void initView() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());
        listLayoutManager.setSmoothScrollbarEnabled(true);
        listLayoutManager.setAutoMeasureEnabled(false);
        fcRecycleView.setLayoutManager(listLayoutManager);
        fcRecycleView.setHasFixedSize(true);
        // Divider between rows, 0.5dp high, converted to pixels for the current screen density.
        fcRecycleView.addItemDecoration(new RecyclerViewDivider(activity, 0, (int) DensityUtil.dp2px(activity.getResources(), 0.5f), Color.parseColor("#F5F5F5")));
        listAdapter = new CustomAnnouncementAdapter(activity);
        // Tapping an item opens its Link in a web page, falling back to Url when Link is empty.
        listAdapter.setOnItemClickListener(data ->
                startActivity(WebViewActivity.buildIntent(activity, TextUtils.isEmpty(data.Link) ? data.Url : data.Link, "公告")));
        // The list adapter is wrapped so that a footer row is added and scrolling to it calls
        // onLoadMore.
        loadMoreAdapter = new LoadMoreCombinationFcAdapter<>(activity, listAdapter);
        loadMoreAdapter.setOnLoadMoreListener(this);
        fcRecycleView.setAdapter(loadMoreAdapter);
        fcRecycleView.setFocusable(true);
        initProgressWidget();
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initProgressWidget() {
        // The retry button inside the error view reloads from page 0.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pending cache and network callbacks are cancelled before unbinding, so they cannot
        // render into views that unbind has set to null.
        if (cacheSub != null && !cacheSub.isUnsubscribed()) {
            cacheSub.unsubscribe();
        }
        if (dataSub != null && !dataSub.isUnsubscribed()) {
            dataSub.unsubscribe();
        }
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.home.CustomAnnouncementFragment");
        super.onResume();
        // Quote updates run only while this page is the visible one. The null check covers a
        // resume that happens before initView has created the adapter.
        if (getUserVisibleHint() && listAdapter != null) {
            listAdapter.subscribeQuote();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.home.CustomAnnouncementFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (getUserVisibleHint() && listAdapter != null) {
            listAdapter.unSubscribeQuote();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, so a null adapter is skipped, and
        // onResume repeats the subscribe once the page is visible.
        if (isVisibleToUser) {
            if (listAdapter != null)
                listAdapter.subscribeQuote();
        } else {
            if (listAdapter != null)
                listAdapter.unSubscribeQuote();
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * With no items, the full-screen progress view is shown. Otherwise, only the footer switches
     * to loading so the rows already shown stay visible.
     */
    public void showLoading() {
        if (isListEmpty()) {
            if (progressWidget != null)
                progressWidget.showProgress();
        } else {
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADING);
        }
    }

    /**
     * The same rule applies to errors: an empty list gets the full-screen error with its retry
     * button, and a non-empty list keeps its content and shows an error footer.
     */
    public void showError() {
        finishSwipeRefresh();
        if (isListEmpty()) {
            if (progressWidget != null)
                progressWidget.showError();
        } else {
            if (progressWidget != null)
                progressWidget.showContent();
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
        }
    }

    protected void finishSwipeRefresh() {
        // After unbind, the layout field is null, so this becomes a no-op.
        if (swipeRefreshLayout == null) return;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.finishRefresh();
    }

    protected boolean isListEmpty() {
        return listAdapter.getItemCount() == 0;
    }

    public void renderDatas(List<StockAnnouncement> datas, boolean isRefresh) {
        // A null progressWidget means the views are already unbound, so nothing is rendered.
        if (datas == null || progressWidget == null) return;
        // A refresh replaces the list, and a load-more appends to it.
        if (isRefresh) {
            listAdapter.setDatas(datas);
        } else {
            listAdapter.add(datas);
        }
        finishSwipeRefresh();

        if (isListEmpty()) {
            progressWidget.showEmpty();
        } else {
            progressWidget.showContent();
        }
        // Example: a page of 20 sets NO_LOADING so more can be requested, while a page of 7 sets
        // LOADED_ALL.
        if (datas.size() < DEFAULT_ITEM_COUNT) {
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
        } else {
            loadMoreAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The reload is posted on the main looper 500 ms after the pull gesture.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500L);
    }

    @Subscribe
    public void onCustomChange(Event.CustomCategoriesChangeEvent customCategoriesChangeEvent) {
        loadData(true);
    }

    /**
     * This and the other lifecycle overrides wrap the super call with begin and end
     * instrumentation calls and add no other behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.CustomAnnouncementFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.CustomAnnouncementFragment");
    }
}
