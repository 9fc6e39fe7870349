/*
 * Shows a pull-to-refresh live page built from a banner pager, a program list and a scrolling chat
 * strip. Each section is filled by its own VideoLivePresenter, told apart by MessageType, and all
 * three report back through the IView callbacks on this fragment. sendRequest clears each
 * section's "has set data" flag and then starts its presenter. Refresh finishes once both the
 * program and chat sections have reported, and only when both hold no data is the content swapped
 * for the progress widget's error or empty state. Lifecycle callbacks forward resume, pause and
 * hidden changes to the chat view and mark page-screen start and end for analytics.
 */
package com.dx168.efsmobile.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.ProgressWidget;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.live.adapter.VideoLiveBannerPagerAdp;
import com.dx168.efsmobile.live.presenter.VideoLivePresenter;
import com.dx168.efsmobile.live.widget.MarqueeRecyclerView;
import com.dx168.efsmobile.live.widget.VideoLiveProgramLayout;
import com.dx168.efsmobile.widgets.CustomDrawableIndicator;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeFooter;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@NBSInstrumented
public class LiveFragment extends BaseFragment implements IView, OnRefreshListener {
    public NBSTraceUnit _nbs_trace;
    private IPresenter programPresenter;
    private IPresenter chatPresenter;
    private IPresenter bannerPresenter;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefreshLayout;
    private View llStatusBarFix;
    private View llStatusBarScroll;
    private ProgressWidget progressWidget;
    private View rlViewpager;
    private ViewPager viewpagerMain;
    private VideoLiveBannerPagerAdp adapterBanner;
    private VideoLiveProgramLayout videoLiveProgramLayout;
    private MarqueeRecyclerView marqueeChatView;
    private LinearLayout llMarqueeChatViewTitle;
    private ImageView ivMarqueeChatViewTitle;
    private CustomDrawableIndicator customDrawableIndicator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment",
                container);
        View view = inflater.inflate(R.layout.frag_live, container, false);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        progressWidget = (ProgressWidget) view.findViewById(R.id.progress_widget);
        llStatusBarFix = view.findViewById(R.id.ll_status_bar_fix);
        llStatusBarScroll = view.findViewById(R.id.ll_status_bar_scroll);
        rlViewpager = view.findViewById(R.id.rl_viewpager);
        viewpagerMain = (ViewPager) view.findViewById(R.id.viewpager_main);
        customDrawableIndicator = (CustomDrawableIndicator) view.findViewById(R.id.customDrawableIndicator);
        videoLiveProgramLayout = (VideoLiveProgramLayout) view.findViewById(R.id.lay_video_live_program);
        ivMarqueeChatViewTitle = (ImageView) view.findViewById(R.id.iv_marqueechatview_title);
        llMarqueeChatViewTitle = (LinearLayout) view.findViewById(R.id.ll_marqueechatview_title);
        marqueeChatView = (MarqueeRecyclerView) view.findViewById(R.id.marqueechatview);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressWidget();

        // Fades the fixed status-bar strip in as the banner scrolls away. Opacity is the banner's
        // distance from the screen top divided by its height. Example: with a 400 px banner whose
        // top sits at -200, the opacity is 200 / 400 = 0.5. At a distance beyond 400, or when the
        // banner is hidden, the opacity is 1.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            float scale;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Stays {0, 0} when the banner is hidden; the zero height then forces the opacity
                // to 1.
                int[] lay = new int[2];
                boolean show = viewpagerMain.getVisibility() == View.VISIBLE;
                if (show) {
                    viewpagerMain.getLocationOnScreen(lay);
                }

                int height = show ? viewpagerMain.getHeight() : 0;
                if ((height != 0) && (Math.abs(lay[1]) <= height)) {
                    scale = (float) Math.abs(lay[1]) / height;
                } else {
                    scale = 1f;
                }
                ViewUtils.setAlpha(llStatusBarFix, scale);
            }
        });

        initSwipeRefreshLayout();

        // The adapter and all three presenters must exist before sendRequest runs, because it
        // touches each of them.
        adapterBanner = new VideoLiveBannerPagerAdp(getChildFragmentManager(), activity);
        viewpagerMain.setAdapter(adapterBanner);
        customDrawableIndicator.setViewPager(viewpagerMain);

        bannerPresenter = new VideoLivePresenter(activity, this, MessageType.TYPE_VIDEO_LIVE_BANNER);
        programPresenter = new VideoLivePresenter(activity, this, MessageType.TYPE_VIDEO_LIVE_PROGRAM);
        chatPresenter = new VideoLivePresenter(activity, this, MessageType.TYPE_VIDEO_LIVE_CHAT);

        // The spinner shows until the first program or chat data arrives; error and empty states
        // replace it only after both have reported.
        progressWidget.showProgress();
        sendRequest();
    }

    private void initProgressWidget() {
        // The retry button repeats the full request for all three sections.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            progressWidget.showProgress();
            sendRequest();
        });
    }

    private void initSwipeRefreshLayout() {
        smartRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(getContext()));
        smartRefreshLayout.setRefreshFooter(new HzHomeFooter(getContext()));

        // Only pull-down refresh is used; the footer never triggers loading.
        smartRefreshLayout.setEnableLoadMore(false);
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shared by first load, pull-to-refresh and retry. Each flag is cleared before its presenter
     * starts, so the flags describe only the current round. The banner flag is reset too, but
     * setDataFlag never reads it.
     */
    public void sendRequest() {
        adapterBanner.setHasSetData(false);
        bannerPresenter.onCreated();
        videoLiveProgramLayout.setHasSetData(false);
        programPresenter.onCreated();
        marqueeChatView.setHasSetData(false);
        chatPresenter.onCreated();
    }

    @Override
    public void showLoading(MessageType type, LoadType loadType) {

    }

    @Override
    public void showError(MessageType type, LoadType loadType) {
        // Only program and chat failures mark their section as reported; banner failures change
        // nothing here.
        switch (type) {
            case TYPE_VIDEO_LIVE_PROGRAM:
                videoLiveProgramLayout.setHasSetData(true);
                break;
            case TYPE_VIDEO_LIVE_CHAT:
                marqueeChatView.setHasSetData(true);
                break;
        }

        // Acts only when both sections have reported. Example: program fails while chat has items.
        // Refresh ends, but programChatNoData is false, so the content stays visible.
        if (setDataFlag()) {
            smartRefreshLayout.finishRefresh();
            if (programChatNoData()) {
                progressWidget.showError();
                ViewUtils.setVisibility(llStatusBarScroll, View.VISIBLE);
                ViewUtils.setVisibility(smartRefreshLayout, View.GONE);
            }
        }
    }

    @Override
    public void showEmpty(MessageType type, LoadType loadType) {
        // Same bookkeeping as showError, but ends in the empty state instead of the error state.
        switch (type) {
            case TYPE_VIDEO_LIVE_PROGRAM:
                videoLiveProgramLayout.setHasSetData(true);
                break;
            case TYPE_VIDEO_LIVE_CHAT:
                marqueeChatView.setHasSetData(true);
                break;
        }

        if (setDataFlag()) {
            smartRefreshLayout.finishRefresh();
            if (programChatNoData()) {
                progressWidget.showEmpty();
                ViewUtils.setVisibility(llStatusBarScroll, View.VISIBLE);
                ViewUtils.setVisibility(smartRefreshLayout, View.GONE);
            }
        }
    }

    @Override
    public void showDatas(MessageType type, LoadType loadType, List datas) {
        // Program and chat data each reveal the content right away, even if the other section is
        // still loading. Refresh ends only once setDataFlag reports both sections.
        switch (type) {
            case TYPE_VIDEO_LIVE_PROGRAM:
                progressWidget.showContent();
                ViewUtils.setVisibility(llStatusBarScroll, View.GONE);
                ViewUtils.setVisibility(smartRefreshLayout, View.VISIBLE);
                videoLiveProgramLayout.setData(datas);
                if (setDataFlag()) {
                    smartRefreshLayout.finishRefresh();
                }
                break;
            case TYPE_VIDEO_LIVE_CHAT:
                // Loads the title icon as an animated GIF before revealing the chat title and
                // strip.
                GlideApp.with(activity).asGif().load(R.drawable.ic_playing_black).into(ivMarqueeChatViewTitle);
                ViewUtils.setVisibility(llMarqueeChatViewTitle, View.VISIBLE);
                ViewUtils.setVisibility(marqueeChatView, View.VISIBLE);
                marqueeChatView.setData(datas);
                progressWidget.showContent();
                ViewUtils.setVisibility(llStatusBarScroll, View.GONE);
                ViewUtils.setVisibility(smartRefreshLayout, View.VISIBLE);
                if (setDataFlag()) {
                    smartRefreshLayout.finishRefresh();
                }
                break;
            case TYPE_VIDEO_LIVE_BANNER:
                // Page dots appear only for two or more banners; a null list or a single banner
                // hides them.
                boolean showIndicator = datas != null && datas.size() > 1;
                ViewUtils.setVisibility(customDrawableIndicator, (showIndicator ? View.VISIBLE : View.GONE));

                // Starts the fixed status strip fully transparent over the banner, which the
                // scroll listener then raises.
                ViewUtils.setAlpha(llStatusBarFix, 0f);
                ViewUtils.setVisibility(llStatusBarScroll, View.GONE);
                ViewUtils.setVisibility(rlViewpager, View.VISIBLE);
                adapterBanner.setData(datas);
                break;
        }
    }

    @Override
    public void showData(MessageType type, LoadType loadType, Object data) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        sendRequest();
    }

    /**
     * True only when both the program and chat sections have reported for this round. The banner
     * does not count.
     */
    public boolean setDataFlag() {
        return videoLiveProgramLayout.isHasSetData() && marqueeChatView.isHasSetData();
    }

    /**
     * A null list and an empty list both count as no data. The result is true only when both
     * sections are empty.
     */
    public boolean programChatNoData() {
        return (videoLiveProgramLayout.getData() == null || videoLiveProgramLayout.getData().size() == 0) && (marqueeChatView.getDatas() == null || marqueeChatView.getDatas().size() == 0);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment");
        super.onResume();
        SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "zb_page");
        // The null check covers calls that arrive before onCreateView has assigned the chat view.
        if (marqueeChatView != null) {
            marqueeChatView.onResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "zb_page");
        if (marqueeChatView != null) {
            marqueeChatView.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing through a fragment transaction does not pass through onPause or
        // onResume, so screen tracking and the chat view are toggled here as well.
        if (hidden) {
            SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "zb_page");
        } else {
            SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "zb_page");
        }
        if (marqueeChatView != null) {
            marqueeChatView.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed after it, so the whole super call is
        // measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        // The start and end markers bracket super.onStart for the same measurement reason.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.live.LiveFragment");
    }
}
