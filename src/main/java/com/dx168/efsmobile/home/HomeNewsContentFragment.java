/*
 * Shows a paged, pull-to-refresh list of news items, and for the ArticleTag_189 tag adds an ad
 * banner at the top of the list. A factory method puts the column, tag and refresh flag into the
 * arguments, and onCreate reads them back. onViewCreated registers the fragment on the event bus,
 * builds the list, then starts the presenter, which reports back through showLoading, showError,
 * showContent and renderNewsExpress. originDatas holds the same items as the adapter and decides
 * the empty, error and content states and the load-more cursor. onDestroyView undoes the bus,
 * presenter and banner registrations.
 */
package com.dx168.efsmobile.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.NewsExpress;
import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.NewsContentAdapter;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.home.entity.ArticleTagIds;
import com.dx168.efsmobile.home.entity.ColumnIds;
import com.dx168.efsmobile.home.presenter.NewsContentPresenter;
import com.dx168.efsmobile.home.view.NewsExpressView;
import com.dx168.efsmobile.me.MeEvent;
import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;

import fc.com.recycleview.library.FcRecycleView;
import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯列表（轮播图列表）
 */
@SuppressWarnings("unchecked")
public class HomeNewsContentFragment
        extends BaseFragment
        implements LoadMoreCombinationFcAdapter.OnLoadMoreListener, NewsExpressView,
        OnRefreshListener {

    public static final String TAG = "HomeNewsContentFragment";
    /**
     * Argument keys shared by the factory and onCreate; they must match on both sides or the
     * values read back as null or the default.
     */
    protected static String ARG_TAG_REFRESH = "arg_tag_refresh";
    protected static String ARG_TAG_ID = "arg_tag_id";
    protected static String ARG_COLUMN_ID = "arg_column_id";
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.recycler_view)
    FcRecycleView fcRecycleView;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Copy of every item shown, in list order; its size picks the progress state and its last item
     * sets the next-page cursor.
     */
    protected List<NewsExpress> originDatas;
    protected ArticleTagIds tagId;
    protected ColumnIds columnId;
    protected NewsContentPresenter newsPresenter;
    private LoadMoreCombinationFcAdapter listLoadMoreCombinationFcAdapter;
    private NewsContentAdapter listAdapter;
    private Unbinder unbinder;
    /**
     * Stays null unless tagId is ArticleTag_189, so every banner call below checks for null first.
     */
    private AdBannerView adBanner;
    private boolean enableRefresh;
    /**
     * Kept so onDestroyView can remove the same instance from DataCenter.
     */
    private DataCenter.BannerCallBack bannerCallBack;

    /**
     * Shortcut that leaves pull-to-refresh enabled.
     */
    public static HomeNewsContentFragment NESINSTANCE(ColumnIds columnId, ArticleTagIds tagId) {
        return NESINSTANCE(columnId, tagId, true);
    }

    public static HomeNewsContentFragment NESINSTANCE(ColumnIds columnId, ArticleTagIds tagId, boolean enableRefresh) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_COLUMN_ID, columnId);
        bundle.putSerializable(ARG_TAG_ID, tagId);
        bundle.putBoolean(ARG_TAG_REFRESH, enableRefresh);
        HomeNewsContentFragment contentFragment = new HomeNewsContentFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * If the fragment has no arguments, columnId and tagId stay null and enableRefresh keeps its
     * field default of false; the getBoolean default of true applies only when a bundle exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = (ColumnIds) getArguments().getSerializable(ARG_COLUMN_ID);
            tagId = (ArticleTagIds) getArguments().getSerializable(ARG_TAG_ID);
            enableRefresh = getArguments().getBoolean(ARG_TAG_REFRESH, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_news_banner_content, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failure to register is only printed, so init() still runs, but login events would then
        // not trigger a reload.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init();
    }

    private void init() {
        // Created before the presenter starts, because the presenter callbacks read
        // originDatas.size() and would fail on null.
        originDatas = new ArrayList<>();
        initView();
        initPresenter();
    }

    protected void initPresenter() {
        newsPresenter = new NewsContentPresenter(this);
        newsPresenter.setColumnId(columnId);
        newsPresenter.setTagId(tagId);
        newsPresenter.onCreated();
    }

    private void initView() {

        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext());
        listLayoutManager.setSmoothScrollbarEnabled(true);
        // The divider is 0.5 dp converted to pixels and cast to int, so on a low-density screen it
        // can round down to 0.
        listLayoutManager.setAutoMeasureEnabled(false);
        fcRecycleView.setLayoutManager(listLayoutManager);
        fcRecycleView.setHasFixedSize(true);

        fcRecycleView.addItemDecoration(new RecyclerViewDivider(activity, 0, (int) DensityUtil.dp2px(activity.getResources(), 0.5f), Color.parseColor("#F5F5F5")));

        listAdapter = new NewsContentAdapter(getActivity(), columnId, tagId);
        // The news adapter is wrapped by the load-more adapter, which adds the footer row and
        // calls onLoadMore when the list reaches it.
        listLoadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter<>(getActivity(), listAdapter);
        listLoadMoreCombinationFcAdapter.setOnLoadMoreListener(this);
        fcRecycleView.setAdapter(listLoadMoreCombinationFcAdapter);
        fcRecycleView.setFocusable(true);

        initProgressWidget();
        initSwipeRefreshLayout();

        // Only this tag gets a banner; for other tags adBanner and bannerCallBack stay null.
        if (tagId == ArticleTagIds.ArticleTag_189) {
            initBanner();
        }

        listAdapter.setSensorTag(TAG);
    }

    private void initBanner() {
        adBanner = new AdBannerView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DeviceUtils.dip2px(getContext(), 14);
        lp.setMargins(margin, margin, margin, margin);
        adBanner.setLayoutParams(lp);
        adBanner.setRatio(0.3090379F);
        // DataCenter delivers banner lists through this callback, which reports Info_List as its
        // type. A null or empty list removes the banner row, and any other list fills adBanner and
        // puts it into the adapter.
        bannerCallBack = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Info_List;
            }

            @Override
            public void call(List<AdBanner> data) {
                if (data == null || data.size() == 0) {
                    listAdapter.removeBannerView();
                } else {
                    adBanner.setData(data);
                    listAdapter.setBannerView(adBanner);
                }
            }
        };
        adBanner.setFromTag("zx_bannerdj");
        DataCenter.getInstance().addBannerCallback(bannerCallBack);

    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnableRefresh(enableRefresh);
    }

    /**
     * The retry button reloads through the presenter. The lambda reads newsPresenter when it is
     * clicked, so it works even though the presenter is created after this line.
     */
    private void initProgressWidget() {
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener((view) -> newsPresenter.loadData());
    }

    /**
     * Unbinding sets the bound views to null, so any presenter callback that arrives later reaches
     * showError or showContent with progressWidget null, which is why those methods check it.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        newsPresenter.onDestroy();
        if (bannerCallBack != null) {
            DataCenter.getInstance().removeBannerCallback(bannerCallBack);
            bannerCallBack = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Quotes are subscribed only while the fragment is the visible page; setUserVisibleHint
        // does the same when the page changes.
        if (getUserVisibleHint() && listAdapter != null) {
            listAdapter.subscribeQuote();
        }
        if (isAdded() && !isHidden()) {
            if (adBanner != null) {
                adBanner.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && listAdapter != null) {
            listAdapter.unSubscribeQuote();
        }
        if (adBanner != null) {
            adBanner.stop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (listAdapter != null) {
                listAdapter.subscribeQuote();
            }
        } else {
            if (listAdapter != null) {
                listAdapter.unSubscribeQuote();
            }
        }
    }

    @Override
    public void onLoadMore() {
        newsPresenter.loadMore(buildPageParam());
    }

    /**
     * The cursor for the next page is the publishTimeMs of the last item shown, sent as a string,
     * or "" when the list is empty. For example, if the last item has 1000, the request carries
     * "1000".
     */
    protected String buildPageParam() {
        String pageParam = "";
        if (originDatas != null && originDatas.size() > 0) {
            pageParam = String.valueOf(originDatas.get(originDatas.size() - 1).publishTimeMs);
        }
        return pageParam;
    }

    @Subscribe
    public void onLoginChangeEvent(final MeEvent.LoginEvent loginEvent) {
        if (newsPresenter != null) {
            newsPresenter.loadData();
        }
    }

    @Override
    public void showLoading(int pageStatus) {
        // The spinner appears only when pageStatus equals 2 and nothing is shown yet, so reloads
        // over an existing list keep the old content.
        if (pageStatus == 2 && originDatas.size() == 0) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(int pageStatus) {
        finishSwipeRefresh();
        if (progressWidget != null) {
            // The error page replaces the list only when no items are held; otherwise the existing
            // items stay visible and the footer shows the error state.
            if (originDatas.size() == 0) {
                progressWidget.showError();
            } else {
                progressWidget.showContent();
            }
        }
        listLoadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    @Override
    public void showContent(int pageStatus) {
        finishSwipeRefresh();
        if (progressWidget != null) {
            if (originDatas.size() == 0) {
                progressWidget.showEmpty();
            } else {
                progressWidget.showContent();
            }
        }
    }

    protected void finishSwipeRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
    }

    /**
     * With isRefresh false, the page is appended to both originDatas and the adapter. With
     * isRefresh true, the list is replaced, and the first item with topAllocated104 set is moved
     * to the front while the rest keep their order. For example, [A, B(top), C, D(top)] becomes
     * [B, A, C, D].
     */
    @Override
    public void renderNewsExpress(List<NewsExpress> datas, boolean isRefresh) {
        if (datas == null) {
            return;
        }
        if (!isRefresh) {
            originDatas.addAll(datas);
            listAdapter.add(datas);
        } else {
            // 解决置顶问题
            boolean hasTop = false;
            List<NewsExpress> results = new ArrayList<>();
            for (NewsExpress columnResult : datas) {
                if (!hasTop && columnResult.attributes.topAllocated104) {
                    results.add(0, columnResult);
                    hasTop = true;
                } else {
                    results.add(columnResult);
                }
            }
            originDatas.clear();
            originDatas.addAll(results);
            listAdapter.refresh(originDatas);
        }
        // A page of fewer than 20 items ends paging: 15 items gives LOADED_ALL, and 20 or more
        // leaves loading enabled.
        if (datas == null || datas.size() < 20) {
            listLoadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
        } else {
            listLoadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
        }
    }

    @Override
    public void setCombinationFcAdapterLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType type) {
        listLoadMoreCombinationFcAdapter.setLoadItemType(type);
    }

    @Override
    public void onRefresh(final RefreshLayout layout) {
        if (tagId == ArticleTagIds.ArticleTag_189) {
            GlobalRequest.queryAdBanners(BannerType.Info_List);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (newsPresenter != null) {
                newsPresenter.pullToRefresh();
            }
        }, 500);
    }
}
