/*
 * Runs the app's main screen: four tab fragments behind a bottom bar, a side drawer holding the
 * account page, and a queue of startup dialogs. Tab changes from clicks, saved state, intent
 * extras, link paths and bus events all go through setTabSelected, so navigateViews and switcher
 * must be set up before any of them runs. Startup and login work adds dialogs to MainDialogManger,
 * each dialog's dismiss listener calls showNext with its own type, and fire is called once the
 * asynchronous checks return. The watchlist is kept in step with a cloud list: cloud rows
 * overwrite the local store, and after login the device's entries can be uploaded, which triggers
 * another refresh.
 */
package com.dx168.efsmobile.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;

import com.nortevio.data.AppMessage;
import com.nortevio.data.CloudCustomBean;
import com.nortevio.data.CommentCountResult;
import com.nortevio.data.CustomDeleteRequest;
import com.nortevio.data.CustomFlushBean;
import com.nortevio.data.CustomResult;
import com.nortevio.data.MissionStatus;
import com.nortevio.data.Result;
import com.nortevio.data.SignTaskEvent;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.hxchat.chat.ChatHelper;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.NetworkUtil;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.ytxaegis.chat.listener.AppMessageListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.checkUpdate.UpdateManager;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.HomeEvent;
import com.dx168.efsmobile.home.HomeFragment;
import com.dx168.efsmobile.information.fragment.InfoFragment;
import com.dx168.efsmobile.information.fragment.InfoMainFragment;
import com.dx168.efsmobile.live.LiveFragment;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.me.MeFragment;
import com.dx168.efsmobile.me.MyQuestionsActivity;
import com.dx168.efsmobile.notification.GetuiCallback;
import com.dx168.efsmobile.notification.RedDotHelper;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament;
import com.dx168.efsmobile.quote.fragment.QuoteNavigatorFrament;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.DeviceTokenManager;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.utils.Variant;
import com.dx168.efsmobile.utils.validator.CsrValidator;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.widgets.AdvertisementDialog;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.dx168.efsmobile.widgets.FirstLoginDialog;
import com.dx168.efsmobile.widgets.FragmentSwitcher;
import com.dx168.efsmobile.widgets.dialog.OpenSystemNotifyDialog;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.igexin.sdk.PushManager;
import com.prisalio.gbs.quote.QuoteProxy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.obnoria.push.GtPush;
import com.obnoria.signin.TaskEnum;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MainActivity extends BaseActivity {

    /**
     * Intent extra key whose value is a serialized NavigateType; initNavigateIntent reads it and
     * then removes it from the intent.
     */
    public static final String INTNET_NAVIGATE_TYPE = "navigateType";
    /**
     * Bundle key under which onSaveInstanceState stores selectedIndex and onCreate reads it back.
     */
    private static final String ARG_SELECTED_INDEX = "selectedIndex";
    private static final String TAG = "MainActivity";
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.ll_bottom)
    ViewGroup bottomLayout;
    @BindView(R.id.rl_fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.fl_me_container)
    FrameLayout flMeContainer;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.iv_custom_guide)
    ImageView ivCustomGuide;
    @BindView(R.id.ll_tab_container)
    LinearLayout tabContainer;
    @BindView(R.id.tab_line)
    View tabLine;


    /**
     * Index of the current tab, matching NavigateType.index. It starts at 1, the NEWS tab, and
     * afterwards only setTabSelected or the restore in onCreate changes it.
     */
    private int selectedIndex = 1;
    /**
     * Tab views keyed by type, filled by injectNavigateViewMap; setTabSelected walks it to mark
     * the selected tab.
     */
    private Map<NavigateType, View> navigateViews = new HashMap<NavigateType, View>();
    private FragmentSwitcher switcher;
    /**
     * True when the latest onNewIntent carried a push payload; onRestart uses it to skip the full
     * restart, then clears it.
     */
    private boolean isNewIntentPush;
    /**
     * True when the intent that created the activity carried a push payload; onRestart clears it
     * after restarting from the splash screen.
     */
    private boolean isPush;
    private CustomQuoteNavigatorFrament customQuoteNavigatorFrament;
    private HomeFragment mHomeFragment;
    private QuoteNavigatorFrament mQuoteCustomFragment;
    private InfoFragment mInfoFragment;
    private InfoMainFragment mInfoMainFragment;
    private Subscription registerBannerSub;
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    private LiveFragment mLiveFragment;
    private FirstLoginDialog firstLoginDialog;
    /**
     * Phone of the user for whom the register dialog was already requested by this activity, so
     * repeated login events for the same phone do not queue it again.
     */
    private String hasShowRegisterUserPhone = "";
    /**
     * Queue entry for the register dialog, kept so a logout can take it out of MainDialogManger
     * before it is shown.
     */
    private MainDialogManger.DialogInfo firstLoginDialogInfo;
    /**
     * Latest advertisement dialog; each launch event replaces it, and showAdvertiseDialog shows
     * whichever one it holds at that moment.
     */
    AdvertisementDialog advertiseDialog;
    OpenSystemNotifyDialog openSystemDialog;
    private AlertDialog alertDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "---------------------onSaveInstance");
        // Read back in onCreate so a recreated activity reopens the same tab.
        outState.putInt(ARG_SELECTED_INDEX, selectedIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An explicit tab extra is applied first. handleScheme still runs afterwards and ends in
        // setTabSelected, so a link path in the same intent can change the tab again.
        if (hasIntentNavigate(intent)) {
            initNavigateIntent(intent);
        }
        // Records whether this intent was a push, so the next onRestart does not restart the app
        // from the splash screen.
        isNewIntentPush = handlePush(intent);
        handleScheme(intent);
        Log.d(TAG, "---------------------onNewIntent");
    }

    /**
     * Maps a link path to a tab: /live selects HOME, /custom CUSTOM and /quote QUOTE, while
     * /webtype opens the data query parameter in the web screen and leaves the tab as it is. For
     * any non-null intent it ends in setTabSelected with the current selectedIndex, so an intent
     * without data still re-applies the tab, for example the one restored from saved state in
     * onCreate.
     */
    private void handleScheme(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getPath())) {
                    // Read before the switch, but only the /webtype case uses it.
                    String data = uri.getQueryParameter("data");
                    switch (uri.getPath()) {
                        case "/live":
                            selectedIndex = NavigateType.HOME.index;
                            break;
                        case "/custom":
                            selectedIndex = NavigateType.CUSTOM.index;
                            break;
                        case "/quote":
                            selectedIndex = NavigateType.QUOTE.index;
                            break;
                        case "/webtype":
                            // The web screen hands its page the user's token and the app's bridge,
                            // so only the app's own pages open from a link.
                            if (!TextUtils.isEmpty(data) && isOwnPage(data)) {
                                startActivity(WebViewActivity.buildIntent(MainActivity.this, data));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            setTabSelected(selectedIndex);
        }
    }

    /**
     * Whether a link is an http or https page on a host of the app's own pages.
     */
    private static boolean isOwnPage(String url) {
        // The link is trimmed before parsing so leading spaces do not hide the scheme. Any scheme
        // other than http or https, including none, returns false.
        Uri uri = Uri.parse(url.trim());
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        for (PageDomainType type : PageDomainType.values()) {
            String page = PageDomain.get(type);
            if (page != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(page.trim()).getHost())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        // Analytics resume hooks; sensorsClearData runs on every return to this screen, not only
        // on the first start.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        MobclickAgent.onResume(this);
        DxApplication.sensorsClearData();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.dx168.efsmobile.application.MainActivity");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);

        // Layout and view binding come first, because everything below uses the bound views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        InitializeHelper.getInstance().init(this);
        // The tab index is restored before initFragmentSwitcher and handleScheme, so a recreated
        // activity reopens the same tab. A bundle without the key keeps the default of 1.
        if (bundle != null) {
            if (bundle.containsKey(ARG_SELECTED_INDEX)) {
                selectedIndex = bundle.getInt(ARG_SELECTED_INDEX, 1);
            }
        }

        if (UserHelper.getInstance(this).isLogin()) {
            GlobalRequest.queryUserAnswerResult(MainActivity.this);
        }

        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        BusProvider.getInstance().register(this);
        setStatusBarColor(Color.TRANSPARENT, true);

        // The tab view map and the fragment switcher must both exist before any setTabSelected
        // call, which is why the intent routing below comes after initFragmentSwitcher.
        injectNavigateViewMap();
        initPush();

        // In this variant the bottom bar is hidden, and setTabSelected turns every selection into
        // the NEWS tab.
        if (Variant.needHideBottomTab()) {
            bottomLayout.setVisibility(View.GONE);
        }

        new UpdateManager(this);

        initFragmentSwitcher(bundle);
        initDrawerLayout();
        //如果是intent跳转的fragment需要替换默认的fragment
        if (!hasIntentNavigate(getIntent())) {
            // Without a tab extra, the link path, if there is one, decides the tab. With an extra,
            // only the extra is applied here and the link path is not read.
            handleScheme(getIntent());
        } else {
            initNavigateIntent(getIntent());
        }
        CsrValidator.create(this).queryCsrConfig(null);
        ChatHelper.INSTANCE.register(appMessageListener);

        //获取行情配置列表
        Util.getQuoteConfigList(this);
        //查询提问回复
        queryMessages();
        if (UserHelper.getInstance(this).isLogin()) {
            //查询老艺术账号信息
            GlobalRequest.queryCTXSUserInfo(MainActivity.this);
        }

        // The connectivity receiver registered here is unregistered in onDestroy.
        initNetWorkReceiver();
        initDragView();
        // Every path through this check calls fire on the dialog queue, either at once or when the
        // comment count request returns or fails.
        secondCheckNotificationPermission();

        //新手引导
        if (!Util.getCustomTabClicked(this)) {
            // The guide can only be placed after layout, because tab widths are zero until then.
            // The listener keeps running until the CUSTOM tab has a width, then removes itself.
            ivCustomGuide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View customTab = navigateViews.get(NavigateType.CUSTOM);
                    if (customTab != null && customTab.getWidth() > 0) {
                        // Measured without constraints to get the image's own width. Example: tab
                        // left 300, tab width 200 and guide width 120 give a left margin of 300 +
                        // (200 - 120) / 2 = 340, which centres the guide over the tab. A bottom
                        // margin equal to the tab bar height lifts it above the bar.
                        ivCustomGuide.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivCustomGuide.getLayoutParams();
                        lp.width = ivCustomGuide.getMeasuredWidth();
                        lp.leftMargin = customTab.getLeft() + (customTab.getWidth() - ivCustomGuide.getMeasuredWidth()) / 2;
                        lp.bottomMargin = tabContainer.getHeight();
                        ivCustomGuide.setLayoutParams(lp);

                        ivCustomGuide.setVisibility(View.VISIBLE);
                        //移除gloableLayoutListener
                        ivCustomGuide.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            ivCustomGuide.setVisibility(View.GONE);
        }

        // Only in the A group of the home test. The check-quote dialog is queued while the
        // first-start flag is set, and showCheckQuoteDialog clears that flag when it shows, so it
        // is queued on one start only.
        if (ABTest.isHomeA(this)) {
            SensorsAnalyticsData.track(this, "Astart_push_alert");
            //首次打开app进入首页后，展示推送弹窗
            if (SharedPreferenceUtil.getBoolean(this, "key_is_app_first_start", true)) {
                MainDialogManger.getInstance().putDialog(new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_QUOTE_CHECK, this::showCheckQuoteDialog));
            }
        }

        showNewUserDialog();
        // The launching intent's push payload is forwarded now and remembered for onRestart.
        isPush = handlePush(getIntent());
        // false: this refresh ends by calling fire on the dialog queue instead of running the
        // local-versus-cloud comparison.
        getCloudCustom(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        Log.d(TAG, "---------------------onRestart");
        //此处判断是否是通知跳转到app，如果是则关闭所有页面并重新从splash启动
        if (isPush && !isNewIntentPush) {
            for (Activity activity : LifecycleCallBacks.getActivityStack()) {
                activity.finish();
            }
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            isPush = false;
        }
        // A push delivered through onNewIntent suppresses only one restart; the flag is reset for
        // the next onRestart.
        if (isNewIntentPush) {
            isNewIntentPush = false;
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void initPush() {
        // Registers the push callback, then passes the push client id to
        // DeviceTokenManager.saveDeviceToken.
        GtPush.getInstance().registGtCallback(GetuiCallback.getInstance());
        DeviceTokenManager.saveDeviceToken(this, PushManager.getInstance().getClientid(this));
    }

    /**
     * Queues the register dialog for a new user, at most once per phone within this activity. The
     * banner image is fetched first. The entry is queued when the image loads or fails, when
     * reading the result throws, or when the request fails. When the first ad's photo URL is
     * empty, nothing is queued.
     */
    private void showNewUserDialog() {
        //如果是新用户则请求注册弹窗数据
        String phone = UserHelper.getInstance().getUserInfo().getPhone();
        boolean hasShowRegisterDialog = false;
        // An empty phone never matches, so a user without a phone passes this guard every time.
        if (!TextUtils.isEmpty(phone) && phone.equals(hasShowRegisterUserPhone)) {
            hasShowRegisterDialog = true;
        }
        if (UserHelper.getInstance().getUserInfo().isHzgpNewUser() && !hasShowRegisterDialog) {
            hasShowRegisterUserPhone = phone;
            firstLoginDialogInfo = new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_REGISTER, this::showRegisterDialog);
            // The request runs on an io thread and is delivered on the main thread. The
            // subscription is kept so onDestroy can cancel it.
            registerBannerSub = ApiFactory.getAdBannerApi().queryBanners(Server.VARIANT.serverId, BannerType.Register.getKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        try {
                            if (!TextUtils.isEmpty(result.data.ad.get(0).photoUrl)) {
                                // The image request uses the application context rather than this
                                // activity.
                                GlideApp.with(DxApplication.getApplication())
                                        .asBitmap()
                                        .load(result.data.ad.get(0).photoUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {
                                            }

                                            // The bitmap itself is not used here. Only after it
                                            // has loaded, with DiskCacheStrategy.ALL, are the
                                            // banners stored and the dialog queued.
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                //数据处理
                                                DataCenter.getInstance().saveAdBanners(BannerType.Register, result.data.ad);
                                                //添加到登录弹窗管理
                                                MainDialogManger.getInstance().putDialog(firstLoginDialogInfo);
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                //图片请求失败也添加到登录弹窗管理
                                                MainDialogManger.getInstance().putDialog(firstLoginDialogInfo);
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            // Reached when data, the ad list or its first item is missing. The
                            // dialog is still queued, without stored banners.
                            e.printStackTrace();
                            MainDialogManger.getInstance().putDialog(firstLoginDialogInfo);
                        }
                    }, t -> {
                        MainDialogManger.getInstance().putDialog(firstLoginDialogInfo);
                    });
        }
    }


    /**
     * Creates the register dialog once and reuses it afterwards. Back cannot cancel it, and
     * dismissing it moves the queue past DIALOG_REGISTER.
     */
    private void showRegisterDialog() {
        if (firstLoginDialog == null) {
            firstLoginDialog = new FirstLoginDialog(MainActivity.this, R.style.AppDialogTheme, 2);
            firstLoginDialog.setCancelable(false);
            firstLoginDialog.setOnDismissListener((dialog) -> {
                MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_REGISTER);
            });
        }
        firstLoginDialog.show();
    }

    /**
     * Clears the first-start flag as soon as it shows, so onCreate does not queue it again. Both
     * buttons dismiss the dialog, which moves the queue past DIALOG_QUOTE_CHECK; the confirm
     * button also opens the search page built by WebViewActivity.
     */
    private void showCheckQuoteDialog() {
        SharedPreferenceUtil.saveBoolean(this, "key_is_app_first_start", false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_quote, null);
        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.login_dialog).setView(view).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener((dia) -> {
            MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_QUOTE_CHECK);
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsAnalyticsData.track(MainActivity.this, "Astart_pushalert_ok");
                String url = WebViewActivity.buildAiSearchUrl();
                Intent intent = WebViewActivity.buildIntent(MainActivity.this, url);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        //关闭弹框
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsAnalyticsData.track(MainActivity.this, "Astart_pushalert_close");
                dialog.dismiss();
            }
        });

    }


    /**
     * Parses the payload in the pushMsg extra and sends it as an explicit broadcast to the
     * notification receiver, named by class in this package. Returns true only when parsing and
     * sending both finish. A null intent, a missing or empty extra, or an exception returns false.
     */
    private boolean handlePush(Intent pushIntent) {
        if (pushIntent != null) {
            String pushMsg = pushIntent.getStringExtra("pushMsg");
            if (!TextUtils.isEmpty(pushMsg)) {
                try {
                    NotificationMessage notificationMessage = NotificationMessage.fromGetuiMessage(pushMsg);
                    Intent intent = new Intent();
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even
                    // while the package is in the stopped state.
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.setClassName(this, "com.dx168.efsmobile.notification.NotificationReceiver");
                    intent.putExtra(NotificationMessage.class.getSimpleName(), notificationMessage);
                    sendBroadcast(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Listens for connectivity changes for the whole life of the activity; NetworkChangeReceiver
     * copies the network type into the quote heartbeat.
     */
    private void initNetWorkReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Looks up each tab view by its resource id and wires its click to analytics and then
     * setTabSelected. Every NavigateType's resID must exist in activity_main, because the
     * looked-up view is used directly.
     */
    private void injectNavigateViewMap() {
        navigateViews.clear();
        for (final NavigateType navigateType : NavigateType.values()) {
            View view = findViewById(navigateType.resID);
            navigateViews.put(navigateType, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (navigateType) {
                        case HOME:
                            SensorsAnalyticsData.sensorsCommonClick(MainActivity.this, "home_Tab");
                            break;
                        case CUSTOM:
                            SensorsAnalyticsData.sensorsCommonClick(MainActivity.this, "Zx_Tab");
                            // The click is stored permanently, so the guide bubble is hidden now
                            // and is not set up again in later onCreate calls.
                            Util.saveCustomTabClicked(MainActivity.this, true);
                            ivCustomGuide.setVisibility(View.GONE);
                            break;
                        case QUOTE:
                            SensorsAnalyticsData.track(MainActivity.this, "mket_tab");
                            SensorsAnalyticsData.sensorsCommonClick(MainActivity.this, "quotes_tab");
                            break;
                        case NEWS:
                            SensorsAnalyticsData.sensorsCommonClick(MainActivity.this, "news_Tab");
                            break;
                        case LIVE:
                            break;
                        default:
                            break;
                    }
                    // Every tab click ends here, after the analytics call for its type.
                    setTabSelected(navigateType.index);
                }
            });
        }
    }

    /**
     * On login: registers the chat listener again, reloads the CsrValidator config after 2
     * seconds, queries messages and account info, queues the new-user dialog, and refreshes the
     * cloud watchlist with the comparison step. On logout: closes the drawer and drops the
     * register dialog.
     */
    @Subscribe
    public void onLoginChangeEvent(MeEvent.LoginEvent event) {
        if (event.isLogin) {
            ToastUtil.getInstance().showToast("登录成功");
            ChatHelper.INSTANCE.register(appMessageListener);
            // Posted to the main handler after 2000 ms rather than run at once.
            getMainHandler().postDelayed(() -> {
                CsrValidator.create(MainActivity.this).queryCsrConfig(null);
            }, 2000);

            //登录成功查询提问回复
            queryMessages();
            if (UserHelper.getInstance(this).isLogin()) {
                //查询老艺术账号信息
                GlobalRequest.queryCTXSUserInfo(MainActivity.this);
            }
            showNewUserDialog();
            // true: once the cloud list is stored, compareCustom checks whether this device holds
            // entries that the account lacks.
            getCloudCustom(true);
        } else {
            if (drawerlayout != null) {
                drawerlayout.closeDrawers();
            }
            // A showing dialog is dismissed, which moves the queue on through its listener; a
            // dialog not yet shown is taken out of the queue.
            if(firstLoginDialog != null && firstLoginDialog.isShowing()){
                firstLoginDialog.dismiss();
            }else if (firstLoginDialogInfo != null) {
                MainDialogManger.getInstance().removeDialog(firstLoginDialogInfo);
            }
        }
    }


    /**
     * True for any non-null intent that carries the navigate-type extra, whatever its value.
     */
    private boolean hasIntentNavigate(Intent intent) {
        return intent != null && intent.hasExtra(INTNET_NAVIGATE_TYPE);
    }

    private void initNavigateIntent(Intent intent) {
        NavigateType type = (NavigateType) intent.getSerializableExtra(INTNET_NAVIGATE_TYPE);
        // The extra is removed after reading, so a later hasIntentNavigate check on this same
        // Intent object returns false.
        intent.removeExtra(INTNET_NAVIGATE_TYPE);
        setTabSelected(type.index);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate: the bus, the chat listener, the banner
        // request and the connectivity receiver.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        ChatHelper.INSTANCE.unRegister(appMessageListener);
        if (registerBannerSub != null) {
            registerBannerSub.unsubscribe();
        }
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Creates one instance of each tab fragment and adds them in NavigateType declaration order.
     * LIVE adds nothing, so the order of adding is HOME, NEWS, QUOTE, CUSTOM, which matches the
     * indices 0 to 3 passed to switchToFragment and getFragment. The NEWS slot holds
     * InfoMainFragment in the hidden-bottom-tab variant and InfoFragment otherwise.
     * savedInstanceState is not read here.
     */
    private void initFragmentSwitcher(Bundle savedInstanceState) {
        switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.rl_fragment_content);
        mHomeFragment = new HomeFragment();
        mQuoteCustomFragment = new QuoteNavigatorFrament();
        mInfoFragment = new InfoFragment();
        mInfoMainFragment = new InfoMainFragment();
        customQuoteNavigatorFrament = new CustomQuoteNavigatorFrament();
        for (NavigateType navigateType : NavigateType.values()) {
            switch (navigateType) {
                case HOME:
                    switcher.addFragment(mHomeFragment, "HomeFragment");
                    break;
                case CUSTOM:
                    switcher.addFragment(customQuoteNavigatorFrament, "CustomQuoteNavigatorFrament");
                    break;
                case QUOTE:
                    switcher.addFragment(mQuoteCustomFragment, "QuoteNavigatorFrament");
                    break;
                case NEWS:
                    if (Variant.needHideBottomTab()) {
                        switcher.addFragment(mInfoMainFragment, "NewsFragment");
                    } else {
                        switcher.addFragment(mInfoFragment, "NewsFragment");
                    }
                    break;
                case LIVE:
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Lets normal dispatch run first. If nothing consumed the event, a back key press goes to
     * handleBack and the method still returns false, and any other unconsumed key is dispatched to
     * super a second time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsume = false;
        if (!super.dispatchKeyEvent(event)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBack();
            } else {
                isConsume = super.dispatchKeyEvent(event);
            }
        } else {
            isConsume = true;
        }
        return isConsume;
    }

    /**
     * With an empty back stack, the visible fragment is the selected tab's, looked up in the
     * switcher by selectedIndex; otherwise the base class resolves the pushed fragment.
     */
    @Override
    protected BaseFragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return (BaseFragment) switcher.getFragment(selectedIndex);
        }else {
            return super.getCurrentFragment() ;
        }
    }

    private void onAppBeInBackground() {
        isInBackground = true;
    }

    /**
     * Back first closes an open drawer. With no pushed fragments it sends the whole task to the
     * background instead of finishing, so the activity and its tabs stay alive. Otherwise it pops
     * the top fragment.
     */
    @Override
    protected void handleBack() {
        if (drawerlayout != null && drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            drawerlayout.closeDrawers();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            int entryCount = fm.getBackStackEntryCount();
            if (entryCount == 0) {
                onAppBeInBackground();
                moveTaskToBack(true);
            } else {
                popFragment();
            }
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Each time the screen starts, asks through the bus for published activities to be loaded.
        BusProvider.getInstance().post(new DxService.OperationTypeEvent(DxService.OperationType.LOAD_PUBLISHED_ACTIVITIES.getId()));
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onFragmentEmpty() {

    }

    /**
     * Central tab switch used by clicks, links, intent extras and bus events. In the
     * hidden-bottom-tab variant any index becomes NEWS. HOME loads the guide and audio banners and
     * sets the status bar with the true flag; every other tab uses false, and NEWS also loads the
     * info-list banners. The method then stores selectedIndex, marks the tab views, shows the
     * fragment and shows the float view only on CUSTOM.
     */
    public void setTabSelected(int index) {
        if (Variant.needHideBottomTab() && index != NavigateType.NEWS.index) {
            index = NavigateType.NEWS.index;
        }

        if (index == NavigateType.HOME.index) {
            //我的首页拉取引导图和动图
            GlobalRequest.queryAdBanners(BannerType.Home_Guide);
            GlobalRequest.queryAdBanners(BannerType.Home_Audio);
            setStatusBarColor(Color.TRANSPARENT,true);
        } else {
            setStatusBarColor(Color.TRANSPARENT, false);
            if (index == NavigateType.NEWS.index) {
                GlobalRequest.queryAdBanners(BannerType.Info_List);
            }
        }

        selectedIndex = index;
        // LIVE has no fragment of its own and is marked selected together with HOME. Example:
        // index 0 selects the HOME and LIVE views and clears NEWS, QUOTE and CUSTOM.
        for (Map.Entry<NavigateType, View> viewType : navigateViews.entrySet()) {
            if (viewType.getKey().equals(NavigateType.LIVE)) {
                viewType.getValue().setSelected(NavigateType.HOME.index == index);
            } else {
                viewType.getValue().setSelected(viewType.getKey().index == index);
            }
        }
        switcher.switchToFragment(index);
        setIsShowFloat(index == NavigateType.CUSTOM.index);
    }

    /**
     * Bottom tabs: index is the switcher position and the value saved as selectedIndex, and resID
     * is the tab view in activity_main. HOME 0, NEWS 1, QUOTE 2 and CUSTOM 3 line up with the
     * order used in initFragmentSwitcher; LIVE's 7 has no fragment. Changing values or order here
     * must keep that match.
     */
    public enum NavigateType {
        LIVE(7, R.id.iv_live),
        HOME(0, R.id.tv_index), NEWS(1, R.id.tv_news), QUOTE(2, R.id.tv_quote), CUSTOM(3, R.id.tv_custom);
        public int index;
        public int resID;

        NavigateType(int index, int resID) {
            this.index = index;
            this.resID = resID;
        }
    }


    /**
     * Builds the advertisement dialog at once but only queues its show call under DIALOG_BANNER;
     * dismissing it moves the queue on. An event without homeMessage does nothing.
     */
    @Subscribe
    public void onLaunchActivity(LaunchActivityHandler.LaunchActivityMessageEvent event) {
        if (event.homeMessage != null) {
            Log.d(TAG, "onLaunchActivity: " + event.homeMessage);
            advertiseDialog = new AdvertisementDialog(this);
            advertiseDialog.setHomeMessage(event.homeMessage);

            advertiseDialog.setOnDismissListener((dialog) -> {
                        MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_BANNER);
                    }
            );

            MainDialogManger.getInstance().putDialog(new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_BANNER, this::showAdvertiseDialog));
        }
    }

    /**
     * Runs from the dialog queue. It sends an analytics event chosen by the message's seat, only
     * for the home and information seats, then shows the dialog.
     */
    void showAdvertiseDialog() {
        if (null != advertiseDialog) {
            if (advertiseDialog.getHomeMessage() != null) {
                if ("home_page_bullet".equalsIgnoreCase(advertiseDialog.getHomeMessage().seat)) {
                    SensorsAnalyticsData.track(this, "home_adalert");
                } else if ("information_page_bullet".equalsIgnoreCase(advertiseDialog.getHomeMessage().seat)) {
                    SensorsAnalyticsData.track(this, "zx_adalert");
                }
            }
            advertiseDialog.show();
        }
    }


    /**
     * Closes an open drawer first so the chosen tab is visible, then switches tabs.
     */
    @Subscribe
    public void onNavigateEvent(MainEvent.NavigateEvent event) {
        if (drawerlayout != null && drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            drawerlayout.closeDrawers();
        }
        setTabSelected(event.type.index);
    }

    /**
     * Only events flagged showDialog open the dialog. Status 1 picks the first message and opens
     * MyQuestionsActivity with initFlag 1; any other status picks the second message and initFlag
     * 0.
     */
    @Subscribe
    public void onGetAnswerResult(MeEvent.AnswerResultEvent event) {
        if (event != null && event.showDialog) {
            final BaseMessageDialog dialog = new BaseMessageDialog(this);
            if (event.status == 1) {
                dialog.setMessage("你的问题已提交给老师，当前提问人数过多，请耐心等待老师的回复");
            } else {
                dialog.setMessage("你的问题老师已回复，点击下方按钮赶紧查看吧~");
            }
            dialog.initConfirmButton("点此查看", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), MyQuestionsActivity.class);
                    if (event.status == 1) {
                        intent.putExtra("initFlag", 1);
                    } else {
                        intent.putExtra("initFlag", 0);
                    }
                    dialog.dismiss();
                    startActivity(intent);
                }
            });
            dialog.setCancelMessage("关闭");
            dialog.show();
        }
    }


    /**
     * Passes the chosen business type to the quote fragment as arguments only while the fragment
     * is not yet added. Once it is added its arguments stay unchanged, and the tab switch happens
     * either way.
     */
    @Subscribe
    public void onChooseBusinessEvent(HomeEvent.QuoteChooseEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_business_type", event.type);
        if (mQuoteCustomFragment != null && !mQuoteCustomFragment.isAdded()) {
            mQuoteCustomFragment.setArguments(bundle);
        }
        setTabSelected(NavigateType.QUOTE.index);
    }


    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each connectivity broadcast, writes the current network type value into the quote
            // heartbeat's static netType field.
            QuoteProxy.infoHeartBeat.netType = NetworkUtil.getNetworkType(context).value;
        }
    }


    /**
     * Uploads the device's watchlist entries to the account named by the current username; with no
     * username it does nothing.
     */
    private void handleLoginCustom() {
        if (!TextUtils.isEmpty(UserHelper.getInstance(this).getUserInfo().getUsername())) {
            String username = UserHelper.getInstance(MainActivity.this).getUserInfo().getUsername();
            addListCustomDatas(username);
        }
    }


    /**
     * 获取云自选列表
     */
    private synchronized void getCloudCustom(final boolean isFirstRefresh) {
        // Skips entirely without a username. On success, deleteAllCustom clears the local store
        // and each cloud row is saved back, and task_custom records whether the cloud list was
        // empty. Example: 3 rows give 3 saves, task_custom false and true returned; an empty list
        // gives task_custom true and true returned. An unsuccessful result leaves the database
        // untouched and returns false. The database work runs on an io thread; the outcome arrives
        // on the main thread.
        if (!TextUtils.isEmpty(UserHelper.getInstance(this).getUserInfo().getUsername())) {
            String username = UserHelper.getInstance(MainActivity.this).getUserInfo().getUsername();
            ApiFactory.getCustomShareApi().queryCustom(username, Server.HZCJ.serverId + "").subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).map(new Func1<CustomResult<List<CloudCustomBean>>, Boolean>() {
                @Override
                public Boolean call(CustomResult<List<CloudCustomBean>> listCustomResult) {
                    boolean isSuccess = false;
                    if (listCustomResult.isSucces()) {
                        DBManager.getInstance(MainActivity.this).deleteAllCustom();
                        if (listCustomResult.data != null && listCustomResult.data.size() > 0) {
                            isSuccess = true;
                            ArrayList<CloudCustomBean> cloudCustomBeans = (ArrayList<CloudCustomBean>) listCustomResult.data;
                            boolean isCloudCustomEmpty = false;
                            SharedPreferenceUtil.saveBoolean(MainActivity.this, "task_custom", isCloudCustomEmpty);
                            for (int i = 0; i < cloudCustomBeans.size(); i++) {
                                DBManager.getInstance(MainActivity.this).saveCustomeShare(0, cloudCustomBeans.get(i).getStockCode(), cloudCustomBeans.get(i).getStockName(),
                                        cloudCustomBeans.get(i).getMarketType(), cloudCustomBeans.get(i).getStockType(), 2);
                            }
                        } else {
                            isSuccess = true;
                            boolean isCloudCustomEmpty = true;
                            SharedPreferenceUtil.saveBoolean(MainActivity.this, "task_custom", isCloudCustomEmpty);
                        }
                    }
                    return isSuccess;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("refreshCustomDatas", ": " + e.toString());
                        }

                        @Override
                        public void onNext(Boolean b) {
                            // true tells the watchlist screens to reload. isFirstRefresh then
                            // picks the next step: true runs compareCustom, which itself calls
                            // fire, and false calls fire directly. A failed request only logs, so
                            // neither step runs.
                            if (b) {
                                BusProvider.getInstance().post(new Event.CustomCategoriesChangeEvent(1));
                            }
                            if (isFirstRefresh) {
                                compareCustom();
                            } else {
                                MainDialogManger.getInstance().fire();
                            }
                        }
                    });
        }
    }

    /**
     * app自选提交至云自选，s数据库中取
     *
     * @param username
     */
    private void addListCustomDatas(String username) {
        // Builds the upload list from queryCustomShares(false, true), mapping id to stock code,
        // quoteName to stock name and marketId to stock type.
        List<CustomFlushBean> cloudCustomBeans = new ArrayList<>();
        List<CustomeQuote> customeQuotes = DBManager.getInstance(MainActivity.this).queryCustomShares(false, true);
        for (CustomeQuote customeQuote : customeQuotes) {
            CustomFlushBean cloudCustomBean = new CustomFlushBean();
            cloudCustomBean.setUsername(username);
            cloudCustomBean.setMarketType(customeQuote.marketType);
            cloudCustomBean.setStockCode(customeQuote.id);
            cloudCustomBean.setStockName(customeQuote.quoteName);
            cloudCustomBean.setStockType(customeQuote.marketId);
            cloudCustomBeans.add(cloudCustomBean);
        }
//        queue反转
        Collections.reverse(cloudCustomBeans);
        // Sent as one JSON array. retry(2) resubscribes up to twice after an error, so there are
        // at most three attempts. Both success and final failure call getCloudCustom(false), so
        // the stored list is reloaded and the dialog queue fired either way.
        ApiFactory.getCustomShareApi().addListCustom(username, new Gson().toJson(cloudCustomBeans), Server.HZCJ.serverId + "")
                .retry(2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomResult>() {
                    @Override
                    public void call(CustomResult customResult) {
                        getCloudCustom(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getCloudCustom(false);
                    }
                });
    }

    /**
     * A transparent scrim keeps the content behind an open drawer from dimming. On open, the
     * account queries run only for a logged-in user, the side banner always loads, and page
     * analytics start; closing ends them.
     */
    private void initDrawerLayout() {
        drawerlayout.setScrimColor(Color.TRANSPARENT);
        // 默认锁定侧滑菜单，打开后解锁，关闭后重新锁定
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerlayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (drawerlayout != null) {
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                if (UserHelper.getInstance(MainActivity.this).isLogin()) {
                    //查询老艺术作业
                    GlobalRequest.queryLackHomework(MainActivity.this);
                    //查询老艺术账号信息
                    GlobalRequest.queryCTXSUserInfo(MainActivity.this);
                }
                //查看侧滑banner图
                GlobalRequest.queryAdBanners(BannerType.Me);

                SensorsAnalyticsData.sensorsPageScreenStart(MainActivity.this,"my_page");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerlayout != null) {
                    drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                SensorsAnalyticsData.sensorsPageScreenEnd(MainActivity.this,"my_page");
            }
        });
    }


    public void openDrawerLayout() {
        FragmentManager ft = getSupportFragmentManager();
        // MeFragment is added only the first time. commitAllowingStateLoss lets the transaction
        // commit even after state was saved, but then it is not part of that saved state.
        if (ft.findFragmentById(R.id.fl_me_container) == null) {
            ft.beginTransaction().replace(R.id.fl_me_container, new MeFragment()).commitAllowingStateLoss();
        }
        drawerlayout.openDrawer(Gravity.START);
    }


    /**
     * Registration tasks are ignored here, and other tasks are reported only when getCtxsUserName
     * is non-empty.
     */
    @Subscribe
    public void onTaskEvent(SignTaskEvent.FinishTask event) {
        if (event != null) {
            if (!SignTaskEvent.Registere.equals(event.taskId)) {
                if (!TextUtils.isEmpty(UserHelper.getInstance(this).getUserInfo().getCtxsUserName())) {
                    task(event.taskId,event.taskSign);
                }
            }
        }
    }

    /**
     * 炒股APP任务
     */
    private void task(@NotNull String taskId,@NotNull String signId) {
        // retry(6) resubscribes up to six times after errors, so there are at most seven attempts,
        // and a final error is ignored. On code "0" with a TaskEnum found for taskId, a coin toast
        // shows currentScore, and status 1 also posts TaskFinsihEvent. An unknown taskId shows
        // nothing.
        ApiFactory.getMissionApi().finishMission(UserHelper.getInstance(this).getUserInfo().getCtxsUserName(), taskId, signId)
                .retry(6).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<MissionStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<MissionStatus> missionStatusResult) {
                        //task完成
                        if (missionStatusResult != null && "0".equals(missionStatusResult.code)) {
                            if (TaskEnum.getFromType(taskId) != null) {
                                switch (TaskEnum.getFromType(taskId)) {
                                    case TaskFirstSystemInform:
                                    case TaskFirstApplyInvestCamp: {
                                        NavigateUtil.showGetCoinToast(MainActivity.this, "", missionStatusResult.data.currentScore);
                                        break;
                                    }
                                    default: {
                                        NavigateUtil.showGetCoinToast(MainActivity.this, "", missionStatusResult.data.currentScore);
                                        break;
                                    }
                                }
                                if (1 == missionStatusResult.data.status) {
                                    BusProvider.getInstance().post(new MeEvent.TaskFinsihEvent());
                                }
                            }
                        }
                    }
                });
    }

    private void getCoinAndshowTaskLiveDialog(MissionStatus missionStatus) {
        //展示获取金币的弹窗，老艺术的金币
        if (missionStatus.currentScore != 0) {
            NavigateUtil.showGetCoinToast(this, "", missionStatus.currentScore);
            if (tabLine == null) {
                return;
            }
            //任务完成后2s弹出直播任务弹窗
            if (1 == missionStatus.status) {
                tabLine.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NavigateUtil.showTaskLiveDialog(MainActivity.this, "");
                    }
                }, 2000);
            }
        }
    }



    /**
     * For a logged-in user, fetches message history since the times held by RedDotHelper and
     * passes the list to messageUpdate with false; errors are dropped. The app identifier string
     * sent depends on whether the variant is HZGP.
     */
    private void queryMessages() {
        //取json
        String jsonTime = RedDotHelper.getInstance().getTimeJson();
        String s = "";
        if (Variant.get() == Variant.HZGP) {
            s = "com.kh.stock1";
        } else {
            s = "com.obnoria.hzfinance";
        }
        if(UserHelper.getInstance(this).isLogin()){
            ApiFactory.getYgJryApi().queryMessageHistory(UserHelper.getInstance(this).getUserInfo().getUsername(), s, jsonTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        RedDotHelper.getInstance().messageUpdate((List) result.data, false);
                    }, throwable -> {
                    });
        }
    }

    /**
     * First part: checking a quote on queues the resource pop with id 4 when there is a username
     * and then checks notification permission, whatever the event type. Second part: for type 0
     * events with a username, mirrors the change to the cloud list, adding when checked and
     * deleting otherwise; responses and errors are ignored.
     */
    @Subscribe
    public void onCustomCategoriesChanged(Event.CustomCategoriesChangeEvent event) {
        if (event != null) {
            if (event.mCustomeQuote != null && event.checked) {
                //资源位
                if (!TextUtils.isEmpty(UserHelper.getInstance(this).getUserInfo().getUsername())) {
                    GlobalRequest.queryResourcePop(this, "4");
                }
                checkNotificationPermission();
            }

        }
        //add or delete cloud custom
        if (!TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getUsername())) {
            if (event != null && event.type == 0 && event.mCustomeQuote != null) {
                String username = UserHelper.getInstance().getUserInfo().getUsername();
                if (event.checked) {
                    ApiFactory.getCustomShareApi().addCustom(username, event.mCustomeQuote.id, event.mCustomeQuote.quoteName, event.mCustomeQuote.marketId, event.mCustomeQuote.marketType,
                            Server.HZCJ.serverId + "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CustomResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(CustomResult customResult) {

                                }
                            });
                } else {
                    CustomDeleteRequest customDeleteRequest = new CustomDeleteRequest();
                    customDeleteRequest.username = username;
                    ArrayList<String> stockCodes = new ArrayList<>();
                    stockCodes.add(event.mCustomeQuote.id);
                    customDeleteRequest.stockCodes = stockCodes;
                    ApiFactory.getCustomShareApi().deleteCustom(username, event.mCustomeQuote.id, Server.HZCJ.serverId + "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CustomResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(CustomResult customResult) {

                                }
                            });
                }
            }
        }
    }

    /**
     * Registered with ChatHelper in onCreate and again on login, and unregistered in onDestroy.
     */
    private AppMessageListener appMessageListener = new AppMessageListener() {
        @Override
        public void handleMessage(@NotNull final AppMessage msg) {

        }

        @Override
        public void onFinish(@NotNull List<? extends EMMessage> emMsgs) {

        }
    };

    /**
     * Below API 19, openDialog is always called; from 19 on, only when notifications are off.
     * openDialog still shows the dialog only if it was never dismissed before.
     */
    private void checkNotificationPermission() {

        int version = Build.VERSION.SDK_INT;
        if (version < 19) {
            openDialog();
        } else {
            boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!notificationsEnabled) {
                openDialog();
            }
        }
    }

    /**
     * Sends analytics on whether notifications are on, then decides on the second reminder.
     * openNotification is true when notifications are off, and always below API 19. The reminder
     * needs all four conditions: the first dialog was dismissed before, moreThanDay is true, the
     * second was never shown, and notifications are off. Then the missed comment count is fetched.
     */
    private void secondCheckNotificationPermission() {

        //获取开启过弹窗的标志
        boolean isDialogShow = SharedPreferenceUtil.getBoolean(this, "key_open_system_notify_dialog", false);

        //获取二次弹窗显示过的标志
        boolean isSecondShow = SharedPreferenceUtil.getBoolean(this, "key_second_system_notify_dialog", false);

        //判断是否需要打开系统的通知权限
        boolean openNotification = true;
        int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (notificationsEnabled) {
                openNotification = false;
            }
        }

        if (openNotification) {
            SensorsAnalyticsData.track(this, "NotificationOpen");
        } else {
            SensorsAnalyticsData.track(this, "NotificationClose");
        }

        if (isDialogShow && moreThanDay() && !isSecondShow && openNotification) {
            ApiFactory.getCommentSystemCountApi().queryCommentSystemCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommentCountResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            MainDialogManger.getInstance().fire();
                        }

                        @Override
                        public void onNext(CommentCountResult result) {
                            int i = 0;
                            if (result == null) {
                                i = 0;
                            } else {
                                // A null result counts as 0 missed comments.
                                i = result.data;
                            }
                            openSecondDialog(i);
                        }
                    });
        } else {
            MainDialogManger.getInstance().fire();
        }

    }

    /**
     * 判断时间间隔是否超过一天
     *
     * @return
     */
    private boolean moreThanDay() {
        // Compares the calendar fields of the first dialog's stored close time with now. Without a
        // stored time the default is now, so the result is false. Within the same year a later
        // month returns true; within the same month, the current day must be at least one past the
        // saved day: saved day 10 and current day 11 give 11 - 1 >= 10, true, while current day 10
        // gives false.
        long saveTime = SharedPreferenceUtil.getLong(this, "key_close_system_notify_dialog_date", System.currentTimeMillis());
        Calendar saveCalendar = Calendar.getInstance();
        saveCalendar.setTimeInMillis(saveTime);
        int saveYear = saveCalendar.get(Calendar.YEAR);
        int saveMonth = saveCalendar.get(Calendar.MONTH);
        int saveDay = saveCalendar.get(Calendar.DATE);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DATE);

        if (currentYear > saveYear) {
            return true;
        } else if (currentMonth > saveMonth) {
            return true;
        } else if (currentDay - 1 >= saveDay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the first reminder only while its dismissal flag is unset, so it appears once until
     * that preference is cleared.
     */
    private void openDialog() {
        boolean isDialogShow = SharedPreferenceUtil.getBoolean(this, "key_open_system_notify_dialog", false);
        if (!isDialogShow) {
            openInPriority();
        }
    }

    /**
     * Built and shown at once on the top activity's fragment manager, not through the dialog
     * queue. Whenever it is dismissed, it sets the shown flag and stores the close time that
     * moreThanDay compares against.
     */
    private void openInPriority() {
        new OpenSystemNotifyDialog.Builder()
                .setTitle(String.format("请打开%s通知", getString(R.string.app_name)))
                .setContent("开启通知，及时接收老师对自选股的策略点评和周报")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOpenClickListener((dialog, v) -> {
                    SensorsAnalyticsData.sensorsCommonClick(this, "zx_Syspuch_open");
                    jumpToAppDetailsSetting();
                    dialog.dismiss();
                })
                .setCloseClickListener((dialog, v) -> {

                })
                .setOnDismissListener((dialog) -> {
                    SensorsAnalyticsData.sensorsCommonClick(this, "zx_Syspuch_close");
                    SharedPreferenceUtil.saveBoolean(this, "key_open_system_notify_dialog", true);
                    SharedPreferenceUtil.saveLong(this, "key_close_system_notify_dialog_date", System.currentTimeMillis());
                })
                .create()
                .show(LifecycleCallBacks.getTopActivity().getFragmentManager(), "NotifyDialog");
    }

    /**
     * Builds the second reminder with the missed count in its text; a count of 5 fills the %d with
     * 5. It then queues the dialog under DIALOG_SYSTEM_SECOND and calls fire. Dismissal sets the
     * second-shown flag, so secondCheckNotificationPermission never offers it again, and moves the
     * queue on.
     */
    private void openSecondDialog(int commentCount) {
        openSystemDialog = new OpenSystemNotifyDialog.Builder()
                .setTitle("您关闭了系统通知")
                .setContent(String.format("共错过了%d条个股策略点评 \r\n打开通知第一时间把握投资机会", commentCount))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOpenClickListener((dialog, v) -> {
                    SensorsAnalyticsData.sensorsCommonClick(this, "home_Syspush_open");
                    jumpToAppDetailsSetting();
                    dialog.dismiss();
                })
                .setCloseClickListener((dialog, v) -> {

                })
                .setOnDismissListener((dialog) -> {
                    SensorsAnalyticsData.sensorsCommonClick(this, "home_Syspush_close");
                    SharedPreferenceUtil.saveBoolean(this, "key_second_system_notify_dialog", true);
                    MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_SYSTEM_SECOND);
                }).create();
        MainDialogManger.getInstance().putDialog(new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_SYSTEM_SECOND, this::openSecond));
        MainDialogManger.getInstance().fire();
    }

    private void openSecond() {
        // Shown on whichever activity is on top when the queue reaches this entry.
        openSystemDialog.show(LifecycleCallBacks.getTopActivity().getFragmentManager(), "NotifyDialog");
    }

    /**
     * Opens the system details page of this package, where notifications can be turned on.
     */
    private void jumpToAppDetailsSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 自选列表对比，未登录与登录的自选进行对比
     */
    private void compareCustom() {
        // Runs on the calling thread because no scheduler is set; when reached from
        // getCloudCustom's onNext, that is the main thread. Emits the size of
        // queryCustomShares(false, true) when at least one of its ids is missing from
        // queryCustomShares(), otherwise -1. Example: device ids A and B, cloud id A only: B is
        // missing, so 2 is emitted.
        Observable.create((ObservableEmitter<Integer> emitter) -> {
            boolean isAddCustom = false;
            List<CustomeQuote> customeQuotes = DBManager.getInstance(MainActivity.this).queryCustomShares(false, true);
            ArrayList<String> notLoginStringList = new ArrayList<>();
            for (int i = 0; i < customeQuotes.size(); i++) {
                notLoginStringList.add(customeQuotes.get(i).id);
            }
            List<CustomeQuote> cloudQuotes = DBManager.getInstance(MainActivity.this).queryCustomShares();
            ArrayList<String> cloudStringList = new ArrayList<>();
            for (int i = 0; i < cloudQuotes.size(); i++) {
                cloudStringList.add(cloudQuotes.get(i).id);
            }
            // Stops at the first device id that the cloud list lacks.
            for (String s : notLoginStringList) {
                if (!cloudStringList.contains(s)) {
                    isAddCustom = true;
                    break;
                }
            }
            if (isAddCustom) {
                emitter.onNext(customeQuotes.size());
            } else {
                emitter.onNext(-1);
            }
        }).subscribe(integer -> {
            //有新增自选
            if (integer > 0) {
                showCloudCustomDialog(integer);
            }
            // fire runs whether or not a dialog was queued, so the queue moves on in both cases.
            MainDialogManger.getInstance().fire();
        }, throwable -> {

        });
    }

    /**
     * Any earlier prompt is dismissed and replaced, so only one cloud prompt exists at a time. The
     * new one is only queued under DIALOG_CLOUD; confirming uploads the device entries through
     * handleLoginCustom, and dismissing moves the queue on.
     */
    private void showCloudCustomDialog(int num) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("您的设备当前有" + num + "只自选股，是否加入到登录账户，避免丢失？")
                .setNegativeButton("取消", null)
                .setPositiveButton("加入自选", (dialogInterface, i) -> {
                    handleLoginCustom();
                }).setOnDismissListener((dia) -> {
                    MainDialogManger.getInstance().showNext(MainDialogManger.DIALOG_CLOUD);
                }).create();
        MainDialogManger.getInstance().putDialog(new MainDialogManger.DialogInfo(MainDialogManger.DIALOG_CLOUD, this::showCloudDialog));

    }

    /**
     * Runs from the queue and shows the latest dialog built by showCloudCustomDialog.
     */
    private void showCloudDialog() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }


    /**
     * For back, returns true and stops further handling when VideoPlayerManager.onBackPressed
     * returns false; otherwise, and for every other key, the base class handles it.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());

        switch (i) {
            case KeyEvent.KEYCODE_BACK: {
                if (!VideoPlayerManager.getInstance().onBackPressed()) return true;
            }
            break;
        }
        return super.onKeyDown(i, event);
    }

    /**
     * Returns the tab container, the same view whose height lifts the guide bubble above the bar.
     */
    public View getBottomTab() {
        return tabContainer;
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
