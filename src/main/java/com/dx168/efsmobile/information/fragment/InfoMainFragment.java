/*
 * Builds the information home screen: it inflates and binds the layout, hosts four card fragments
 * in fixed containers, and shows a paged recommendation list fed by an InterestPresenter that
 * calls back into the InterestView methods here. Loading goes through loadInterestList, which
 * posts a delayed request for articles and special data. renderArticleDatas and renderSpecialData
 * then fill the adapter, while showError ends pending spinners. Pull-to-refresh, the refresh
 * button, the error view's retry and autoReload on resume all trigger reloads, and
 * preLoadTimestamp throttles the automatic one. The video play state is carried from pause to
 * resume, and login and activity events arrive over a bus registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.dx168.efsmobile.information.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.data.DxActivity;
import com.nortevio.data.information.InformationCommonBean;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UIHandler;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.information.adapter.InterestAdapter;
import com.dx168.efsmobile.information.adapter.InterestHzgpAdapter;
import com.dx168.efsmobile.information.presenter.InterestPresenter;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.information.view.InterestView;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.notification.RedDotHelper;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页Fragment
 */
@NBSInstrumented
public class InfoMainFragment extends BaseFragment implements InterestView{
    /**
     * Five minutes in milliseconds (300000 / 60000 = 5). autoReload refreshes only when more time
     * than this has passed since preLoadTimestamp.
     */
    private static final long RELOAD_INTERVAL = 300000;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rc_instrest) RecyclerView rcInstrest; //首页列表
    @BindView(R.id.iv_avatar) CircleImageView ivAvatar; //头像
    @BindView(R.id.iv_reddot) ImageView ivRedDot; //红点
    @BindView(R.id.iv_go_top) AppCompatImageView ivGoTop; //返回顶部
    @BindView(R.id.iv_refresh) ImageView ivRefresh; //刷新按钮
    @BindView(R.id.swipe_refresh_layout) SmartRefreshLayout refreshLayout;//下拉刷新控件
    @BindView(R.id.progress_widget) ProgressWidget progressWidget;//状态提示，加载中，网络错误，数据为空
    @BindView(R.id.rl_interest_title) RelativeLayout rlInterestTitle;//标题部分
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;//首页APPBarLayout
    @BindView(R.id.activity_banner_view) ActivityBannerView activityBannerView;//活动图标

    private TodayFocusRecommendFrag todayFocusCardFrag; //今日焦点推荐
    private InfoStockFragment infoStockFragment; //股票卡片
    private HotTrackingCardFrag hotTrackingCardFrag; //热点追踪
    private CloudChartCardFrag cloudChartCardFrag; //大势云图
    private InterestPresenter interestPresenter;//推荐流presenter
    private InterestHzgpAdapter interestAdapter;//推荐流adapter
    private Unbinder unbinder;
    private RotateAnimation rotateAnim;//刷新按钮动画
    /**
     * Set after the first load and after each refreshData, and read only by autoReload. The
     * refresh-button and retry paths do not update it.
     */
    private long preLoadTimestamp;//上次加载数据时间戳
    /**
     * Set in onPause when a video is playing, then read and cleared in onResume. While it is
     * false, onResume pauses the banner player right after resuming it.
     */
    private boolean playWhenOnResume;//恢复页面时是否继续播放视频
    /**
     * True from a refresh-button tap until the next reload result reaches renderArticleDatas,
     * which then stops the spinning icon and shows a toast.
     */
    private boolean isBtnRefresh;//是否是点击按钮刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment", container);
        View v = inflater.inflate(R.layout.fragment_info_main, container, false);
        unbinder = ButterKnife.bind(this, v);
        // This registration is paired with the unregister in onDestroyView, so the @Subscribe
        // methods only run while the view exists.
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initPresenter();
        // The first load actually starts 200 ms later inside loadInterestList, but the timestamp
        // is set now, so autoReload counts from view creation.
        loadInterestList();
        preLoadTimestamp = System.currentTimeMillis();
    }

    private void initView() {
        activityBannerView.setRatio(0.521f);
        // The red dot is bound here whatever the login state; onLoginChangeEvent later binds or
        // unbinds it as the user logs in or out.
        RedDotHelper.getInstance().bindView(ivRedDot);
        initAvatar();
        initExtraFragments();
        initRefreshLayout();
        initInterest();
        initProgressWidget();
        initScrollListener();
    }

    //加载各个卡片Fragment
    private void initExtraFragments() {
        // Each card is kept in a field so that refreshData can call reloadHZInfo on the focus,
        // hot-tracking and cloud-chart cards.
        todayFocusCardFrag = new TodayFocusRecommendFrag();
        pushFragment(todayFocusCardFrag, R.id.fl_today_focus);
        infoStockFragment = new InfoStockFragment();
        pushFragment(infoStockFragment, R.id.fl_stock);
        hotTrackingCardFrag = new HotTrackingCardFrag();
        pushFragment(hotTrackingCardFrag, R.id.fl_hot_tracking);
        cloudChartCardFrag = new CloudChartCardFrag();
        pushFragment(cloudChartCardFrag, R.id.fl_cloud_card);
    }

    private void initProgressWidget() {
        // Retry on the status widget shows progress and reloads page one plus special data at
        // once, without the 200 ms delay of loadInterestList and without touching
        // preLoadTimestamp.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(view -> {
            progressWidget.showProgress();
            if (interestPresenter != null){
                interestPresenter.loadArticles(true);
                interestPresenter.loadSpecialDatas();
            }
        });
    }

    //初始化滚动监听事件
    private void initScrollListener() {
        // On every app bar offset change, the go-top button is shown if any part of the title row
        // or the list is on screen (getLocalVisibleRect returns true), and hidden otherwise.
        appBarLayout.addOnOffsetChangedListener(((appBarLayout, verticalOffset) -> {
            boolean gotTopBtnVisibility = false;
            if (rlInterestTitle.getLocalVisibleRect(new Rect()) || rcInstrest.getLocalVisibleRect(new Rect())) {
                gotTopBtnVisibility = true;
            }
            ViewUtils.setVisibility(ivGoTop, gotTopBtnVisibility ? View.VISIBLE : View.GONE);
        }));
        ViewUtils.setOnClickListener(ivGoTop,view -> scrollToTop());
    }

    //Top按钮点击
    public void scrollToTop(){
        // Moves the app bar back to offset 0, its fully shown position, and hides the button. If
        // the offset is already 0 nothing changes. Only the app bar is reset here; the
        // RecyclerView's own scroll position is left as it is.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior){
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior)behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0){
                ViewUtils.setVisibility(ivGoTop, View.GONE);
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    private void initInterest() {
        interestAdapter = new InterestHzgpAdapter(activity);
        interestAdapter.setSensorFromKey("cnxh");
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rcInstrest.setLayoutManager(manager);
        rcInstrest.setAdapter(interestAdapter);
        rcInstrest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The title uses info_bg_color only while item 0 is fully visible, meaning the
                // list is at its very top. The null check covers callbacks after ButterKnife's
                // unbind has cleared the bound fields.
                if (rlInterestTitle != null){
                    rlInterestTitle.setBackgroundColor(getResources().getColor(
                        manager.findFirstCompletelyVisibleItemPosition() == 0 ? R.color.info_bg_color : R.color.info_foreground_bg_color));
                }

                int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                int videoPosition = interestAdapter.getVideoPosition();

                // Pauses playback once the adapter's video item leaves the visible range. For
                // example, with items 3 to 8 visible and the video at position 1, 1 < 3, so the
                // player is paused. This uses the player held by VideoPlayerManager, not the
                // holder's player.
                if (isVideoPlayerPlaying()
                    && (videoPosition < firstVisiblePosition || videoPosition > lastVisiblePosition)
                    && VideoPlayerManager.getInstance().getVideoPlayer() != null) {
                    VideoPlayerManager.getInstance().getVideoPlayer().setStartOrPause(false);
                }
            }
        });
        // Spins the refresh icon one full turn around its centre every 750 ms and repeats until
        // clearAnimation is called in renderArticleDatas or showError.
        rotateAnim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(750);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
    }

    private void initAvatar() {
        String imgUrl;
        // imgUrl is assigned inside the condition, so a URL is only loaded for a logged-in user. A
        // null or empty URL falls to the default icon with no border. A logged-in avatar gets a 1
        // dp border, and a failed load shows the same default drawable.
        if (UserHelper.getInstance().isLogin() &&
            !TextUtils.isEmpty(imgUrl = UserHelper.getInstance().getHeadImgUrl())){
            GlideApp.with(this).load(imgUrl).error(R.drawable.ic_home_me).into(ivAvatar);
            ivAvatar.setBorderWidth((int) (DensityUtil.dp2px(getResources(), 1)));
        }else {
            ivAvatar.setBorderWidth(0);
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_me));
        }
    }

    //可下拉刷新
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page with loadArticles(false); renderArticleDatas
                // then appends the result instead of replacing the list.
                if (interestPresenter != null){
                    interestPresenter.loadArticles(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
                // The header is closed after a 1000 ms delay whether or not the data has arrived;
                // renderArticleDatas also finishes it if it is still refreshing.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    //刷新数据
    private void refreshData() {
        if (todayFocusCardFrag != null) {
            todayFocusCardFrag.reloadHZInfo();
        }
        if (cloudChartCardFrag!= null) {
            cloudChartCardFrag.reloadHZInfo();
        }
        if (hotTrackingCardFrag!= null) {
            hotTrackingCardFrag.reloadHZInfo();
        }
        loadInterestList();
        // Only this path and onViewCreated reset the timestamp, which restarts the five-minute
        // window checked by autoReload.
        preLoadTimestamp = System.currentTimeMillis();
    }

    protected void initPresenter() {
        // The presenter receives this fragment as its InterestView. onViewCreated creates it after
        // initView and before the first load, and onDestroyView calls its onDestroy.
        interestPresenter = new InterestPresenter(this);
        interestPresenter.onCreate();
    }

    /**
     * 加载数据
     */
    private void loadInterestList(){
        // Posts the load to the UI handler with a 200 ms delay. The task requests page one
        // (loadArticles(true)) and the special data together.
        UIHandler.get().postDelayed(() -> {
            if (interestPresenter != null){
                interestPresenter.loadArticles(true);
                interestPresenter.loadSpecialDatas();
            }
        },200);
    }

    @Override
    public void showError() {
        // Called when loading fails. It closes a pending load-more as failed and stops the icon
        // spin. It shows the error state only when the list is empty, so items already shown stay
        // visible after a failed refresh.
        if (refreshLayout != null){
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadMore(false);
            }
            if (ivRefresh != null){
                ivRefresh.clearAnimation();
            }
            if (interestAdapter != null && interestAdapter.getItemCount() == 0){
                progressWidget.showError();
            }
        }
    }

    @Override
    public void renderArticleDatas(boolean isReload,List<InformationCommonBean> datas) {
        if (interestAdapter != null && refreshLayout != null){
            // Only reload results end a button refresh, so a load-more result leaves the icon
            // spinning.
            if (isReload && isBtnRefresh){
                isBtnRefresh = false;
                ivRefresh.clearAnimation();
                ToastUtil.getInstance().showToast("刷新成功");
            }
            // Null data is treated as an empty page, so a reload with null clears the list.
            if (datas == null){
                datas = new ArrayList<>();
            }
            if (isReload){
                interestAdapter.setData(datas);
            }else {
                interestAdapter.addData(datas);
            }
            if (refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadMore();
            }
            // Treats 15 items as a full page. A page of 12 tells the layout there is no more data,
            // while 15 or more keeps load-more available.
            refreshLayout.setNoMoreData(datas.size() < 15);
            // The empty or content state only changes on reloads; an appended page never switches
            // the widget.
            if (isReload){
                if (interestAdapter.getItemCount() == 0){
                    progressWidget.showEmpty();
                }else {
                    progressWidget.showContent();
                }
            }
        }
    }

    /**
     * Runs from onResume. For example, resuming 360000 ms (6 minutes) after the last load exceeds
     * 300000, so all cards and the list reload; after 4 minutes nothing happens.
     */
    public void autoReload(){
        long currentT = System.currentTimeMillis();
        if (currentT - preLoadTimestamp > RELOAD_INTERVAL) {
            refreshData();
        }
    }

    @Override
    public void renderSpecialData(InterestAdapter.SpecialType type,Object specialData) {
        if (interestAdapter != null){
            // A null payload removes that type's banner from the adapter; otherwise the payload is
            // added as the banner for that type.
            if (specialData == null){
                interestAdapter.removeBanner(type);
            }else {
                interestAdapter.addBanner(type,specialData);
            }
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment");
        super.onStart();
        // The banner is started in onStart and stopped in onStop, so it only runs while the
        // fragment is started.
        if (activityBannerView != null){
            activityBannerView.start();
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activityBannerView != null){
            activityBannerView.stop();
        }
    }

    //渲染各种活动图标
    public void renderDxActivities() {
        // Hides the banner when the published list is null or empty, and otherwise shows it with
        // that list.
        List<DxActivity> dxActivities = Util.getPublishedActivities(activity);
        if (dxActivities == null || dxActivities.size() == 0) {
            activityBannerView.setVisibility(View.GONE);
        } else {
            activityBannerView.setVisibility(View.VISIBLE);
            activityBannerView.setData(dxActivities);
        }
    }

    @Subscribe
    public void onPublishedActivitiesEvent(DxService.PublishedActivitiesEvent event){
        // Each bus event re-reads the published activities and re-renders the banner.
        renderDxActivities();
    }

    @Subscribe
    public void onLoginChangeEvent(MeEvent.LoginEvent loginEvent){
        // The avatar is redrawn on every login change. The red dot is bound on login and unbound
        // on logout.
        initAvatar();
        if (loginEvent.isLogin){
            RedDotHelper.getInstance().bindView(ivRedDot);
        }else {
            RedDotHelper.getInstance().unbindView(ivRedDot);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment");
        super.onResume();
        // autoReload runs first, and then the banner player is resumed. If no video was playing at
        // pause time, the player is paused again at once, so only a video that was playing
        // continues. The flag is then cleared for the next pause.
        autoReload();
        if (isVideoPlayerNotNull()){
            interestAdapter.getVideoBannerHolder().getPlayer().onResume();
        }
        if (!playWhenOnResume){
            if (isVideoPlayerNotNull()){
                interestAdapter.getVideoBannerHolder().getPlayer().setStartOrPause(false);
            }
        }
        playWhenOnResume = false;
        // Page-view analytics are sent only while the fragment is visible. The second event also
        // needs a non-null context.
        if (isVisible()){
            SensorsAnalyticsData.track(getActivity(),"news_page");
            if (getContext() != null){
                SensorsAnalyticsData.track(getContext(),"zx_hzkd_page");
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.dx168.efsmobile.information.fragment.InfoMainFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
        // The playing state is read before the holder's player receives onPause.
        if (isVideoPlayerPlaying()){
            playWhenOnResume = true;
        }
        if (isVideoPlayerNotNull()){
            interestAdapter.getVideoBannerHolder().getPlayer().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes fragment destruction on to the shared VideoPlayerManager singleton.
        VideoPlayerManager.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration change reaches the video manager before the fragment's own handling.
        VideoPlayerManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * True only when the adapter, its video banner holder and that holder's player all exist.
     * Callers check this before touching the holder's player.
     */
    private boolean isVideoPlayerNotNull() {
        return interestAdapter != null
            && interestAdapter.getVideoBannerHolder() != null
            && interestAdapter.getVideoBannerHolder().getPlayer() != null;
    }

    private boolean isVideoPlayerPlaying() {
        // Checks the player held by VideoPlayerManager rather than the adapter holder's player.
        return VideoPlayerManager.getInstance().getVideoPlayer() != null
            && VideoPlayerManager.getInstance().getVideoPlayer().isPlaying();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls run before unbinder.unbind(), which nulls the bound fields, so the red dot
        // is still unbound from the real view.
        RedDotHelper.getInstance().unbindView(ivRedDot);
        BusProvider.getInstance().unregister(this);
        interestPresenter.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_avatar, R.id.tv_refresh, R.id.rl_message_center,R.id.tv_home_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                SensorsAnalyticsData.track(getActivity(),"home_my");
                // The drawer opens only when the host activity is a MainActivity; otherwise the
                // tap only records the analytics event.
                if (activity instanceof MainActivity){
                    ((MainActivity) activity).openDrawerLayout();
                }
                break;
            case R.id.tv_refresh:
                // A button refresh sets the flag and starts the spin. The reload is delayed 200
                // ms, and it neither updates preLoadTimestamp nor reloads the card fragments.
                isBtnRefresh = true;
                ivRefresh.startAnimation(rotateAnim);
                loadInterestList();
                break;
            case R.id.rl_message_center:
                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"home_notice");
                // A phone-bind validator and a login validator are added in that order.
                // MessageActivity is opened from the callback given to start.
                VerifyInterceptor.create().addValidator(BindPhoneValidator.create(activity))
                    .addValidator(LoginValidator.create(activity))
                    .start(() ->
                        startActivity( new Intent(activity, MessageActivity.class)));
                break;
            case R.id.tv_home_search:
                SensorsAnalyticsData.sensorsCommonClick(getActivity(),"home_search");
                Intent intent = new Intent();
                // Opens search on the Multiple tab by passing its index as the tab_index extra.
                intent.putExtra("tab_index", SearchTypeEnum.Multiple.getIndex());
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap super.onCreate, starting a trace before it and ending the create step
        // after it.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
}
