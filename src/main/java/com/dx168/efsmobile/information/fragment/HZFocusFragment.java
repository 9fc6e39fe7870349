/*
 * Builds a scrolling information page from three child fragments pushed into fixed containers, a
 * grid of column entrances, an ad banner carousel and a paged article list fed by an
 * InterestPresenter through the InterestView callbacks. Loading starts in onViewCreated once views
 * and the presenter exist, and pull-to-refresh repeats the same loads. autoReload repeats only the
 * child-fragment and banner loads, and only once five minutes have passed since preLoadTimestamp.
 * The presenter answers through renderArticleDatas, renderSpecialData and showError, which drive
 * the adapter, the refresh layout's loading state and the progress widget. Lifecycle and
 * visibility callbacks stop the banner and pause the shared video player, and onResume lets
 * playback continue only if it was playing at pause.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UIHandler;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.information.ColumnDetailActivity;
import com.dx168.efsmobile.information.adapter.InterestAdapter;
import com.dx168.efsmobile.information.presenter.InterestPresenter;
import com.dx168.efsmobile.information.view.InterestView;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.dx168.efsmobile.widgets.InScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HZFocusFragment extends BaseFragment implements InterestView {
    /**
     * 5 × 60 × 1000 = 300000 ms, the gap autoReload needs since the last load before it reloads
     * anything.
     */
    private static final long RELOAD_INTERVAL = 5 * 60 * 1000;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progress_widget)
    ProgressWidget progressWidget;
    @BindView(R.id.gv_columns)
    InScrollGridView gvColumns;
    @BindView(R.id.ad_banner)
    ActivityBannerView bannerView;
    @BindView(R.id.rc_instrest)
    RecyclerView rcInstrest;

    private Unbinder unbinder;
    private MajorEventFragment majorEventFragment;
    private StockEmergencyFragment stockEmergencyFragment;
    private TodayFocusRecommendFrag todayFocusCardFrag;
    private InterestPresenter interestPresenter;
    /**
     * Wall-clock time of the last load, set after the first load, after each pull-to-refresh and
     * after each autoReload that actually ran.
     */
    private long preLoadTimestamp;
    private DataCenter.BannerCallBack bannerCallBack;
    private Subscription bannerSub;
    private InterestAdapter interestAdapter;
    /**
     * Set in onPause when the shared player was playing, then read and cleared in onResume to
     * decide whether playback may go on.
     */
    private boolean playWhenOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hzfocus, container, false);
        // Binding must come before onViewCreated touches any @BindView field; the returned
        // Unbinder is released last in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so the bus registration lasts exactly as long
        // as the view.
        BusProvider.getInstance().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are set up before the presenter exists, so every listener reads
        // interestPresenter when it fires and skips the call if it is still null.
        initView();
        initPresenter();
        loadBanner();
        loadInterestList();
        // Starts the five-minute autoReload window from this first load.
        preLoadTimestamp = System.currentTimeMillis();
    }

    protected void initPresenter() {
        interestPresenter = new InterestPresenter(this);
        interestPresenter.onCreate();
    }

    private void initView() {
        initExtraFragments(); // 今日焦点，快讯，重大事件
        initColumns(); // 专栏
        initBanner(); // 首页banner
        initRefreshLayout(); // 列表刷新
        initInterest(); // 资讯列表
        initProgressWidget(); // 加载失败或者为空时布局
    }

    private void initInterest() {
        interestAdapter = new InterestAdapter(activity);
        interestAdapter.setSensorFromKey("cnxh");
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rcInstrest.setLayoutManager(manager);
        rcInstrest.addItemDecoration(new RecyclerViewDivider(activity, 0, 1, getResources().getColor(R.color.color_info_divider)));
        rcInstrest.setAdapter(interestAdapter);
        rcInstrest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with items 3 to 7 visible and the video at position 9, 9 > 7, so a
                // playing video is paused; at position 5 it keeps playing.
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                int videoIndex = interestAdapter.getVideoPosition();
                // 视频滑出可见区域时暂停播放
                if (isVideoPlayerPlaying() && (videoIndex < first || videoIndex > last) && VideoPlayerManager.getInstance().getVideoPlayer() != null) {
                    VideoPlayerManager.getInstance().getVideoPlayer().setStartOrPause(false);
                }
            }
        });
    }

    private void initProgressWidget() {
        // The retry button reloads the first page and the special data; the widget leaves the
        // progress state only when renderArticleDatas or showError runs.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            progressWidget.showProgress();
            if (interestPresenter != null) { // 资讯列表
                interestPresenter.loadArticles(true);
                interestPresenter.loadSpecialDatas();
            }
        });
    }

    private void initBanner() {
        bannerView.setRatio(0.24781342f);
        bannerView.setFromTag("zx_banner_dj");
    }

    private void initColumns() { // 专栏
        // Each row map is bound by key to a cell of item_info_column: the icon value goes to
        // iv_entrance and the title to tv_title.
        SimpleAdapter entranceAdapter = new SimpleAdapter(activity, buildColumnItems(),
                R.layout.item_info_column, new String[]{KEY_ENTRANCE_ICON, KEY_ENTRANCE_TITLE},
                new int[]{R.id.iv_entrance, R.id.tv_title});

        gvColumns.setAdapter(entranceAdapter);
        gvColumns.setOnItemClickListener((parent, view, position, id) -> {
            // Rows come from ColumnType.values() in declaration order, so the clicked position
            // indexes straight back to the type shown; the double brace makes an anonymous Intent
            // subclass just to add the extra.
            startActivity(new Intent(activity, ColumnDetailActivity.class) {{
                putExtra("ColumnDetailActivity_type", ColumnDetailActivity.ColumnType.values()[position]);
            }});

            // 神策埋点
            switch (position) {
                // Only positions 0 to 4 send a tracking event; any further column type opens its
                // page without one.
                case 0:
                    SensorsAnalyticsData.track(getActivity(), "zx_column_scrd");
                    break;
                case 1:
                    SensorsAnalyticsData.track(getActivity(), "zx_column_jgqb");
                    break;
                case 2:
                    SensorsAnalyticsData.track(getActivity(), "zx_column_gsxt");
                    break;
                case 3:
                    SensorsAnalyticsData.track(getActivity(), "zx_column_sdyb");
                    break;
                case 4:
                    SensorsAnalyticsData.track(getActivity(), "zx_column_dscl");
                    break;
                default:
                    break;
            }
        });
    }

    private void initExtraFragments() { // 今日焦点，快讯，重大事件
        // The references are kept so that pull-to-refresh and autoReload can call reloadHZInfo on
        // each child.
        todayFocusCardFrag = new TodayFocusRecommendFrag();
        pushFragment(todayFocusCardFrag, R.id.fl_today_focus);

        stockEmergencyFragment = new StockEmergencyFragment();
        pushFragment(stockEmergencyFragment, R.id.fl_stock_emergency);

        majorEventFragment = new MajorEventFragment();
        pushFragment(majorEventFragment, R.id.fl_major_event);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (interestPresenter != null) {
                    // false asks for the next page, which renderArticleDatas appends instead of
                    // replacing.
                    interestPresenter.loadArticles(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (todayFocusCardFrag != null) {
                    todayFocusCardFrag.reloadHZInfo();
                }
                if (majorEventFragment != null) {
                    majorEventFragment.reloadHZInfo();
                }
                if (stockEmergencyFragment != null) {
                    stockEmergencyFragment.reloadHZInfo();
                }
                loadBanner();
                loadInterestList();
                // Closes the header after 1000 ms even if the article request is still running;
                // renderArticleDatas also finishes it if it is still refreshing when the data
                // arrives.
                refreshLayout.finishRefresh(1000);
                preLoadTimestamp = System.currentTimeMillis();
            }
        });
    }

    private void loadInterestList() {
        // Runs 200 ms later on the UI handler and reads the presenter at that moment, so the load
        // is skipped if the presenter is null by then.
        UIHandler.get().postDelayed(() -> {
            if (interestPresenter != null) {
                interestPresenter.loadArticles(true); // 资讯列表
                interestPresenter.loadSpecialDatas();
            }
        }, 200);
    }

    private void loadBanner() {
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // bannerSub is kept so onDestroyView can unsubscribe.
        bannerSub = ApiFactory.getAdBannerApi().getActivityBanners(Server.VARIANT.serverId, "information_home_banner")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // bannerView is nulled by unbind, so a result that arrives after the view is
                    // destroyed is dropped.
                    if (bannerView != null) {
                        // A null or empty list stops and hides the carousel; otherwise the new
                        // data is shown and started with an interval of 3000.
                        if (result.data != null && !result.data.isEmpty()) {
                            bannerView.setData(result.data);
                            bannerView.start(3000);
                            bannerView.setVisibility(View.VISIBLE);
                        } else {
                            bannerView.stop();
                            bannerView.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {

                });
    }

    /**
     * Example: loaded at time t, a call at t + 4 min does nothing, while a call at t + 6 min
     * reloads and moves the window to start at t + 6 min.
     */
    public void autoReload() {
        long currentT = System.currentTimeMillis();
        if (currentT - preLoadTimestamp > RELOAD_INTERVAL) {
            if (todayFocusCardFrag != null) {
                todayFocusCardFrag.reloadHZInfo();
            }
            if (majorEventFragment != null) {
                majorEventFragment.reloadHZInfo();
            }
            if (stockEmergencyFragment != null) {
                stockEmergencyFragment.reloadHZInfo();
            }
            // Unlike pull-to-refresh, this does not reload the article list or the special data.
            loadBanner();
            preLoadTimestamp = currentT;
        }
    }

    @Override
    public void showError() {
        if (refreshLayout != null) {
            // Marks a pending load-more as failed so the footer stops spinning.
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore(false);
            }
            // The error layout appears only when the list is empty, so a failed refresh or page
            // load leaves the articles already shown in place.
            if (interestAdapter != null && interestAdapter.getItemCount() == 0) {
                progressWidget.showError();
            }
        }
    }

    @Override
    public void renderArticleDatas(boolean isFirst, List<InformationCommonBean> datas) {
        if (interestAdapter == null || refreshLayout == null) {
            return;
        }

        // Null is treated as an empty page, so it still sets no-more-data and, on a first page,
        // can show the empty layout.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (isFirst) {
            interestAdapter.setData(datas);
        } else {
            interestAdapter.addData(datas);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        // A page shorter than 15 disables load-more: 10 items turns it off, while exactly 15 keeps
        // it on.
        refreshLayout.setNoMoreData(datas.size() < 15);

        // Only a first page switches the progress widget, so appending a page never shows the
        // empty or content layout.
        if (isFirst) {
            if (interestAdapter.getItemCount() == 0) {
                progressWidget.showEmpty();
            } else {
                progressWidget.showContent();
            }
        }
    }

    @Override
    public void renderSpecialData(InterestAdapter.SpecialType type, Object specialData) {
        // A null specialData removes that type's banner from the list, and any other value adds
        // it.
        if (interestAdapter == null) {
            return;
        }
        if (specialData == null) {
            interestAdapter.removeBanner(type);
        } else {
            interestAdapter.addBanner(type, specialData);
        }
    }

    @Override
    public void onDestroyView() {
        // unbind runs last; after it every @BindView field is null, and the null checks in the
        // callbacks above skip their work.
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        if (bannerCallBack != null) {
            DataCenter.getInstance().removeBannerCallback(bannerCallBack);
            bannerCallBack = null;
        }
        if (bannerSub != null) {
            bannerSub.unsubscribe();
        }
        interestPresenter.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses the shared player when the fragment stops being the visible page.
        if (!isVisibleToUser && isVideoPlayerPlaying()) {
            VideoPlayerManager.getInstance().getVideoPlayer().setStartOrPause(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pauses the shared player when the fragment is hidden, for example by a fragment
        // transaction.
        if (hidden && isVideoPlayerPlaying()) {
            VideoPlayerManager.getInstance().getVideoPlayer().setStartOrPause(false);
        }
    }

    /**
     * Checks the player held by the adapter's video banner holder, while isVideoPlayerPlaying asks
     * VideoPlayerManager for its current player.
     */
    private boolean isVideoPlayerNotNull() {
        return interestAdapter != null
                && interestAdapter.getVideoBannerHolder() != null
                && interestAdapter.getVideoBannerHolder().getPlayer() != null;
    }

    private boolean isVideoPlayerPlaying() {
        return VideoPlayerManager.getInstance().getVideoPlayer() != null
                && VideoPlayerManager.getInstance().getVideoPlayer().isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.start(3000);
        }
        if (isVideoPlayerNotNull()) {
            interestAdapter.getVideoBannerHolder().getPlayer().onResume();
        }
        if (!playWhenOnResume) {
            if (isVideoPlayerNotNull()) {
                interestAdapter.getVideoBannerHolder().getPlayer().setStartOrPause(false);
            }
        }
        // Cleared so a later resume without a matching playing pause does not start playback.
        playWhenOnResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stop();
        }
        if (isVideoPlayerPlaying()) {
            playWhenOnResume = true;
        }
        if (isVideoPlayerNotNull()) {
            interestAdapter.getVideoBannerHolder().getPlayer().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the process-wide player manager when the fragment itself is destroyed, not
        // just its view.
        VideoPlayerManager.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player manager sees the new configuration before the fragment handles it.
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private static final String KEY_ENTRANCE_TITLE = "key_entrance_title";
    private static final String KEY_ENTRANCE_ICON = "key_entrance_icon";

    /**
     * Builds one title and icon map per ColumnType in values() order, which is the order
     * initColumns relies on to map a click position back to its type.
     */
    private List<Map<String, Object>> buildColumnItems() {
        return new ArrayList<Map<String, Object>>() {{
            ColumnDetailActivity.ColumnType[] types = ColumnDetailActivity.ColumnType.values();
            for (ColumnDetailActivity.ColumnType type : types) {
                add(new HashMap<String, Object>() {{
                    put(KEY_ENTRANCE_TITLE, type.name);
                    put(KEY_ENTRANCE_ICON, type.iconRes);
                }});
            }
        }};
    }

}
