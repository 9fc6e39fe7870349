/*
 * Runs the app's home screen. The top half of the layout is bound at once, and a ViewStub holding
 * the lower sections (live room, books, stock school, teacher analysis) is inflated 500 ms later.
 * Whatever HomePresenter delivers through the HomeView callbacks is then rendered. Data arrives
 * three ways: presenter callbacks, Otto bus events (registered in init, unregistered in
 * onDestroyView) and DataCenter banner callbacks, which are added and removed in pairs. Tab
 * visibility goes through start and stop, which pair every quote subscription, carousel, animation
 * and the live-message ticker with its teardown. Two worker threads tick roughly once a second and
 * hand their work to MyHandler on the main thread: one counts down to the next coin collection,
 * the other scrolls the live message list.
 */
package com.dx168.efsmobile.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.AppConfigResult;
import com.nortevio.data.CollectCoinBean;
import com.nortevio.data.DxActivity;
import com.nortevio.data.HomeBookBean;
import com.nortevio.data.HomeLiveRoomInfo;
import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.HuizhuoPointViewBean;
import com.nortevio.data.LackHomeworkResult;
import com.nortevio.data.Result;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.banner.AdBanner;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.bumptech.glide.Glide;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.application.LaunchActivityHandler;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.application.MainEvent;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.choice.HotStockGoldActivity;
import com.dx168.efsmobile.choice.MainForceHoldActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.adapter.LiveMessageAdapter;
import com.dx168.efsmobile.home.adapter.StockPoolAdapter;
import com.dx168.efsmobile.home.presenter.HomePresenter;
import com.dx168.efsmobile.home.view.HomeView;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.notification.RedDotHelper;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.DateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.LinearGradientUtil;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.dx168.efsmobile.widgets.AdBannerView;
import com.dx168.efsmobile.widgets.BorderTextView;
import com.dx168.efsmobile.widgets.MyViewPager;
import com.dx168.efsmobile.widgets.SimpleQuoteView;
import com.dx168.efsmobile.widgets.SmoothScrollLayoutManager;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.dx168.efsmobile.widgets.dialog.MessageDialog;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeFooter;
import com.dx168.efsmobile.widgets.refreshHeader.HzHomeRefreshHeader;
import com.prisalio.gbs.quote.model.StockQuote;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.squareup.otto.Subscribe;
import com.obnoria.signin.SignInActivity;
import com.belromex.library.provider.ApiFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 首页
 */
@NBSInstrumented
public class HomeFragment extends BaseFragment implements HomeView, OnRefreshListener {
    private static final String TAG = "HomeFragment";
    public static final String ARG_SELECTED_INDEX = "selected_index";
    public static final String COUNT_TAG = "Count_TAG";
    public NBSTraceUnit _nbs_trace;
    /**
     * Placeholder for the lower home sections. loadMore inflates it once; afterwards it has no
     * parent, which is how loadMore tells it has already run.
     */
    @BindView(R.id.vs_home)
    ViewStub homeVs;
    /**
     * Pager of stock-pool cards backed by stockPoolList through StockPoolAdapter. init forwards
     * touches on its container straight to it.
     */
    @BindView(R.id.vp)
    MyViewPager bannerViewPager;
    @BindView(R.id.ll_hotGoldLayout)
    LinearLayout hotGoldLayout;
    @BindView(R.id.rl_hotGoldNoneLayout)
    RelativeLayout hotGoldNoneLayout;
    @BindView(R.id.ll_mainForceLayout)
    LinearLayout mainForceLayout;
    @BindView(R.id.rl_mainForceNoneLayout)
    RelativeLayout mainForceNoneLayout;
    /**
     * Shows the number returned through showAnalyzeNum. It only receives a value in the A branch
     * of the home A/B test.
     */
    @BindView(R.id.border_num)
    BorderTextView borderTextView;
    /**
     * Coin icon. It holds an AnimationDrawable while a coin can be collected and the static
     * disabled image while a countdown runs; updateCoinView and the collect click swap it.
     */
    @BindView(R.id.iv_getCoin)
    ImageView coinIv;
    @BindView(R.id.tv_getCoin)
    TextView coinTv;
    @BindView(R.id.layout_quote_hg_one)
    SimpleQuoteView hgOneQuoteView;
    @BindView(R.id.layout_quote_hg_two)
    SimpleQuoteView hgTwoQuoteView;
    @BindView(R.id.layout_quote_mf_one)
    SimpleQuoteView mfOneQuoteView;
    @BindView(R.id.layout_quote_mf_two)
    SimpleQuoteView mfTwoQuoteView;
    /**
     * Pull-to-refresh container. Its listener is this fragment, and onRefresh reloads after a
     * one-second delay.
     */
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Loading placeholder for the stock pool. renderStockPool hides it and shows
     * stockChoiceContentLayout once a non-empty pool arrives.
     */
    @BindView(R.id.rl_stockLoading)
    RelativeLayout stockLoadingLayout;
    @BindView(R.id.ll_stockChoice_content)
    LinearLayout stockChoiceContentLayout;
    @BindView(R.id.activity_banner_view)
    ActivityBannerView activityBannerView;
    /**
     * Scroll container. Its scroll offset drives the toolbar background colour through
     * updateTitleAlpha.
     */
    @BindView(R.id.sv_home)
    NestedScrollView sv;
    @BindView(R.id.iv_homework_tip)
    ImageView homeworkTipIv;
    @BindView(R.id.iv_homework_close)
    ImageView homeworkCloseIv;
    @BindView(R.id.btn_homework)
    Button homeworkBtn;
    /**
     * Topic flipper. Each child page shows two consecutive topics, and createTopicLayout reuses at
     * most three children.
     */
    @BindView(R.id.vf_home)
    ViewFlipper homeVf;
    /**
     * Homework reminder bar. renderLackHomework shows it for more than two missing assignments
     * unless it was closed today.
     */
    @BindView(R.id.rl_homework)
    RelativeLayout homeworkLayout;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.fl_analyze)
    FrameLayout flAnalyze;
    @BindView(R.id.ll_analyze)
    LinearLayout ll_analyze;
    /**
     * Status-bar gap view. It is painted the same colour as the toolbar so both change together
     * while scrolling.
     */
    @BindView(R.id.v_status_gap)
    View statusGapV;
    /**
     * Novice banner. It is fed by the Home_Guide DataCenter callback, which is only registered in
     * the B branch of the A/B test.
     */
    @BindView(R.id.novice_banner_view)
    AdBannerView noviceBannerView;
    @BindView(R.id.rl_toolbar)
    LinearLayout mHomeTitleContent;
    @BindView(R.id.ll_banner_container)
    LinearLayout ll_banner_container;
    /**
     * Red-dot badge. It stays bound to RedDotHelper between onCreateView and onDestroyView and is
     * also rebound or unbound on login and logout.
     */
    @BindView(R.id.iv_reddot)
    ImageView ivRedDot;
    private static final int REQUEST_MY_COURSE_LOGIN = 0x166;

    private Unbinder unbinder;
    /**
     * Missing-homework count from the last renderLackHomework response; -1 until the first one
     * arrives.
     */
    private int lackHomeworkCount = -1;

    private HomePresenter homePresenter;
    /**
     * The same list instance is handed to StockPoolAdapter, so renderStockPool mutates it in place
     * and then notifies the adapter instead of replacing it.
     */
    private List<HomeStockPoolInfo.DataBean> stockPoolList = new ArrayList<>();
    private StockPoolAdapter stockPoolAdapter;
    /**
     * Gates the whole of start. It is private and never reassigned in this class, so start always
     * proceeds.
     */
    private boolean isTopVisiable = true;
    /**
     * Set once loadMore has inflated homeVs. Until then the fields filled by initViewStub are
     * null, so stock-school rendering and loadBottomData wait for it.
     */
    private boolean isHomeVsInited = false;
    /**
     * Last topic payload. createTopicLayout reads it by flipperIndex each time it builds a flipper
     * page.
     */
    private HuizhuoPointViewBean huizhuoPointViewBean;
    /**
     * Index of the first of the two topics on the page being built. It advances by two after each
     * flip and wraps to 0.
     */
    private int flipperIndex;
    private AnimationDrawable animationDrawable;
    /**
     * Stop signal for the countdown loop. It is set true when the countdown reaches zero and false
     * whenever a new countdown starts.
     */
    private boolean stopFlag = false;
    private boolean canCollectCoin = false;
    /**
     * Seconds left before a coin can be collected. Zero means collectable, and the collect click
     * checks it before calling the server.
     */
    private long coinNextSeconds = 0;
    private Thread coinCountDownThread;
    /**
     * what-code for countdown ticks. msg.obj carries the remaining seconds as a Long.
     */
    public static final int MSG_COIN = 0x165;
    /**
     * Main-thread handler shared by both worker threads. It is created in onCreateView and cleared
     * of messages in onDestroyView.
     */
    private MyHandler handler;
    private LinearLayout homeLiveLayout;
    private ImageView homeLiveIv;
    private TextView homeLiveTv;
    private TextView bookOneAmountTv;
    private TextView bookTwoAmountTv;
    private TextView bookThreeAmountTv;
    private TextView bookOneTitleTv;
    private TextView bookTwoTitleTv;
    private TextView bookThreeTitleTv;
    private ImageView bookOneIv;
    private ImageView bookTwoIv;
    private ImageView bookThreeIv;
    private ViewFlipper liveVf;
    private LinearLayout ll_bookOne;
    private LinearLayout ll_bookTwo;
    private LinearLayout ll_bookThree;
    private LinearLayout ll_bookMore;
    private TextView tv_schoolState_one;
    private TextView tv_schoolState_two;
    private LinearLayout ll_schoolState_one;
    private LinearLayout ll_schoolState_two;
    private LinearLayout ll_stockSchool_more;
    private ImageView iv_stockSchool;
    private TextView tv_schoolStock;
    private TextView tv_schoolAmount;
    private TextView tv_campName;
    private StockSchoolBean.StockSchoolItem stockSchoolItem;
    private MessageDialog messageDialog;
    private ViewGroup stockSchoolLayout;
    private RecyclerView rv_liveMsgs;
    private ImageView iv_liveLayout;
    private AdBannerView audioBannerView;
    private LinearLayout ll_home_book;
    private Thread liveMsgThread;
    /**
     * what-code for live message ticks, posted every 1100 ms by liveMsgThread.
     */
    public static final int MSG_LIVEMSG = 0x10D;
    /**
     * True tells the live ticker loop to end and makes MyHandler ignore MSG_LIVEMSG; start clears
     * it and stop sets it.
     */
    private boolean liveMsgFlag;
    /**
     * Position the live message list scrolls to next. renderHomeLiveRoom resets it to 0, and each
     * handled tick pre-increments it.
     */
    private int liveFlipperIndex;
    private LiveMessageAdapter liveMessageAdapter;
    /**
     * Backing list shared with LiveMessageAdapter and refilled in place by renderHomeLiveRoom.
     */
    private List<HomeLiveRoomInfo.DataBean.MessageListBean> liveMessageList = new ArrayList<>();
    private TeacherAnalyseFragment teacherAnalyseFragment;
    /**
     * Endpoints of the toolbar colour interpolation, transparent at the top of the page and
     * bg_actionbar_home once scrolled one banner height.
     */
    private int actionBarStartColor;
    private int actionBarTargetColor;
    /**
     * Kept so removeBannerCallBack can detach them from DataCenter. Both callbacks are anonymous
     * classes that hold this fragment and its views.
     */
    private DataCenter.BannerCallBack mHomeGuideCallBack;
    private DataCenter.BannerCallBack mHomeAudioCallBack;
    public static final int INDEX_TRADE_PLAN = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The NBS session calls bracket this method for fragment timing. MyHandler is created
        // before the views so nothing can post to a null handler.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment", container);
        handler = new MyHandler(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        RedDotHelper.getInstance().bindView(ivRedDot);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment");
        return view;
    }

    /**
     * Teardown order matters. Unregistering from the bus first stops events from reaching views
     * that are about to be unbound; pending handler messages and DataCenter callbacks are removed
     * after the threads are signalled.
     */
    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        RedDotHelper.getInstance().unbindView(ivRedDot);
        homePresenter.onDestroy();
        LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "home_page_bullet").unregister();
        // Interrupting wakes the countdown thread from sleep. Its catch block breaks out of the
        // loop, so no further MSG_COIN is sent from it.
        if (coinCountDownThread != null && (coinCountDownThread.isAlive() || !coinCountDownThread.isInterrupted())) {
            coinCountDownThread.interrupt();
        }
        coinCountDownThread = null;

        // The live ticker swallows the interrupt and re-checks liveMsgFlag, which is set true
        // below. MyHandler also drops MSG_LIVEMSG while the flag is true.
        if (liveMsgThread != null && (liveMsgThread.isAlive() || !liveMsgThread.isInterrupted())) {
            liveMsgThread.interrupt();
        }
        liveMsgThread = null;
        liveMsgFlag = true;
        unbinder.unbind();
        // Removes any MSG_COIN or MSG_LIVEMSG already queued, so none is handled after the views
        // are unbound.
        handler.removeCallbacksAndMessages(null);
        removeBannerCallBack();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init wires the visible top half synchronously. loadMore only schedules the ViewStub
        // inflation for 500 ms later.
        init();
        loadMore();
    }

    private void init() {
        // The bus registration and presenter must exist before loadData and the A/B setup below,
        // because both call into homePresenter and events may arrive at once.
        BusProvider.getInstance().register(this);
        homePresenter = new HomePresenter();
        homePresenter.setView(this);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        // The banner height is 0.521 of the screen width, for example 1080 px wide gives (int)
        // 562.68 = 562 px. The same height is the scroll distance over which the toolbar fades in.
        final int height = (int) (width * 0.521);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) activityBannerView.getLayoutParams();
        linearParams.height = height;
        activityBannerView.setLayoutParams(linearParams);
        actionBarStartColor = getResources().getColor(android.R.color.transparent);
        actionBarTargetColor = getResources().getColor(R.color.bg_actionbar_home);
        // Paired with unregister in onDestroyView; launch is only called when the page becomes
        // visible, in onResume or onHiddenChanged.
        LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "home_page_bullet").register(this);

        initView();

        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            boolean oldVisible;
            float scale;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scale is the scrolled fraction of one banner height, capped at 1: with height
                // 562, scrollY 281 gives 0.5, and anything past 562 stays 1.0.
                if (Math.abs(scrollY) <= height) {
                    scale = (float) Math.abs(scrollY) / height;
                } else {
                    scale = 1f;
                }
                updateTitleAlpha(scale);
            }
        });

        homePresenter.onCreated();
        // The adapter gets the live stockPoolList, so later refills only need
        // notifyDataSetChanged. Keeping three pages offscreen on each side and a 45 px margin
        // shows neighbouring cards beside the current one.
        stockPoolAdapter = new StockPoolAdapter(getFragmentManager(), stockPoolList);
        bannerViewPager.setOffscreenPageLimit(3);
        bannerViewPager.setPageMargin(45);
        bannerViewPager.setAdapter(stockPoolAdapter);

        // The coin starts in its collectable, animated look. loadData's queryCoinStatus may switch
        // it to a countdown through renderCoinStatus.
        coinIv.setImageResource(R.drawable.anim_coin_new);
        coinTv.setVisibility(View.GONE);

        // The cast relies on anim_coin_new being an animation drawable; getDrawable returns the
        // instance now set on coinIv.
        animationDrawable = (AnimationDrawable) coinIv.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        loadData();

        //防止上下viewpager之间嵌套滑动，冲突的问题
        getView().findViewById(R.id.ll_viewPagerContainer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the pager's own dispatch result lets a swipe anywhere on the container
                // move the pager and be consumed there.
                return bannerViewPager.dispatchTouchEvent(event);
            }
        });

        // Exactly one branch is set up for this instance: A shows the analysis counter and B
        // registers the novice banner callback. onRefresh repeats the same split when it reloads.
        if (ABTest.isHomeA(getContext())) {
            SensorsAnalyticsData.track(getActivity(), "Ahome_banner");
            initAnalyzeInfo();
        } else {
            SensorsAnalyticsData.track(getActivity(), "Bhome_banner");
            initGuideBannerCallBack();
        }
    }

    //显示研究报告正在进行数量
    private void initAnalyzeInfo() {
        // The count arrives later through showAnalyzeNum once the presenter's request completes.
        flAnalyze.setVisibility(View.VISIBLE);
        homePresenter.getAnalyzeNum();
        //点击进入H5
        ll_analyze.setOnClickListener(v -> {
            SensorsAnalyticsData.track(getActivity(), "Ahome_bannerdj");
            String url = WebViewActivity.buildAiSearchUrl();
            Intent intent = WebViewActivity.buildIntent(getContext(), url);
            startActivity(intent);
        });
    }

    private void initGuideBannerCallBack() {
        // Sets the banner's aspect ratio before any data arrives, so its height is fixed from the
        // first layout.
        noviceBannerView.setRatio(0.24781342f);
        if (null != ll_banner_container) {
            ll_banner_container.setVisibility(View.VISIBLE);
        }
        mHomeGuideCallBack = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Home_Guide;
            }

            @Override
            public void call(List<AdBanner> banners) {
                // One banner gives setData(list, false) with no auto-scroll. Three banners give
                // setData(list, true) followed by start. A null or empty list hides the banner and
                // stops it.
                if (banners != null && banners.size() > 0) {
                    if (null != noviceBannerView) {
                        noviceBannerView.setData(banners, banners.size() > 1);
                        if (banners.size() > 1) {
                            noviceBannerView.start();
                        }
                        noviceBannerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != noviceBannerView) {
                        noviceBannerView.setVisibility(View.GONE);
                        noviceBannerView.stop();
                    }
                }
            }
        };

        // Registered on the DataCenter instance; removeBannerCallBack detaches it in
        // onDestroyView.
        DataCenter.getInstance().addBannerCallback(mHomeGuideCallBack);

        // The tapped banner is ignored: every tap records the click and opens
        // RookiePrivilegeActivity.
        noviceBannerView.setOnPagerClickListener((context, banner) -> {
            SensorsAnalyticsData.track(getActivity(), "Bhome_bannerdj");
            startActivity(new Intent(activity, RookiePrivilegeActivity.class));
        });
    }

    private void initAudioBannerCallBack() {
        // loadBottomData runs this on every loadData once the stub is inflated. Removing the
        // previous callback first keeps only one Home_Audio callback registered.
        if (null != mHomeAudioCallBack) {
            DataCenter.getInstance().removeBannerCallback(mHomeAudioCallBack);
        }
        mHomeAudioCallBack = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Home_Audio;
            }

            @Override
            public void call(List<AdBanner> banners) {
                // Unlike the guide banner, visibility is toggled on the ll_home_book container, so
                // an empty list hides the whole book section.
                if (banners != null && banners.size() > 0) {
                    if (null != audioBannerView) {
                        audioBannerView.setData(banners, banners.size() > 1);
                        if (banners.size() > 1) {
                            audioBannerView.start();
                        }
                        if (ll_home_book != null) {
                            ll_home_book.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (ll_home_book != null) {
                        ll_home_book.setVisibility(View.GONE);
                    }
                    if (null != audioBannerView) {
                        audioBannerView.stop();
                    }
                }
            }
        };

        DataCenter.getInstance().addBannerCallback(mHomeAudioCallBack);
    }

    /**
     * Fields are nulled after removal, so a second call does nothing.
     */
    private void removeBannerCallBack() {
        if (null != mHomeGuideCallBack) {
            DataCenter.getInstance().removeBannerCallback(mHomeGuideCallBack);
            mHomeGuideCallBack = null;
        }
        if (null != mHomeAudioCallBack) {
            DataCenter.getInstance().removeBannerCallback(mHomeAudioCallBack);
            mHomeAudioCallBack = null;
        }
    }

    private void updateTitleAlpha(float scale) {
        // LinearGradientUtil blends the two colours by scale: 0 gives transparent and 1 gives
        // bg_actionbar_home. The status gap gets the same colour so the two bars stay matched.
        int newColor = LinearGradientUtil.getColor(actionBarStartColor, actionBarTargetColor, scale);
        mHomeTitleContent.setBackgroundColor(newColor);
        statusGapV.setBackgroundColor(newColor);
    }

    /**
     * Builds or refills the next flipper page with the topics at flipperIndex and flipperIndex +
     * 1. It returns null only when no topic payload has arrived.
     */
    private View createTopicLayout() {
        View layout;
        if (huizhuoPointViewBean == null) {
            layout = null;
        } else {
            // Reuses the child after the one displayed, modulo 3. ViewGroup.getChildAt returns
            // null for an index past the current child count, so new pages are inflated until
            // three exist.
            layout = homeVf.getChildAt((homeVf.getDisplayedChild() + 1) % 3);
            if (layout == null)
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_item, null);
            TextView time1Tv = (TextView) layout.findViewById(R.id.tv_time_one);
            TextView time2Tv = (TextView) layout.findViewById(R.id.tv_time_two);
            TextView content1Tv = (TextView) layout.findViewById(R.id.tv_content_one);
            TextView content2Tv = (TextView) layout.findViewById(R.id.tv_content_two);

            time1Tv.setText(DateUtil.format(huizhuoPointViewBean.data.get(flipperIndex).createTime, "HH:mm"));

            // With an odd topic count the last page has only one entry, so the second row's time
            // and text are cleared and its click is removed.
            if (flipperIndex + 1 < huizhuoPointViewBean.data.size()) {
                time2Tv.setText(DateUtil.format(huizhuoPointViewBean.data.get(flipperIndex + 1).createTime, "HH:mm"));
            } else {
                time2Tv.setText("");
            }

            content1Tv.setText(huizhuoPointViewBean.data.get(flipperIndex).title);
            // The index is captured when the page is built, so a later click opens the topic shown
            // on that page even after flipperIndex has moved on.
            int indexTemp = flipperIndex;

            content1Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_hzkd_article");
                    WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_1", "pages/login/login?articleid=" + huizhuoPointViewBean.data.get(indexTemp).id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            int indexTemp_2 = flipperIndex + 1;
            if (flipperIndex + 1 < huizhuoPointViewBean.data.size()) {
                content2Tv.setText(huizhuoPointViewBean.data.get(flipperIndex + 1).title);

                content2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_hzkd_article");
                        WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_1", "pages/login/login?articleid=" + huizhuoPointViewBean.data.get(indexTemp_2).id);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                content2Tv.setText("");
                content2Tv.setOnClickListener(null);
            }
        }

        return layout;
    }

    private void initView() {
        initSwipeRefreshLayout();
        initAvatar();
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshHeader(new HzHomeRefreshHeader(getContext()));
        swipeRefreshLayout.setRefreshFooter(new HzHomeFooter(getContext()));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        // The NBS calls bracket the resume for session timing. The presenter resume runs even
        // while the fragment is hidden behind another tab.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment");
        super.onResume();
        if (homePresenter != null) {
            homePresenter.onResume();
        }
        // The fragment can be resumed while hidden behind another tab. Visible work only starts
        // when it is added and shown; onHiddenChanged covers later tab switches.
        if (isAdded() && !isHidden()) {
            //点击首页时候,开始展示消息栏
            LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "home_page_bullet").launch();
            start();
            refreshTeacherAnalyse();
        }
        SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "home_page");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment");
    }

    /**
     * The teacher analysis child only exists after loadMore has inflated the stub, and it can only
     * refresh once it has created its view.
     */
    private void refreshTeacherAnalyse() {
        if (teacherAnalyseFragment != null && teacherAnalyseFragment.getView() != null) {
            teacherAnalyseFragment.refresh();
        }
    }

    @Override
    public void onPause() {
        // Unlike onResume, stop runs unconditionally, so pausing a hidden instance is harmless:
        // every teardown step inside stop checks for null or running state.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (homePresenter != null) {
            homePresenter.onPause();
        }
        stop();
        SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "home_page");
    }

    /**
     * Stores the stock-school item for other screens, refreshes the card and then, once per
     * install, offers to join the class group.
     */
    @Subscribe
    public void onQueryStockSchoolStatus(Event.QueryStockSchoolStatusEvent event) {
        if (event == null || event.data == null) return;

        stockSchoolItem = event.data;
        UserHelper.getInstance(getActivity()).setStockSchoolItem(stockSchoolItem);
        initStockSchoolView();

        // Stays false until either dialog button is pressed, so the prompt reappears on every
        // event for a user in purchaseState 2 or 3 until they choose.
        Boolean pushed = SharedPreferenceUtil.getBoolean(activity, "key_homeStockSchoolStatus_pushed", false);
        if (!pushed && (stockSchoolItem.purchaseState == 2 || stockSchoolItem.purchaseState == 3)) {

            // The dialog is built once and reused. It cannot be cancelled by touching outside or
            // pressing back, so the user has to pick a button, and both buttons save the flag.
            if (messageDialog == null) {
                messageDialog = new FuturesBaseDialog.Builder(activity)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setContent("您所在的班级微信群开通了，加入班级群，和同学一起学习，还有老师解答作业奥~")
                        .setLeftButton("已加入", (dialog, v) -> {
                            SharedPreferenceUtil.saveBoolean(activity, "key_homeStockSchoolStatus_pushed", true);
                            dialog.dismiss();
                        })
                        .setRightButton("加入班级", (dialog, v) -> {
                            // divisionState 0 opens the stock-school page through NavigateUtil.
                            // Otherwise the mini program opens with the user's phone and
                            // toPath=class.
                            if (stockSchoolItem.divisionState == 0) {
                                NavigateUtil.jumpToStockSchool(activity, stockSchoolItem);
                            } else {
                                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_1", "pages/login/login?phone=" + UserHelper.getInstance(activity).getUserInfo().getPhone() + "&toPath=class");
                            }

                            SharedPreferenceUtil.saveBoolean(activity, "key_homeStockSchoolStatus_pushed", true);

                            dialog.dismiss();
                        })
                        .create();
            }

            // The event can arrive more than once while the dialog is up; this check stops it
            // being shown twice.
            if (!messageDialog.isShowing()) {
                messageDialog.show(getFragmentManager(), "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            if (!hidden) {
                start();
                //点击首页时候,开始展示消息栏
                LaunchActivityHandler.getInstance(getActivity().getApplicationContext(), "home_page_bullet").launch();
                refreshTeacherAnalyse();
                SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "home_page");
            } else {
                stop();
                SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "home_page");
            }
        }
    }

    /**
     * Resumes everything that should only run while the home page is visible. stop undoes each
     * step, and both may be called repeatedly.
     */
    private void start() {
        if (isTopVisiable) {
            if (null != homeVf && homeVf.getChildCount() > 0) {
                // Stopping before starting resets the flip timer, so a return to the tab gets a
                // full interval before the next flip.
                homeVf.stopFlipping();
                homeVf.startFlipping();
            }

            // A new ticker is only created when none is running, so repeated start calls never
            // leave two threads posting MSG_LIVEMSG.
            if (liveMsgThread == null || !liveMsgThread.isAlive() || liveMsgThread.isInterrupted()) {
                liveMsgFlag = false;
                liveMsgThread = null;
                liveMsgThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        while (!liveMsgFlag) {
                            try {
                                // Each 1100 ms tick asks MyHandler to scroll the live message list
                                // by one row.
                                sleep(1100);
                                // Once the view is gone or the fragment detached, the loop breaks
                                // instead of posting to a dead UI.
                                if (null != handler && getView() != null && isAdded()) {
                                    handler.sendEmptyMessage(MSG_LIVEMSG);
                                } else {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                liveMsgThread.start();
            }

            if (hgOneQuoteView != null) {
                hgOneQuoteView.subscribeQuote();
            }
            if (hgTwoQuoteView != null) {
                hgTwoQuoteView.subscribeQuote();
            }
            if (mfOneQuoteView != null) {
                mfOneQuoteView.subscribeQuote();
            }
            if (mfTwoQuoteView != null) {
                mfTwoQuoteView.subscribeQuote();
            }

            if (activityBannerView != null) {
                activityBannerView.start();
            }
            if (noviceBannerView != null) {
                noviceBannerView.start();
            }
            if (null != audioBannerView) {
                audioBannerView.start();
            }
            if (null != animationDrawable && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            // Posts false here and true in stop, telling subscribers of
            // HomeBannerStockSubscribeEvent whether the home page is showing.
            BusProvider.getInstance().post(new Event.HomeBannerStockSubscribeEvent(false));

            if (null != homePresenter) {
                // Both requests use the current user's name on every start, so missing homework
                // and stock-school status refresh each time the tab is shown.
                homePresenter.getLackHomework(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
                homePresenter.getStockSchoolList(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            }

            // Starts the page_home timer in the Sensors SDK; stop reports through
            // sensorsHomePageScreen.
            SensorsDataAPI.sharedInstance(getActivity()).trackTimerBegin("page_home");
        }
    }

    /**
     * Mirror of start. It is safe to call when start never ran, because every step checks for null
     * or running state first.
     */
    private void stop() {
        if (null != homeVf) {
            homeVf.stopFlipping();
        }

        if (hgOneQuoteView != null) {
            hgOneQuoteView.unSubscribeQuote();
        }
        if (hgTwoQuoteView != null) {
            hgTwoQuoteView.unSubscribeQuote();
        }
        if (mfOneQuoteView != null) {
            mfOneQuoteView.unSubscribeQuote();
        }
        if (mfTwoQuoteView != null) {
            mfTwoQuoteView.unSubscribeQuote();
        }

        if (activityBannerView != null) {
            activityBannerView.stop();
        }
        if (noviceBannerView != null) {
            noviceBannerView.stop();
        }
        if (null != audioBannerView) {
            audioBannerView.stop();
        }
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        // The flag is set before the interrupt so the ticker's catch block sees it and leaves the
        // loop, and MyHandler ignores ticks already queued.
        liveMsgFlag = true;
        if (liveMsgThread != null && (liveMsgThread.isAlive() || !liveMsgThread.isInterrupted())) {
            liveMsgThread.interrupt();
        }
        liveMsgThread = null;

        BusProvider.getInstance().post(new Event.HomeBannerStockSubscribeEvent(true));

        SensorsAnalyticsData.sensorsHomePageScreen(getActivity());
    }

    @Subscribe
    public void onPublishedActivitiesEvent(DxService.PublishedActivitiesEvent event) {
        // Re-fetches the activity banner whenever the service publishes activities;
        // renderDxActivities receives the result.
        if (homePresenter != null) {
            homePresenter.loadDxActivities();
        }
    }

    @Subscribe
    public void onCustomQuoteChanged(Event.CustomCategoriesChangeEvent event) {
        if (homePresenter != null) {
            homePresenter.loadQuoteCustome();
        }
    }

    /**
     * The homework count is always re-queried. The stock-school list is only re-queried once the
     * stub is inflated, because before that loadMore fetches it anyway.
     */
    @Subscribe
    public void onLoginChangeEvent(MeEvent.LoginEvent loginEvent) {
        if (homePresenter != null) {
            homePresenter.getLackHomework(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            if (isHomeVsInited) {
                homePresenter.getStockSchoolList(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            }
        }
        initAvatar();

        // Login asks the server for the coin countdown and binds the red dot. Logout resets the
        // coin to its animated image and unbinds the red dot.
        if (loginEvent != null) {
            if (loginEvent.isLogin) {
                if (null != homePresenter) {
                    homePresenter.queryCoinStatus(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
                }
                RedDotHelper.getInstance().bindView(ivRedDot);
            } else {
                coinTv.setVisibility(View.GONE);
                coinIv.setImageResource(R.drawable.anim_coin_new);
                canCollectCoin = false;
                RedDotHelper.getInstance().unbindView(ivRedDot);
            }
        }
    }

    private void initAvatar() {
        // A logged-in user with a head image URL gets that image with a 1 dp border, falling back
        // to ic_home_me on load error. Everyone else gets ic_home_me without a border.
        if (UserHelper.getInstance(activity).isLogin()) {
            String imgUrl = UserHelper.getInstance().getHeadImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideApp.with(this).load(imgUrl).error(R.drawable.ic_home_me).into(ivAvatar);
                ivAvatar.setBorderWidth((int) DensityUtil.dp2px(getResources(), 1));
                return;
            }
        }
        ivAvatar.setBorderWidth(0);
        ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_me));
    }

    @Override
    public void renderDxActivities(List<DxActivity> dxActivities) {
        // A null or empty list returns early, so the banner keeps whatever it showed before rather
        // than being hidden.
        if (dxActivities == null || dxActivities.size() == 0) {
            return;
        }
        activityBannerView.setVisibility(View.VISIBLE);
        activityBannerView.setData(dxActivities);
    }

    @Override
    public void renderQuoteCustome(List<CustomeQuote> content) {

    }

    @Override
    public void renderHomeLiveRoom(final HomeLiveRoomInfo homeLiveRoomInfo) {
        // Requires the stub to be inflated, since homeLiveLayout, iv_liveLayout and rv_liveMsgs
        // come from initViewStub.
        if (homeLiveRoomInfo != null && homeLiveRoomInfo.data != null) {
            GlideApp.with(this).load(homeLiveRoomInfo.data.image).error(R.drawable.bg_home_live).into(iv_liveLayout);

            // videoStatus 0 ended (grey), 1 live (orange), 2 reserved (blue), 3 no programme
            // (grey). Any other value leaves the badge as it was.
            switch (homeLiveRoomInfo.data.videoStatus) {
                case 0:
                    homeLiveLayout.setVisibility(View.VISIBLE);
                    homeLiveLayout.setBackgroundResource(R.drawable.bg_home_gray);
                    homeLiveTv.setText("已经结束");
                    homeLiveIv.setImageResource(R.drawable.ic_home_end);
                    break;
                case 1:
                    homeLiveLayout.setVisibility(View.VISIBLE);
                    homeLiveLayout.setBackgroundResource(R.drawable.bg_home_orange);
                    homeLiveTv.setText("直播中");
                    homeLiveIv.setImageResource(R.drawable.ic_home_living);
                    break;
                case 2:
                    homeLiveLayout.setVisibility(View.VISIBLE);
                    homeLiveLayout.setBackgroundResource(R.drawable.bg_home_blue);
                    homeLiveTv.setText("预约中");
                    homeLiveIv.setImageResource(R.drawable.ic_home_start);
                    break;
                case 3:
                    homeLiveLayout.setVisibility(View.VISIBLE);
                    homeLiveLayout.setBackgroundResource(R.drawable.bg_home_gray);
                    homeLiveTv.setText("暂无节目");
                    homeLiveIv.setImageResource(R.drawable.ic_home_end);
                    break;
            }

            // The message list is only replaced when the response has messages. liveFlipperIndex
            // returns to 0 so the ticker restarts from the top.
            if (homeLiveRoomInfo.data.messageList != null && homeLiveRoomInfo.data.messageList.size() > 0) {
                liveMessageList.clear();
                liveMessageList.addAll(homeLiveRoomInfo.data.messageList);
                liveFlipperIndex = 0;

                // The layout manager, item decoration and adapter are set up only once. Adding the
                // 30 px bottom-offset decoration on every render would stack the offsets.
                if (liveMessageAdapter == null) {
                    liveMessageAdapter = new LiveMessageAdapter(activity, liveMessageList);
                    rv_liveMsgs.setLayoutManager(new SmoothScrollLayoutManager(activity));
                    liveMessageAdapter.setRoomNo(homeLiveRoomInfo.data.roomNo);
                    rv_liveMsgs.setNestedScrollingEnabled(false);
                    rv_liveMsgs.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            outRect.bottom = 30;
                        }
                    });
                    rv_liveMsgs.setAdapter(liveMessageAdapter);
                } else {
                    liveMessageAdapter.setRoomNo(homeLiveRoomInfo.data.roomNo);
                    liveMessageAdapter.notifyDataSetChanged();
                }
            }

            // Listeners are rebound on every render so both entry points open the room number from
            // the latest response.
            getView().findViewById(R.id.rl_liveLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    SensorsAnalyticsData.track(getActivity(), "zb_banner");
                    SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_mszb_pic");
                    startActivity(LiveWebViewActivity.buildLiveIntent(activity, homeLiveRoomInfo.data.roomNo, HomeTabIndex.LIVE));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            getView().findViewById(R.id.btn_enterLiveRoom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_mszb_button");
                    startActivity(LiveWebViewActivity.buildLiveIntent(activity, homeLiveRoomInfo.data.roomNo, HomeTabIndex.LIVE));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void renderHomeBooks(HomeBookBean bookBean) {
        // Items fill three fixed slots by position. With five books the last two are ignored; with
        // two books the third slot keeps its earlier content.
        if (bookBean != null && bookBean.data != null && bookBean.data.size() > 0) {
            for (int i = 0; i < bookBean.data.size(); i++) {
                final HomeBookBean.BookBean item = bookBean.data.get(i);
                switch (i) {
                    case 0:
                        bookOneTitleTv.setText(item.bookName);
                        bookOneAmountTv.setText(item.allCount + "人同时在读");

                        // The cover is only loaded for a non-empty URL, so a missing URL leaves
                        // the previous image in place.
                        if (!TextUtils.isEmpty(item.coverUrl)) {
                            Glide.with(getActivity()).load(item.coverUrl).into(bookOneIv);
                        }

                        ll_bookOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_mfts");
                                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_2", item.appUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        break;
                    case 1:
                        bookTwoTitleTv.setText(item.bookName);
                        bookTwoAmountTv.setText(item.allCount + "人同时在读");

                        if (!TextUtils.isEmpty(item.coverUrl)) {
                            Glide.with(getActivity()).load(item.coverUrl).into(bookTwoIv);
                        }

                        ll_bookTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_mfts");
                                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_2", item.appUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        break;
                    case 2:
                        bookThreeTitleTv.setText(item.bookName);
                        bookThreeAmountTv.setText(item.allCount + "人同时在读");

                        if (!TextUtils.isEmpty(item.coverUrl)) {
                            Glide.with(getActivity()).load(item.coverUrl).into(bookThreeIv);
                        }

                        ll_bookThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_mfts");
                                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_2", item.appUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public void renderHuizhuoPointViews(HuizhuoPointViewBean pointView) {
        if (pointView != null) {
            flipperIndex = 0;
            huizhuoPointViewBean = pointView;
            homeVf.stopFlipping();
            // All old pages are dropped, so createTopicLayout inflates fresh children until three
            // exist again.
            homeVf.removeAllViews();
            if (huizhuoPointViewBean.data.size() > 0) {
                homeVf.addView(createTopicLayout());
            }
            if (huizhuoPointViewBean.data.size() > 0 && getView() != null) {
                // Flipping starts 100 ms later and only if the view still exists then, which gives
                // the first page time to attach before the first flip.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != homeVf && getView() != null) {
                            homeVf.startFlipping();
                        }
                    }
                }, 100);
            }
            // The listener goes on the in-animation, so flipperIndex advances once per flip, after
            // the incoming page has finished animating.
            if (null != homeVf.getInAnimation()) {
                homeVf.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Topics advance two per page. With five topics the first index goes 0, 2,
                        // 4 and then 6, which is at least 5, so it wraps to 0.
                        flipperIndex = flipperIndex + 2;
                        if (flipperIndex >= huizhuoPointViewBean.data.size()) {
                            flipperIndex = 0;
                        }
                        View view = createTopicLayout();
                        // Pages reused from createTopicLayout are already children of homeVf, so
                        // only newly inflated ones are added.
                        if (view.getParent() == null) {
                            homeVf.addView(view);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Fills the stock-school card from stockSchoolItem and records the derived study status in
     * UserHelper. It needs the stub views, so it only runs after initViewStub.
     */
    private void initStockSchoolView() {

        if (stockSchoolItem != null) {
            // DefaultDrawableCreator supplies a fallback drawable for the image view. It serves as
            // both placeholder and error image, or as the image itself when there is no cover URL.
            DefaultDrawableCreator.getInstance().get(iv_stockSchool, drawable -> {
                if (!TextUtils.isEmpty(stockSchoolItem.coverPic)) {
                    GlideApp.with(activity).load(stockSchoolItem.coverPic)
                            .placeholder(drawable)
                            .error(drawable)
                            .into(iv_stockSchool);
                } else {
                    iv_stockSchool.setImageDrawable(drawable);
                }
            });
            tv_campName.setText(stockSchoolItem.campName);
            tv_schoolStock.setText(stockSchoolItem.courseTitle);
            tv_schoolAmount.setText("已有" + stockSchoolItem.studyNumber + "人参加学习");

            // purchaseState 0 or 1 shows no badge (TYPE_NO_BUY). States 2 and 3 with divisionState
            // 0 show 待分班. State 2 after division shows 待开班. State 3 shows the unfinished homework
            // count if any (TYPE_STUDYING). Other values change nothing.
            switch (stockSchoolItem.purchaseState) {
                case 0:
                case 1:
                    ll_schoolState_one.setVisibility(View.GONE);
                    ll_schoolState_two.setVisibility(View.GONE);

                    UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_NO_BUY);
                    break;
                case 2:
                case 3:
                    if (stockSchoolItem.divisionState == 0) {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.VISIBLE);

                        tv_schoolState_two.setText("待分班");
                        UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_REDAY_PLACE);
                        // Returning here ends the method just as the break does for the other
                        // branches, since nothing follows the switch.
                        return;
                    }

                    if (stockSchoolItem.purchaseState == 2) {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.VISIBLE);

                        tv_schoolState_two.setText("待开班");
                        UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_REDAY_START);
                        break;
                    }

                    // For example, purchaseState 3, divisionState 1 and notStudyCourse 2 show the
                    // first badge reading 2次作业未做 and hide the second.
                    if (stockSchoolItem.notStudyCourse > 0) {
                        ll_schoolState_one.setVisibility(View.VISIBLE);
                        tv_schoolState_one.setText(stockSchoolItem.notStudyCourse + "次作业未做");

                        ll_schoolState_two.setVisibility(View.GONE);
                    } else {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.GONE);
                    }

                    UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_STUDYING);
                    break;
            }
        }
    }

    @Override
    public void renderStockSchoolList(StockSchoolBean stockSchoolBean) {
        if (stockSchoolBean == null || stockSchoolBean.data == null) return;

        stockSchoolItem = stockSchoolBean.data;
        DxApplication.stockSchoolItem = stockSchoolItem;
        if (isHomeVsInited) {
            DefaultDrawableCreator.getInstance().get(iv_stockSchool, drawable -> {
                if (!TextUtils.isEmpty(stockSchoolItem.coverPic)) {
                    GlideApp.with(activity).load(stockSchoolItem.coverPic)
                            .placeholder(drawable)
                            .error(drawable)
                            .into(iv_stockSchool);
                } else {
                    iv_stockSchool.setImageDrawable(drawable);
                }
            });
            tv_campName.setText(stockSchoolItem.campName);
            tv_schoolStock.setText(stockSchoolItem.courseTitle);
            tv_schoolAmount.setText("已有" + stockSchoolItem.studyNumber + "人参加学习");

            // Same state mapping as initStockSchoolView: 0 or 1 gives no badge, 2 or 3 before
            // division gives 待分班, 2 gives 待开班, and 3 gives the unfinished count.
            switch (stockSchoolItem.purchaseState) {
                case 0:
                case 1:
                    ll_schoolState_one.setVisibility(View.GONE);
                    ll_schoolState_two.setVisibility(View.GONE);

                    UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_NO_BUY);
                    break;
                case 2:
                case 3:
                    if (stockSchoolItem.divisionState == 0) {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.VISIBLE);

                        tv_schoolState_two.setText("待分班");
                        UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_REDAY_PLACE);
                        return;
                    }

                    if (stockSchoolItem.purchaseState == 2) {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.VISIBLE);

                        tv_schoolState_two.setText("待开班");
                        UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_REDAY_START);
                        break;
                    }

                    if (stockSchoolItem.notStudyCourse > 0) {
                        ll_schoolState_one.setVisibility(View.VISIBLE);
                        tv_schoolState_one.setText(stockSchoolItem.notStudyCourse + "次作业未做");

                        ll_schoolState_two.setVisibility(View.GONE);
                    } else {
                        ll_schoolState_one.setVisibility(View.GONE);
                        ll_schoolState_two.setVisibility(View.GONE);
                    }

                    UserHelper.getInstance(activity).setUserStudyStatus(UserHelper.TYPE_STUDYING);
                    break;
            }
        }
    }

    @Override
    public void renderStockPool(HomeStockPoolInfo homeStockPoolInfo) {
        if (homeStockPoolInfo != null && homeStockPoolInfo.data != null && homeStockPoolInfo.data.size() > 0) {
            // When the list already held cards, every position gets a HomeStockChangeEvent with
            // its new item after the refill. On the first fill no events are posted.
            boolean flag = false;
            if (stockPoolList.size() > 0) {
                flag = true;
            }
            stockPoolList.clear();
            stockPoolList.addAll(homeStockPoolInfo.data);
            stockPoolAdapter.notifyDataSetChanged();
            if (flag) {
                for (int i = 0; i < stockPoolList.size(); i++) {
                    BusProvider.getInstance().post(new Event.HomeStockChangeEvent(stockPoolList.get(i), i));
                }
            }
            stockChoiceContentLayout.setVisibility(View.VISIBLE);
            stockLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when a close time was saved and it falls on the same calendar day as now. The
     * default of -1 means the bar was never closed.
     */
    private boolean checkHomeworkCloseDateIsToday() {
        long saveCloseTime = SharedPreferenceUtil.getLong(activity, "key_homeworkCloseDate", -1);
        if (saveCloseTime > 0) {
            Date date = new Date();
            Date saveDate = new Date(saveCloseTime);

            return DateUtil.isSameDay(date, saveDate);
        }
        return false;
    }

    @Override
    public void renderLackHomework(LackHomeworkResult lackHomeworkResult) {
        // The count is also stored in UserHelper. For example, a count of 3 shows the bar unless
        // it was closed earlier today; a count of 2 or less always hides it.
        if (lackHomeworkResult != null) {
            UserHelper.getInstance(activity).setLackHomework(lackHomeworkResult.data);
            lackHomeworkCount = lackHomeworkResult.data;
            if (checkHomeworkCloseDateIsToday()) {
                homeworkLayout.setVisibility(View.GONE);
            } else {
                if (lackHomeworkCount > 2) {
                    homeworkLayout.setVisibility(View.VISIBLE);
                } else {
                    homeworkLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void renderAppConfig() {
        AppConfigResult appConfigResult = AppConfigKeys.getInstance();
        // When the config has no data map, nothing changes and the tag can stay null, in which
        // case the homework clicks record no type event.
        if (appConfigResult.data != null) {
            String value = appConfigResult.data.get("10000");
            if (!TextUtils.isEmpty(value)) {
                if (value.equals("0")) {
                    homeworkTipIv.setImageResource(R.drawable.ic_home_hwtip);

                    homeworkTipIv.setTag("0");
                } else {
                    homeworkTipIv.setTag("1");
                    homeworkTipIv.setImageResource(R.drawable.ic_homework_tip_two);
                }
            } else {
                homeworkTipIv.setImageResource(R.drawable.ic_home_hwtip);

                homeworkTipIv.setTag("0");
            }
        }
    }

    @Override
    public void renderStockQuoteChanged(final StockQuote stockQuote) {
        if (getView() != null) {
            // View.post moves publishing onto the UI thread, so bus subscribers receive
            // NewStockQuoteEvent there. Nothing is posted once the view is gone.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new HomeEvent.NewStockQuoteEvent(stockQuote));
                }
            });
        }
    }

    /**
     * Renders the coin state for the given number of seconds and runs the countdown. It is called
     * from renderCoinStatus, the collect click and every MSG_COIN tick.
     */
    private void updateCoinView(long seconds) {
        coinNextSeconds = seconds;
        // Zero means collectable: the animated coin returns, stopFlag ends any running loop, and
        // the countdown thread is dropped.
        if (coinNextSeconds == 0) {
            coinTv.setVisibility(View.GONE);
            coinIv.setImageResource(R.drawable.anim_coin_new);
            canCollectCoin = true;
            stopFlag = true;

            // A new drawable was just set, so animationDrawable is re-read to point at the
            // instance now on coinIv.
            animationDrawable = (AnimationDrawable) coinIv.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }

            if (coinCountDownThread != null && (coinCountDownThread.isAlive() || !coinCountDownThread.isInterrupted())) {
                coinCountDownThread.interrupt();
            }
            coinCountDownThread = null;
        } else {
            canCollectCoin = false;
            stopFlag = false;
            coinIv.setImageResource(R.drawable.ic_home_coin_diable);
            coinTv.setVisibility(View.VISIBLE);
            coinTv.setText(DateUtil.getCoinCountdownStr(coinNextSeconds));

            if (coinCountDownThread != null && (coinCountDownThread.isAlive() || !coinCountDownThread.isInterrupted())) {
                coinCountDownThread.interrupt();
            }
            coinCountDownThread = null;

            coinCountDownThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The thread copies the value at start, so it counts from the seconds passed
                    // to this call; any exception, including the interrupt from the next call,
                    // ends the loop.
                    long countSeconds = coinNextSeconds;
                    while (countSeconds > 0 && !stopFlag) {
                        try {
                            sleep(1000);
                            countSeconds = countSeconds - 1;

                            // The remaining seconds are boxed into a Long in msg.obj, which
                            // MyHandler unboxes before calling updateCoinView.
                            Message msg = handler.obtainMessage();
                            msg.obj = countSeconds;
                            msg.what = MSG_COIN;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            };

            coinCountDownThread.start();
        }
    }

    @Override
    public void renderCoinStatus(CollectCoinBean collectCoinBean) {
        if (collectCoinBean != null) {
            updateCoinView(collectCoinBean.nextSeconds);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (getView() != null) {
            // The reload runs one second after the pull, and finishRefresh closes the header
            // first. A refresh started after the view is gone does nothing.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.finishRefresh();
                    loadData();

                    refreshTeacherAnalyse();

                    // Repeats init's A/B split. B requests both banner types from GlobalRequest,
                    // and the results come back through the DataCenter callbacks registered for
                    // Home_Guide and Home_Audio.
                    if (ABTest.isHomeA(getContext())) {
                        homePresenter.getAnalyzeNum();
                    } else {
                        GlobalRequest.queryAdBanners(BannerType.Home_Guide);
                        GlobalRequest.queryAdBanners(BannerType.Home_Audio);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Issues all top-section requests. A stock pool preloaded in UserHelper is used once and then
     * cleared, so later refreshes always fetch a fresh pool.
     */
    private void loadData() {
        if (null != homePresenter) {
            homePresenter.getStockSchoolList(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            if (UserHelper.getInstance(activity).isLogin()) {
                homePresenter.queryCoinStatus(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            }
            if (UserHelper.getInstance(getActivity()).getPreLoadStockPool() != null) {
                renderStockPool(UserHelper.getInstance(getActivity()).getPreLoadStockPool());
                UserHelper.getInstance(getActivity()).setPreLoadStockPool(null);
            } else {
                homePresenter.loadHomeStockPool();
            }
            homePresenter.queryAppConfig(UserHelper.getInstance(activity).getUserInfo().getPhone());
            homePresenter.getLackHomework(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
            // The audio banner callback lives in the stub, so it is only re-registered after
            // loadMore has inflated it.
            if (isHomeVsInited) {
                loadBottomData();
            }
        }
    }

    @OnClick({R.id.iv_avatar, R.id.fl_custom, R.id.fl_warning, R.id.fl_alike, R.id.fl_cloud,
            R.id.iv_homework_close, R.id.btn_homework, R.id.iv_home_view, R.id.tv_hotGold, R.id.tv_mainForce,
            R.id.rl_message_center, R.id.ll_home_search, R.id.iv_getCoin})
    public void onBusinessClicked(View view) {
        // Several actions pass through a VerifyInterceptor with the bind-phone and login
        // validators, and the action runs as the interceptor's final step rather than directly.
        switch (view.getId()) {
            case R.id.iv_avatar:// 我的界面
                SensorsAnalyticsData.track(getActivity(), "home_my");
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openDrawerLayout();
                }
                break;
            case R.id.fl_custom:// 签到、成长值
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_punch");
                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            startActivity(new Intent(activity, SignInActivity.class));
                        });

                break;
            case R.id.fl_warning:// 金币商城
                SensorsAnalyticsData.track(getActivity(), "home_mall");
                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            // The coin store URL arrives asynchronously through renderCoinStore,
                            // which opens it.
                            homePresenter.getCoinStore(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
                        });

                break;
            case R.id.fl_alike:// 听书
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_mfts");
                DxApplication.sensorsPutData(getActivity(), "Register", "from", "首页_免费听书");
                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_2", "");
                break;
            case R.id.fl_cloud:// 股民学堂
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_gmxt");
                DxApplication.sensorsPutData(getActivity(), "Register", "from", "首页_股民学堂");
                NavigateUtil.jumpToFunction(activity, "CTXS_HOME", "首页_股民学堂");
                break;
            case R.id.iv_homework_close:// 关闭提示作业
                if (homeworkTipIv.getTag() != null) {
                    if ("0".equals(homeworkTipIv.getTag())) {
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_clear_typeA");
                    } else if ("1".equals(homeworkTipIv.getTag())) {
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_clear_typeB");
                    }
                }

                homeworkLayout.setVisibility(View.GONE);
                // Saves the close time so checkHomeworkCloseDateIsToday keeps the bar hidden for
                // the rest of the calendar day.
                SharedPreferenceUtil.saveLong(activity, "key_homeworkCloseDate", System.currentTimeMillis());
                break;
            case R.id.btn_homework:// 去做作业
                if (homeworkTipIv.getTag() != null) {
                    if ("0".equals(homeworkTipIv.getTag())) {
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_go_typeA");
                    } else if ("1".equals(homeworkTipIv.getTag())) {
                        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_top_go_typeB");
                    }
                }
                NavigateUtil.jumpToFunction(activity, "CTXS_WORK", "首页_去做作业");
                break;
            case R.id.iv_home_view:
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_hzkd_all");
                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_1", "pages/login/login");
                break;
            case R.id.tv_hotGold:// 热股淘金
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_midlle_lhxg_rgtj");
                DxApplication.sensorsPutData(activity, "Register", "from", "首页_热股淘金");
                startActivity(new Intent(activity, HotStockGoldActivity.class));
                break;
            case R.id.tv_mainForce: // 主力增持
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_midlle_lhxg_zlzc");
                DxApplication.sensorsPutData(activity, "Register", "from", "首页_主力增持");
                startActivity(new Intent(activity, MainForceHoldActivity.class));
                break;
            case R.id.rl_message_center://消息中心

                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_notice");
                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            startActivity(new Intent(activity, MessageActivity.class));
                        });
                break;
            case R.id.ll_home_search://搜索
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_search");
                Intent intent = new Intent();
                // SearchActivity opens on the Multiple tab, passed as the tab_index extra.
                intent.putExtra("tab_index", SearchTypeEnum.Multiple.getIndex());
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_getCoin://领取金币
                SensorsAnalyticsData.track(getActivity(), "home_coin");

                VerifyInterceptor.create()
                        .addValidator(BindPhoneValidator.create(activity))
                        .addValidator(LoginValidator.create(activity))
                        .start(() -> {
                            // A running countdown short-circuits with a toast; only a local value
                            // of zero or less reaches the server.
                            if (coinNextSeconds <= 0) {
                                ApiFactory.getMissionApi()
                                        .collectCoin(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Result<CollectCoinBean>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(final Result<CollectCoinBean> collectCoinBeanResult) {
                                                if (collectCoinBeanResult != null && getView() != null) {
                                                    // Code "0" means success. A one-shot click animation
                                                    // replaces the looping coin and, 1560 ms later, the
                                                    // server's next countdown takes over through
                                                    // updateCoinView.
                                                    if ("0".equals(collectCoinBeanResult.code)) {
                                                        if (animationDrawable != null && animationDrawable.isRunning()) {
                                                            animationDrawable.stop();
                                                            animationDrawable = null;
                                                        }
                                                        coinIv.setImageResource(R.drawable.anim_coin_clicked);

                                                        animationDrawable = (AnimationDrawable) coinIv.getDrawable();
                                                        if (animationDrawable != null) {
                                                            animationDrawable.setOneShot(true);
                                                            animationDrawable.start();
                                                        }

                                                        getView().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The delayed update is skipped once the view is
                                                                // gone, so no views are touched after the fragment
                                                                // is destroyed.
                                                                if (getView() != null) {
                                                                    updateCoinView((collectCoinBeanResult.data).nextSeconds);
                                                                }
                                                            }
                                                        }, 1560);
                                                    } else {
                                                        // On a non-success code with a positive nextSeconds,
                                                        // the local countdown is resynced to the server
                                                        // value before the toast.
                                                        if (collectCoinBeanResult.data != null && collectCoinBeanResult.data.nextSeconds > 0) {
                                                            updateCoinView(collectCoinBeanResult.data.nextSeconds);
                                                            ToastUtil.getInstance().showToast("还未到领取时间哦~");
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                ToastUtil.getInstance().showToast("还未到领取时间哦~", Toast.LENGTH_SHORT);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the lower sections 500 ms after the view is created. The parent check makes the
     * work run once, because a ViewStub leaves its parent when inflated.
     */
    protected void loadMore() {
        if (getView() != null) {
            getView().postDelayed(() -> {
                if (homeVs != null) {
                    if (homeVs.getParent() != null) {
                        homeVs.inflate();
                        // initViewStub must run right after inflate, and before the flag is set
                        // and data rendered, because every renderer for the lower sections reads
                        // the fields it fills.
                        initViewStub();
                        isHomeVsInited = true;

                        teacherAnalyseFragment = new TeacherAnalyseFragment();
                        // The teacher analysis fragment is placed into rl_fragment_content from
                        // the inflated stub; refreshTeacherAnalyse can reach it only after this.
                        pushFragment(teacherAnalyseFragment, R.id.rl_fragment_content, false);

                        loadBottomData();
                        // An item that arrived before inflation is rendered now; otherwise it is
                        // requested, and renderStockSchoolList draws it because isHomeVsInited is
                        // already true.
                        if (stockSchoolItem != null) {
                            DxApplication.stockSchoolItem = stockSchoolItem;
                            initStockSchoolView();
                        } else {
                            homePresenter.getStockSchoolList(UserHelper.getInstance(activity).getUserInfo().getCtxsUserName());
                        }
                    }
                }
            }, 500);
        }
    }

    private void loadBottomData() {
        initAudioBannerCallBack();
    }

    /**
     * Looks up every lower-section view from the inflated stub. It must run only after
     * homeVs.inflate, or these lookups return null.
     */
    private void initViewStub() {
        homeLiveLayout = (LinearLayout) getView().findViewById(R.id.ll_liveState);
        homeLiveIv = (ImageView) getView().findViewById(R.id.iv_liveState);
        homeLiveTv = (TextView) getView().findViewById(R.id.tv_liveState);
        bookOneAmountTv = (TextView) getView().findViewById(R.id.tv_bookAmount_one);
        bookTwoAmountTv = (TextView) getView().findViewById(R.id.tv_bookAmount_two);
        bookThreeAmountTv = (TextView) getView().findViewById(R.id.tv_bookAmount_three);
        bookOneTitleTv = (TextView) getView().findViewById(R.id.tv_bookTitle_one);
        bookTwoTitleTv = (TextView) getView().findViewById(R.id.tv_bookTitle_two);
        bookThreeTitleTv = (TextView) getView().findViewById(R.id.tv_bookTitle_three);
        bookOneIv = (ImageView) getView().findViewById(R.id.iv_book_one);
        bookTwoIv = (ImageView) getView().findViewById(R.id.iv_book_two);
        bookThreeIv = (ImageView) getView().findViewById(R.id.iv_book_three);
        ll_bookOne = (LinearLayout) getView().findViewById(R.id.ll_bookOne);
        ll_bookTwo = (LinearLayout) getView().findViewById(R.id.ll_bookTwo);
        ll_bookThree = (LinearLayout) getView().findViewById(R.id.ll_bookThree);
        ll_bookMore = (LinearLayout) getView().findViewById(R.id.ll_bookMore);

        liveVf = (ViewFlipper) getView().findViewById(R.id.vf_live);

        tv_schoolState_one = (TextView) getView().findViewById(R.id.tv_schoolState_one);
        tv_schoolState_two = (TextView) getView().findViewById(R.id.tv_schoolState_two);
        ll_schoolState_one = (LinearLayout) getView().findViewById(R.id.ll_schoolState_one);
        ll_schoolState_two = (LinearLayout) getView().findViewById(R.id.ll_schoolState_two);
        ll_stockSchool_more = (LinearLayout) getView().findViewById(R.id.ll_stockSchool_more);
        tv_schoolStock = (TextView) getView().findViewById(R.id.tv_schoolStock);
        tv_campName = (TextView) getView().findViewById(R.id.tv_camp_name);
        tv_schoolAmount = (TextView) getView().findViewById(R.id.tv_schoolAmount);
        stockSchoolLayout = (ViewGroup) getView().findViewById(R.id.ll_home_stockSchool);
        iv_stockSchool = (ImageView) getView().findViewById(R.id.iv_stockSchool);
        rv_liveMsgs = (RecyclerView) getView().findViewById(R.id.rv_liveMsgs);
        iv_liveLayout = (ImageView) getView().findViewById(R.id.iv_liveLayout);

        ll_home_book = (LinearLayout) getView().findViewById(R.id.ll_home_book);
        audioBannerView = (AdBannerView) getView().findViewById(R.id.audio_banner_view);
        // The ratio is set before any banner data arrives, so the audio banner has a fixed height
        // from the start.
        audioBannerView.setRatio(0.30994153f);

        audioBannerView.setFromTag("Listen_bannerdj");

        getView().findViewById(R.id.ll_liveMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_mszb_all");
                // More posts a navigation event asking MainActivity to switch to its LIVE page
                // rather than starting an activity.
                BusProvider.getInstance().post(new MainEvent.NavigateEvent(MainActivity.NavigateType.LIVE));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ll_bookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_mfts_all");
                WechatHelper.getInstance().lunchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID_2", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Taps before any stock-school item has loaded do nothing.
        stockSchoolLayout.setOnClickListener(v -> {
            if (stockSchoolItem != null) {
                SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_gmxt");
                NavigateUtil.jumpToStockSchool(activity, stockSchoolItem);
            }
        });
    }

    @Subscribe
    public void onStockSchool(HomeEvent.HomeSchoolEvent homeSchoolEvent) {
        if (homeSchoolEvent != null && stockSchoolItem != null) {
            SensorsAnalyticsData.sensorsCommonClick(getActivity(), "home_bottom_gmxt");
            NavigateUtil.jumpToStockSchool(activity, stockSchoolItem);
        }
    }

    private String coinUrl;

    @Override
    public void renderCoinStore(String url) {
        coinUrl = url;
        if (!TextUtils.isEmpty(coinUrl)) {
            Intent intent = WebViewActivity.buildIntent(getActivity(), coinUrl, "", null);
            intent.putExtra("add_public_params", false);
            startActivity(intent);
        }
    }

    @Override
    public void showAnalyzeNum(Integer num) {
        borderTextView.setText(num.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket creation for fragment tracing; onStart below does the same.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.home.HomeFragment");
    }

    /**
     * Static with a weak reference, so queued ticks do not keep a destroyed fragment alive; a
     * collected fragment's messages are silently dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<HomeFragment> weakReference;

        public MyHandler(HomeFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            HomeFragment fragment = weakReference.get();
            if (fragment != null) {
                // Drops messages while the fragment is being removed or detached, or its activity
                // is finishing. isDestroyed is only consulted when SDK_INT is above 17.
                if (fragment.activity == null || fragment.isRemoving() || fragment.isDetached() || fragment.activity.isFinishing() || (Build.VERSION.SDK_INT > 17 && fragment.activity.isDestroyed())) {
                    return;
                }
                switch (msg.what) {
                    case MSG_COIN:
                        long seconds = (Long) msg.obj;
                        fragment.updateCoinView(seconds);
                        break;
                    case MSG_LIVEMSG:
                        try {
                            // With three or fewer messages there is nothing to scroll, so the tick
                            // is ignored, as it is once liveMsgFlag is set or before the list is
                            // set up.
                            if (fragment.liveMsgFlag
                                    || fragment.rv_liveMsgs == null
                                    || fragment.liveMessageAdapter == null
                                    || fragment.liveMessageList == null
                                    || fragment.liveMessageList.size() <= 3) {
                                break;
                            }
                            // The first step jumps to row 1 without animation; every later tick
                            // pre-increments the index and smooth-scrolls one row further.
                            if (fragment.liveFlipperIndex == 0) {
                                fragment.rv_liveMsgs.scrollToPosition(++fragment.liveFlipperIndex);
                            } else {
                                fragment.rv_liveMsgs.smoothScrollToPosition(++fragment.liveFlipperIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
