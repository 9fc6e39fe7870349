/*
 * Shows a pull-to-refresh, load-more list of 7x24 news items and acts as the view for
 * NewsExpressPresenter. The fragment creates the presenter in onViewCreated and passes lifecycle,
 * retry, pull, load-more and login-bus events to it. The presenter answers through
 * renderNewsExpress, showLoading, showError, showContent and setCombinationFcAdapterLoadItemType.
 * Items live in NewsExpressAdapter, which is wrapped by a LoadMoreCombinationFcAdapter whose
 * footer state those callbacks set. Bindings, presenter and bus registration are set up with the
 * view and released together in onDestroyView.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.TwentyFourHourData;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.NewsExpressAdapter;
import com.dx168.efsmobile.home.presenter.NewsExpressPresenter;
import com.dx168.efsmobile.home.view.TwentyFourHourView;
import com.dx168.efsmobile.me.MeEvent;
import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;

import fc.com.recycleview.library.FcRecycleView;
import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.List;

/**
 * 资讯 - 7*24小时快讯
 */
@NBSInstrumented
public class NewsExpressFragment extends BaseFragment implements LoadMoreCombinationFcAdapter.OnLoadMoreListener, OnRefreshListener, TwentyFourHourView {

    private static final String TAG = "NewsExpressFragment";
    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned by NewsExpressFragment_ViewBinding, so these fields are package-private; they are
     * null again after unbind.
     */
    @BindView(R.id.recycler_view)
    FcRecycleView fcRecycleView;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * Holds the news items themselves; its item count, not the wrapper's, decides whether the
     * screen counts as empty in onResume, showError and showContent.
     */
    NewsExpressAdapter adapter;
    /**
     * Wraps adapter and adds a load-more footer; the footer's LoadItemType is set by
     * renderNewsExpress, showError and the presenter.
     */
    LoadMoreCombinationFcAdapter loadMoreCombinationFcAdapter;
    private Unbinder unbinder;
    private NewsExpressPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.home.NewsExpressFragment", container);
        View view = inflater.inflate(R.layout.fragment_news_express, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.home.NewsExpressFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before onResume, which runs after this method and calls it
        // without a null check.
        presenter = new NewsExpressPresenter(this);

        // Registered here and unregistered in onDestroyView, so LoginEvent reaches this fragment
        // only while its view exists.
        BusProvider.getInstance().register(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        fcRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new NewsExpressAdapter(getActivity());
        loadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter(getActivity(), adapter);
        fcRecycleView.setAdapter(loadMoreCombinationFcAdapter);
        ((LoadMoreCombinationFcAdapter) fcRecycleView.getAdapter()).setOnLoadMoreListener(this);
        initProgressWidget();
        initSwipeRefreshLayout();
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    protected void finishSwipeRefresh() {
        // The null check covers calls after unbind has cleared the field; finishRefresh runs only
        // while a pull is in progress.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
    }

    private void initProgressWidget() {
        // The tv_refresh view inside the progress widget starts a full reload through the
        // presenter.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                presenter.loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView and onViewCreated set up: bindings, presenter and bus
        // registration.
        unbinder.unbind();
        presenter.onDestroy();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.home.NewsExpressFragment");
        super.onResume();

        presenter.onResume();

        // Loads only when the list is empty, for example on first show or after a failed load with
        // no cache. Returning to a list that already has items sends no new request.
        if (adapter.getItemCount() == 0) {
            presenter.loadData();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.home.NewsExpressFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull waits 500 ms on the main thread before asking the presenter, and is skipped if
        // the presenter is null. The header keeps spinning until showContent or showError calls
        // finishSwipeRefresh.
        new Handler(Looper.getMainLooper()).postDelayed((() -> {
            if (presenter != null) {
                presenter.pullToRefresh();
            }
        }), 500);
    }

    @Subscribe
    public void onLoginChangeEvent(MeEvent.LoginEvent event) {
        // Any login change reloads the list from the start.
        presenter.loadData();
    }

    @Override
    public void renderNewsExpress(List<TwentyFourHourData> list, boolean isRefresh) {
        // The footer is reset before the data check, so even an empty page stops the loading
        // footer.
        loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
        // An empty list leaves the shown items untouched in both modes. Otherwise isRefresh true
        // replaces the items and false appends them, e.g. 20 shown plus 10 loaded gives 30.
        if (!list.isEmpty()) {
            if (isRefresh) {
                adapter.refresh(list);
            } else {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void setCombinationFcAdapterLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType type) {
        // Lets the presenter set the footer state directly, outside renderNewsExpress.
        loadMoreCombinationFcAdapter.setLoadItemType(type);
    }

    @Override
    public void showLoading(int loadDataType) {
        // Only loadDataType 2 shows the full-screen progress; any other value leaves the widget as
        // it is.
        if (loadDataType == 2) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(int loadDataType) {
        // Stops the pull header, then chooses between cached content, the error page, or keeping
        // the items already shown.
        finishSwipeRefresh();
        if (adapter.getItemCount() == 0) {
            try {
                // fall back to the locally cached news when nothing is shown yet
                List<TwentyFourHourData> flash = Util.getNews7x24(getActivity());
                // On a cache hit the method returns early, so the ERROR footer at the end is not
                // applied. A null or empty cache falls through to the error page.
                if (flash != null && flash.size() > 0) {
                    adapter.refresh(flash);
                    loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
                    progressWidget.showContent();
                    return;
                }
                progressWidget.showError();
            } catch (Exception e) {
                e.printStackTrace();
                progressWidget.showError();
            }
        } else {
            // With items already shown the content stays visible, and only the footer below
            // switches to ERROR.
            if (progressWidget != null) {
                progressWidget.showContent();
            }
        }
        loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    @Override
    public void showContent(int loadDataType) {
        finishSwipeRefresh();
        // A finished load with no items shows the empty state instead of a blank list.
        if (adapter.getItemCount() == 0) {
            progressWidget.showEmpty();
        } else {
            progressWidget.showContent();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace and session hooks surround the super call here, and the same pattern repeats in
        // onCreateView, onResume, onPause and onStart.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.NewsExpressFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.NewsExpressFragment");
    }
}
