/*
 * Hosts a web page inside a JavaScript-bridge WebView, with a toolbar, a swipe-to-go-back gesture,
 * an error and retry view and a loading bar, all configured from Intent extras. onCreate copies
 * the extras into fields, registers the bridge handlers, builds the toolbar and then calls
 * loadPage. loadPage turns the stored url into the final address (PDF viewer wrapping or public
 * token parameters), applies any cookies and loads it. The back key, the toolbar icon and a
 * completed swipe all go through handleBackWithResult, which steps back through web history first,
 * then optionally asks for confirmation, then finishes. Event-bus, login and payment callbacks and
 * the reload setters rewrite the url field and call loadPage again, while the static builders
 * assemble the Intents and page addresses callers use to open this screen.
 */
package com.dx168.efsmobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.AppPaymentOrderInfo;
import com.nortevio.data.DxActivity;
import com.nortevio.data.H5CustomBean;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.me.MeEvent;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.model.Share;
import com.dx168.efsmobile.widgets.BaseMessageDialog;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.transformer.DefaultSwipeBackTransformer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.squareup.otto.Subscribe;
import com.obnoria.jsbridge.BridgeHandler;
import com.obnoria.jsbridge.BridgeWebView;
import com.obnoria.jsbridge.CallBackFunction;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Web视图Activity
 */

@NBSInstrumented
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    public static final String INTENT_TITLE = "title";
    public static final String SHOW_TITLE_BAR = "show_title_bar";
    /**
     * When true, loadPage offers the notification-permission dialog after every load it performs,
     * not only the first.
     */
    public static final String SHOW_DIALOG_FLAG = "show_dialog_flag";
    public static final String INTENT_SHARE_DATA = "share_data";
    // 是否显示统一的返回按钮
    public static final String FORCE_HIDDEN_BACK = "force_hidden_back";
    /**
     * When true, initTitle sets the status bar color to 0 instead of white.
     */
    public static final String SET_TRANSPARENT_BAR = "set_transparent_bar";
    // 是否添加公共参数
    public static final String ADD_PUBLIC_PARAMS = "add_public_params";
    // 是否能使用查看历史记录
    public static final String ENABLE_BACKWARDS = "enable_backwards";
    public static final String INTENT_URL = "url";
    /**
     * Extra holding a list of raw cookie strings; loadPage sets each one against the final URL
     * before loading it.
     */
    public static final String INTENT_COOKIE = "cookies";
    /**
     * When true and no web history remains, back shows a confirmation dialog instead of finishing.
     */
    public static final String BACK_CONFIRM = "back_confirm";
    /**
     * Markup passed under this key is loaded on every onResume and replaces whatever the URL load
     * showed.
     */
    public static final String INTENT_HTML_TEXT = "htmlText";
    public static final String SHOW_CLOSE_BTN = "show_close_btn";
    public static final String INTENT_RIGHT_TEXT = "right_text";
    public static final String INTENT_SCHOOL_ITEM = "intent_school_item";
    /**
     * Compared against the right text extra inside the right-action click handler in initTitle.
     */
    public static final String RIGHT_LIVE_TIME = "服务时间";

    @BindView(R.id.web_view)
    BridgeWebView webView;

    @BindView(R.id.common_toolbar)
    Toolbar toolbar;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.tv_progress_error_text)
    TextView tvErrorText;

    /**
     * Address loadPage starts from; reloadUrl, login, school-status and payment callbacks reassign
     * it before calling loadPage again.
     */
    protected String url = null;
    private List<String> cookies = null;
    private String title;
    private boolean backConfirm;
    private boolean enableBackwards;
    protected Share share;
    /**
     * Set by onError so the next onPageFinished keeps the error view visible; that callback clears
     * the flag, so the following successful finish hides the view.
     */
    private boolean isError;
    private boolean forceHiddenBack = false;
    private boolean forceTransparentBar = false;
    private boolean isShowTitle = true;
    private boolean showCloseBtn;
    private boolean isShowDialog = false;
    private String rightText;
    /**
     * Created on the first confirmed back and reused for later ones.
     */
    private BaseMessageDialog backConfirmDialog;
    /**
     * When true (the default), loadPage appends the token query string to every non-PDF URL.
     */
    private boolean addPublicParams = true;
    /**
     * needReload and reloadUrl are set by outside callers; the next onResume swaps url for
     * reloadUrl and loads it, only when reloadUrl is non-empty.
     */
    private boolean needReload;
    private String reloadUrl;
    /**
     * Raised by every loadPage so the first onPageFinished after it clears web history; back
     * navigation then cannot return to pages shown before the reload.
     */
    private boolean isReload;
    private String htmlText;
    /**
     * Non-null only for school pages; it lets onSchoolStatusEvent rebuild the url and is cleared
     * after a successful payment.
     */
    private StockSchoolBean.StockSchoolItem schoolItem;

    /**
     * Order matters: SwipeBack installs the layout, so ButterKnife.bind must come after it;
     * handleIntent must fill the fields before the toolbar and WebView read them; and bindHandlers
     * registers the bridge handlers before loadPage, so page scripts can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Resizing the window for the soft keyboard keeps input fields inside the page visible
        // while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(getLayoutResource())
                .setSwipeBackContainerBackgroundColor(Color.WHITE)
                .setSwipeBackView(R.layout.swipeback_custom)
                .setSwipeBackTransformer(new DefaultSwipeBackTransformer() {
                    AnimationSet anim;
                    View rootView;

                    // A finished swipe runs the same back logic as the back key. If that finished
                    // the activity, the stack exit transition is applied. Otherwise, after a
                    // history step or the confirm dialog, the panel is closed and the slide-out
                    // animation plays on the content root with fillAfter false, so the page
                    // returns to view when the animation ends.
                    @Override
                    public void onSwipeBackCompleted(SwipeBack swipeBack, Activity activity) {
                        boolean isFinish = handleBackWithResult();
                        if (isFinish) {
                            activity.overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
                        } else {
                            swipeBack.close();
                            // The animation and the root view are looked up once and cached in the
                            // transformer for later swipes.
                            if (anim == null) {
                                anim = (AnimationSet) AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.swipeback_stack_right_out);
                                anim.setFillAfter(false);
                            }
                            if (rootView == null) {
                                rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            }
                            rootView.startAnimation(anim);
                        }
                    }
                });
        ButterKnife.bind(this);

        // A registration failure is only printed, so the page still opens; onDestroy unregisters
        // the same way.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        handleIntent(getIntent());
        bindHandlers();
        initTitle();
        initWebView();
        loadPage();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected int getLayoutResource() {
        return R.layout.activity_web_view;
    }

    /**
     * Configures the settings and installs the bridge listener, whose callbacks toggle the error
     * view, trim history after reloads and manage the left close icon.
     */
    protected void initWebView() {
        // Enables the analytics SDK's bridge for this WebView before any page loads.
        SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        WebSettings webSettings = webView.getSettings();
        // Mixed-content compatibility applies only on API levels above 21 and lets https pages
        // load some http resources.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Text zoom is fixed at 100 so the system font-size setting does not rescale pages.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start playing without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebviewUtil.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // While the error view is up, a new load, such as one started by the retry tap,
                // swaps its text for a loading message instead of hiding it.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    tvErrorText.setText("加载中，请稍候...");
                }
            }

            @Override
            public void onPageFinished(final WebView webView, String url) {
                if (errorView != null) {
                    if (!isError) {
                        errorView.setVisibility(View.GONE);
                    } else {
                        isError = false;
                    }
                    if (isReload) {
                        webView.clearHistory();
                        isReload = false;
                    }

                    // When the page has history and its URL contains one of the two course
                    // markers, the left toolbar image becomes a close icon that finishes the
                    // activity in one tap instead of stepping back. With no history the icon is
                    // hidden, and pages with history but other URLs leave it unchanged.
                    if (webView.canGoBack() && !TextUtils.isEmpty(url) && (url.contains("app_trialcourse") || url.contains("onionSchool"))) {
                        ImageView rightImg = (ImageView) toolbar.findViewById(R.id.common_toolbar_left_image_action);
                        rightImg.setVisibility(View.VISIBLE);
                        rightImg.setImageResource(R.drawable.icon_close);
                        rightImg.setOnClickListener(v -> WebViewActivity.this.finish());
                    } else if (!webView.canGoBack()) {
                        ImageView rightImg = (ImageView) toolbar.findViewById(R.id.common_toolbar_left_image_action);
                        rightImg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(WebView webView, int errorCode, String description, String failingUrl) {
                // Shows the error view with a retry message and sets isError, so the
                // onPageFinished that follows does not hide it again.
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    tvErrorText.setText("网络偷懒了，再刷新试试");
                    isError = true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This runs after onCreate's loadPage, so when htmlText is set its markup replaces the URL
     * page, and it does so again on every resume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!TextUtils.isEmpty(htmlText)) {
            webView.loadData(htmlText, "text/html; charset=UTF-8", null);
        }

        if (Build.VERSION.SDK_INT >= 17) {
            webView.onResume();
        }
        if (needReload && !TextUtils.isEmpty(reloadUrl)) {
            reloadUrl();
            // Cleared after use so that one request causes only one reload.
            needReload = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Asks the page to run its pageClose function, through evaluateJavascript on KitKat and later
     * or a javascript: URL before that. It then clears the process-wide CookieManager, which
     * affects every WebView in the app, not just this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:pageClose()", null);
            } else {
                webView.loadUrl("javascript:pageClose()");
            }
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the extras into fields. The defaults are: title bar shown, history navigation on,
     * public params on, and every other flag off. A null intent leaves the field initializers in
     * place.
     */
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra(INTENT_URL);
            cookies = intent.getStringArrayListExtra(INTENT_COOKIE);
            title = intent.getStringExtra(INTENT_TITLE);
            share = intent.getParcelableExtra(INTENT_SHARE_DATA);

            isShowTitle = intent.getBooleanExtra(SHOW_TITLE_BAR, true);
            isShowDialog = intent.getBooleanExtra(SHOW_DIALOG_FLAG, false);
            backConfirm = intent.getBooleanExtra(BACK_CONFIRM, false);
            enableBackwards = intent.getBooleanExtra(ENABLE_BACKWARDS, true);
            showCloseBtn = intent.getBooleanExtra(SHOW_CLOSE_BTN, false);
            htmlText = intent.getStringExtra(INTENT_HTML_TEXT);
            rightText = intent.getStringExtra(INTENT_RIGHT_TEXT);
            addPublicParams = intent.getBooleanExtra(ADD_PUBLIC_PARAMS, true);
            schoolItem = intent.getParcelableExtra(INTENT_SCHOOL_ITEM);
            forceHiddenBack = intent.getBooleanExtra(FORCE_HIDDEN_BACK, false);
            forceTransparentBar = intent.getBooleanExtra(SET_TRANSPARENT_BAR, false);
        }
    }

    protected void setLoadingVisible(boolean visible) {
        if (pbLoading != null) {
            if (visible) {
                pbLoading.setVisibility(View.VISIBLE);
            } else {
                pbLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the loading bar, marks a reload so history is trimmed once the page finishes, builds
     * the final address, applies cookies, loads it and may offer the notification dialog.
     */
    protected void loadPage() {
        setLoadingVisible(true);
        isReload = true;

        String realUrl = url;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(".pdf") && (!url.toLowerCase().contains("https"))) {
            realUrl = "file:///android_asset/pdf-website/index.html?pdf=" + url;
        } else if (addPublicParams) {
            realUrl = UrlUtil.addTokenQueryString(this, realUrl);
        }

        Log.d(TAG, "---------------------------url: " + realUrl);


        // Cookies are set against realUrl, the final address including any added parameters.
        // Before API 21 CookieSyncManager has to be synced for them to reach the WebView.
        if (cookies != null && !cookies.isEmpty()) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String s : cookies) {
                cookieManager.setCookie(realUrl, s);
            }
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
                cookieSyncManager.sync();
            }
        }
        webView.loadUrl(realUrl);

        if (isShowDialog) {
            checkNotificationPermission();
        }
    }

    /**
     * Offers to open the app's settings when notifications may be off, and records the choice in
     * shared preferences.
     */
    private void checkNotificationPermission() {
        // Below KitKat the dialog depends only on the stored key_main_guide flag. Only the confirm
        // button sets that flag, so the dialog keeps appearing until it is confirmed; cancel only
        // records key_pushCancel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!SharedPreferenceUtil.getBoolean(this, "key_main_guide", false)) {
                SensorsAnalyticsData.sensorsCommonClick(this, "Sy_PushAlert");
                new FuturesBaseDialog.Builder(this)
                        .setContent("打开通知即时接收更多名师精彩观点")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setLeftButton("取消", ((dialog, buttonView) -> {
                            SharedPreferenceUtil.saveBoolean(this, "key_pushCancel", true);
                            dialog.dismiss();
                        }))
                        .setRightButton("确认", ((dialog, buttonView) -> {
                            SensorsAnalyticsData.sensorsCommonClick(this, "Sy_PushAlert_Sure");
                            jumpToAppDetailsSetting();
                            SharedPreferenceUtil.saveBoolean(this, "key_main_guide", true);
                            dialog.dismiss();
                        }))
                        .create()
                        .show(getSupportFragmentManager(), "PermissionDialog");
            }
        } else {
            // From KitKat on, the dialog appears whenever notifications are disabled. Confirming
            // does not store key_main_guide here, so while notifications stay off it appears again
            // on each load that has the flag.
            boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!notificationEnabled) {
                SensorsAnalyticsData.sensorsCommonClick(this, "Sy_PushAlert");
                new FuturesBaseDialog.Builder(this)
                        .setContent("打开通知即时接收更多名师精彩观点")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setLeftButton("取消", ((dialog, buttonView) -> {
                            SharedPreferenceUtil.saveBoolean(this, "key_pushCancel", true);
                            dialog.dismiss();
                        }))
                        .setRightButton("确认", ((dialog, buttonView) -> {
                            SensorsAnalyticsData.sensorsCommonClick(this, "Sy_PushAlert_Sure");
                            jumpToAppDetailsSetting();
                            dialog.dismiss();
                        }))
                        .create()
                        .show(getSupportFragmentManager(), "PermissionDialog");
            }
        }
    }

    /**
     * Opens the system app-details settings screen for this package, where notifications can be
     * turned on.
     */
    private void jumpToAppDetailsSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Created in bindHandlers; onActivityResult forwards results to it, so bindHandlers must run
     * in onCreate before any chooser result can arrive.
     */
    private WebFileUploadHandler uploadHandler;

    /**
     * Registers the ytx: bridge handlers that page scripts call, and installs the chrome client
     * that drives the loading bar, the title and file choosing.
     */
    protected void bindHandlers() {
        uploadHandler = new WebFileUploadHandler(this);

        webView.registerHandler("ytx:navigate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "navigate data: " + data);
                // The JSON payload is parsed into a Navigation and dispatched with this activity
                // as the context.
                Navigation navigation = Navigation.fromJson(data);
                Navigator.navigate(navigation, WebViewActivity.this);
            }
        });
        // Parses the JSON payload into a Share and opens the share sheet directly; the reply
        // callback is never invoked.
        webView.registerHandler("ytx:share", (data, function) -> {
            Gson gson = new Gson();
            Share share = gson.fromJson(data, Share.class);
            ShareProxy.share(WebViewActivity.this, share.title, share.content, share.imageUrl, share.url);
        });
        // Closes the screen straight away, without history steps or back confirmation.
        webView.registerHandler("ytx:destroy", (data, function) -> finish());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // loadPage shows the loading bar, and only full progress hides it.
                if (newProgress == 100) {
                    setLoadingVisible(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // The page's own title is used only when no title extra was passed.
                if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                    setTitle(webTitle);
                }
            }

            // File chooser callback used by older WebView versions
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                uploadHandler.openFileChooser(uploadFile, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Newer WebViews use this path, and its boolean result comes from the upload
                // handler.
                return uploadHandler.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        // Receives a JSON array of stock entries, marks each one the local database already holds
        // as a custom share, and replies with the whole array as JSON. For example, with entries A
        // and B where only B is stored, the reply carries B with selected true and A unchanged. An
        // empty array replies with [].
        webView.registerHandler("ytx:callback", (data, function) -> {
            Gson gson = new Gson();
            H5CustomBean[] h5CustomBeen = gson.fromJson(data, H5CustomBean[].class);
            List<H5CustomBean> list = Arrays.asList(h5CustomBeen);
            for (int i = 0; i < list.size(); i++) {
                if (DBManager.getInstance(this).haveCustomeShare(list.get(i).getSecurityCode(), list.get(i).getMarketType(), list.get(i).getStockType())) {
                    list.get(i).setSelected(true);
                }
            }
            Gson gson2 = new Gson();
            String json = gson2.toJson(list);
            function.onCallBack(json);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        uploadHandler.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The retry tap on the error text reloads the current url through the full loadPage path.
     */
    @OnClick(R.id.tv_progress_error_text)
    public void onTvRefreshClick() {
        loadPage();
    }

    private void reloadUrl() {
        url = reloadUrl;
        loadPage();
    }

    /**
     * Takes effect at the next onResume, and only together with a non-empty reloadUrl.
     */
    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
    }

    @Override
    protected void handleBack() {
        handleBackWithResult();
    }

    /**
     * Returns true only when it finished the activity itself. A history step or the confirm dialog
     * returns false even if the user confirms later, and the swipe transformer relies on that to
     * restore the page. History is checked first, so the dialog appears only once web history is
     * used up or ENABLE_BACKWARDS is false.
     */
    private boolean handleBackWithResult() {
        boolean finished = false;
        if (enableBackwards && webView.canGoBack()) {
            webView.goBack();
            resetVideoWindows();
        } else if (backConfirm) {
            if (backConfirmDialog == null) {
                backConfirmDialog = new BaseMessageDialog(this);
                backConfirmDialog.setMessage("确认要退出吗？");
                backConfirmDialog.initConfirmButton("确定", (View v) -> {
                    backConfirmDialog.dismiss();
                    finish();
                });
            }
            backConfirmDialog.show();
        } else {
            finish();
            finished = true;
        }

        return finished;
    }

    public void resetVideoWindows() {

    }

    /**
     * Lets callers hide all chrome while the page runs; setting forceHiddenBack also keeps the
     * floating back button hidden.
     */
    public void hideTitle() {
        isShowTitle = false;
        forceHiddenBack = true;
        toolbar.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
    }

    /**
     * Without a title bar, a floating back button is shown unless it is forced hidden. Both back
     * paths use handleBack, so history and confirmation still apply.
     */
    protected void initTitle() {
        if (!isShowTitle) {
            toolbar.setVisibility(View.GONE);
            if (!forceHiddenBack) {
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setOnClickListener((View v) -> handleBack());
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            toolbar.setNavigationIcon(R.drawable.ic_back_black);
            toolbar.setNavigationOnClickListener((View v) -> WebViewActivity.this.handleBack());
        }


        // The status bar is white by default, or color 0 when the transparent-bar extra is set.
        if (!forceTransparentBar) {
            setStatusBarColor(getResources().getColor(R.color.white), false);
        } else {
            setStatusBarColor(0, false);
        }

        // The right text action becomes a share button when share data was passed, shows the
        // custom right text when there is one, and is cleared otherwise. Shared URLs pass through
        // filterTokenFromUrl before sharing.
        TextView rightTextActionView = (TextView) toolbar.findViewById(R.id.common_toolbar_right_text_action);
        if (share != null) {
            rightTextActionView.setText("分享");
            rightTextActionView.setOnClickListener((View v) -> {
                ShareProxy.share(WebViewActivity.this, share.title, share.content, share.imageUrl, UrlUtil.filterTokenFromUrl(share.url));
            });
        } else {
            if (!TextUtils.isEmpty(rightText)) {
                rightTextActionView.setText(rightText);
                rightTextActionView.setOnClickListener((View v) -> {
                    switch (rightText) {
                        case WebViewActivity.RIGHT_LIVE_TIME: {
                            break;
                        }
                    }
                });
            } else {
                rightTextActionView.setText("");
                rightTextActionView.setOnClickListener(null);
            }
        }

        // The close button takes the place of the right text action and finishes the activity
        // without confirmation.
        if (showCloseBtn) {
            ImageView rightImageView = (ImageView) toolbar.findViewById(R.id.common_toolbar_right_image_action);
            rightImageView.setVisibility(View.VISIBLE);
            rightTextActionView.setVisibility(View.GONE);
            rightImageView.setImageResource(R.drawable.icon_close);
            rightImageView.setOnClickListener((v) -> {
                finish();
            });
        }

    }


    /**
     * The home item finishes directly, bypassing handleBack's history and confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        webView.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // These lifecycle hooks only add monitoring markers around the normal base-class calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Reloads the address the WebView is showing, or the stored url when it reports none, so
     * loadPage can apply the public parameters for the new login state when addPublicParams is
     * set.
     */
    public void onLoginStateChanged(MeEvent.LoginEvent event) {
        String str = webView.getUrl();
        if (!TextUtils.isEmpty(str)) {
            this.url = str;
        }
        loadPage();
    }

    /**
     * Replaces every param=value pair in url and leaves url unchanged when the pair is absent. For
     * example, param sid, value 9 and url a?sid=1&x=2 gives a?sid=9&x=2. Callers must call
     * loadPage afterwards to show the change.
     */
    protected void changeUrlParams(String param, String newParamValue) {
        String regex = "(" + param + "=[^&]*)";
        this.url = url.replaceAll(regex, param + "=" + newParamValue);
    }

    /**
     * For school pages, rebuilds the address from schoolItem and reloads only when it differs from
     * the current url, so repeated events with no change do nothing.
     */
    @Subscribe
    public void onSchoolStatusEvent(Event.QueryStockSchoolStatusEvent event) {
        if (schoolItem != null) {
            String newUrl = UrlUtil.buildStockSchoolUrl(this, schoolItem);
            if (!TextUtils.equals(newUrl, url)) {
                url = newUrl;
                loadPage();
            }
        }
    }

    /**
     * Clearing schoolItem stops later school-status events from rebuilding the url over the
     * placement page built here from the order fields.
     */
    public void onWeChatPaySuccess(AppPaymentOrderInfo orderInfo) {
        schoolItem = null;
        url = UrlUtil.buildCTXSUrl(new HashMap<String, String>() {{
            put("orderCode", orderInfo.orderCode);
            put("trainingCampId", "" + orderInfo.campId);
            put("suit", "" + orderInfo.suit);
            put("payType", orderInfo.payType);
        }}, "placementExam");
        loadPage();
    }

    /**
     * With canShare, attaches a Share that uses the title as both title and content and points at
     * the token, agent and env form of the URL.
     */
    @Deprecated
    public static Intent buildIntent(Context context, String url, String title, boolean isShowQuotePrice, boolean canShare) {
        Share share = null;
        if (canShare) {
            share = new Share(title, title, UrlUtil.newUrlWithTokenAgentEnv(context, url));
        }
        return buildIntent(context, url, title, share);
    }

    /**
     * Builds the domain address plus a sid query, for example base?sid=abc, and opens it with the
     * given title and share.
     */
    public static Intent buildIntentWithParams(Context context, PageDomainType pageDomainType, String title, Share share) {
        String param = "sid=" + Util.getSid(context);
        String resultUrl = PageDomain.get(pageDomainType) + "?" + param;
        return buildIntent(context, resultUrl, title, share);
    }

    /**
     * Both AI URLs append a path to the diagnose-stock domain; the detail URL also carries the
     * stock code as a parameter.
     */
    public static String buildAiSearchUrl() {
        String resultUrl = UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.DIAGNOSE_STOCK) + "appTosearch", new HashMap<String, String>() {{

        }});
        return resultUrl;
    }

    public static String buildAiDetailUrl(String code) {
        String resultUrl = UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.DIAGNOSE_STOCK) + "detail", new HashMap<String, String>() {{
            put("code", code);
        }});
        return resultUrl;
    }

    /**
     * Builds the old article address with the article id, the server id and the current user token
     * as query parameters.
     */
    public static String buildOldArticleUrl(long articleId) {
        return UrlUtil.appendQueryParameters(PageDomain.get(PageDomainType.ARTICLE_URL_OLD), new HashMap<String, String>() {{
            put("id", "" + articleId);
            put("serverId", "" + Server.HZCJ.serverId);
            put("userToken", UserHelper.getInstance().getToken());
        }});
    }

    /**
     * The share content falls back to the app name when the activity gives none, and the shared
     * URL adds the username to the already tokenized address.
     */
    public static Intent buildHomeMessageIntent(DxActivity dxActivity, Context context) {
        String url = UrlUtil.newUrlWithTokenAgentEnv(context, dxActivity.url);
        String title = dxActivity.shareTitle;
        String content = TextUtils.isEmpty(dxActivity.shareContent) ? AppUtil.getAppName(context) : dxActivity.shareContent;
        Share share = new Share(title, content, UrlUtil.newUrlWithUsername(context, url), dxActivity.shareImg);
        return buildIntent(context, url, title, share);
    }

    /**
     * Like buildIntentWithParams, but the query also carries the referer, for example
     * base?sid=abc&reffer=r.
     */
    public static Intent buildIntentWithSidReffer(Context context, PageDomainType pageDomainType, String title, Share share) {
        String param = "sid=" + Util.getSid(context) + "&" + "reffer=" + Util.getReferer(context);
        String resultUrl = PageDomain.get(pageDomainType) + "?" + param;
        return buildIntent(context, resultUrl, title, share);
    }

    public static Intent buildIntent(Context context, String url) {
        return buildIntent(context, url, null, null);
    }

    public static Intent buildIntent(Context context, String url, String title) {
        return buildIntent(context, url, title, null);
    }

    /**
     * Adds the title extra only when it is non-empty, so onReceivedTitle can fill in the page
     * title, and adds the share extra only when it is non-null.
     */
    public static Intent buildIntent(Context context, String url, String title, Share share) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(INTENT_URL, url);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra(INTENT_TITLE, title);
        }
        if (share != null) {
            i.putExtra(INTENT_SHARE_DATA, share);
        }
        return i;
    }

    /**
     * Passes an empty title so the page supplies it, and attaches the school item so
     * onSchoolStatusEvent can rebuild the URL later.
     */
    public static Intent buildStockSchoolIntent(Context context, StockSchoolBean.StockSchoolItem schoolItem) {
        Share share = new Share("重磅升级！28天投资训练营，增值你的财富",
                "历经60天迭代，4000+学员测试，原课程正式升级！");
        share.url = UrlUtil.appendQueryParameters(UrlUtil.buildCTXSCourseUrl(schoolItem), new HashMap<String, String>() {{
            put("tab", "0");
            put("version", "4.9.1");
        }});
        share.imageUrl = schoolItem.listPic;
        String jumpUrl = UrlUtil.buildStockSchoolUrl(context, schoolItem);
        Intent intent = buildIntent(context, jumpUrl, "", share);
        intent.putExtra(INTENT_SCHOOL_ITEM, schoolItem);
        return intent;
    }


    /**
     * Lets callers supply share data after creation. The field is always replaced, but the button
     * is rewired only when the new share has a non-empty url.
     */
    public void feedShareData(Share share) {
        this.share = share;
        TextView rightTextActionView = (TextView) toolbar.findViewById(R.id.common_toolbar_right_text_action);
        if (share != null && !TextUtils.isEmpty(share.url)) {
            rightTextActionView.setText("分享");
            rightTextActionView.setOnClickListener((View v) -> {
                ShareProxy.share(WebViewActivity.this, share.title, share.content, share.imageUrl, UrlUtil.filterTokenFromUrl(share.url));
            });
        }
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    /**
     * True from loadPage until the next onPageFinished clears it.
     */
    public boolean isReload() {
        return isReload;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
