/*
 * Runs the launch screen: it shows a full-screen splash, starts several background requests, and
 * moves on once every gate is open. Permission handling, the optional privacy dialog and the local
 * config update each set a flag; each of them then calls checkInitializedAndGoOn, which posts the
 * jump only when all flags agree. In parallel, a start-page ad banner is fetched, or read from
 * cache, and its image and video are preloaded to decide whether the ad screen is shown.
 * jumpToNextActivity then chooses between notification navigation, the ad screen and the main
 * screen, and finishes this activity. Analytics, token login, app config and stock pool requests
 * run alongside without holding up the jump.
 */
package com.dx168.efsmobile.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import chuangyuan.ycj.videolibrary.utils.VideoPlayUtils;

import com.nortevio.data.AnswerResult;
import com.nortevio.data.AppConfigResult;
import com.nortevio.data.ConfigResult;
import com.nortevio.data.ConfigVersionResult;
import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.banner.AdBanner;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.data.yg.Weixin;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.AssetsUtil;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.FileUtils;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.guide.GuidePageFragment;
import com.dx168.efsmobile.config.LocalConfigHelper;
import com.dx168.efsmobile.config.exception.ConfigExecption;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.notification.NotificationNavigation;
import com.dx168.efsmobile.notification.NotificationUtil;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.utils.Channel;
import com.dx168.efsmobile.utils.MD5Util;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.widgets.PrivacyDialog;
import com.prisalio.gbs.quote.model.ErrorCode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qq.gdt.action.GDTAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.squareup.otto.Subscribe;
import com.obnoria.applypermission.PermissionChecker;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.DownloadApi;
import com.belromex.library.provider.RetrofitFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Delay in milliseconds between all gates opening and the jump running, which leaves time for
     * ad preloading to finish.
     */
    private static final int DURATION = 1500;

    //第一次启动此版本标记
    private final String VERSION_FIRST_USE_KEY = "first_use4.9.1";
    /**
     * Preference key that is stored as true once the first start has been reported, so a missing
     * value means this is the first start.
     */
    public static final String IS_FIRST_START = "isFirstStart";
    /**
     * Intent extra that, when true, sends the launch through notification navigation instead of
     * the ad or main screen.
     */
    public static final String KEY_IS_NOTIFICATION_NAVIGATION = "is_notification_navigation";

    public NBSTraceUnit _nbs_trace;

    /**
     * Posts the delayed jump on the main thread; onDestroy removes the pending runnable from it.
     */
    Handler handler = new Handler();
    private Unbinder binder;

    /**
     * Set when the ad image or a cached or downloaded ad video is ready; jumpToNextActivity reads
     * it to pick SplashActiveActivity over MainActivity.
     */
    private boolean isSplashAdReady;
    /**
     * Set as soon as the permission check returns, whether permissions were granted or denied.
     */
    private boolean isPermissionsGranted;
    /**
     * Set when the config update emits a result or fails, so a failed or timed-out update still
     * opens this gate.
     */
    private boolean isUpdatedLocalConfig;
    /**
     * Set when the jump runs, so isInitialized returns false afterwards and no second jump is
     * posted.
     */
    private boolean isAlreadyGoOn;
    /**
     * True while the privacy dialog is showing; the dismiss listener clears it and rechecks the
     * gates.
     */
    private boolean isPrivacying;

    /**
     * The three held subscriptions are cancelled in onDestroy; the other requests started here are
     * not kept.
     */
    private Subscription updateConfigSubscribe;
    private Subscription getSplashWindowSubscribe;
    private Subscription mTokenSubscribe;

    /**
     * Banner chosen by getSplashWindow or restored by loadAdCache, passed to SplashActiveActivity
     * when the ad is ready.
     */
    AdBanner adBanner;

    /**
     * Requests remote app settings for the keys listed by AppConfigKeys, sending the package name
     * and device IMEI. On a reply with errcode 0 the values are copied into the AppConfigKeys
     * singleton and two A/B test choices are derived from them. Errors are ignored and nothing
     * waits for this request, so the splash never blocks on it.
     */
    public void queryAppConfig() {
        String key = AppConfigKeys.getKeysString();
        ApiFactory.getLocalConfigApi()
                .queryAppConfig("android",
                        getPackageName(),
                        key,
                        "",
                        TelephoneUtil.getIMEI(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppConfigResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AppConfigResult appConfigResult) {
                        if (appConfigResult != null && appConfigResult.errcode == 0) {
                            AppConfigKeys.getInstance().cloneValues(appConfigResult);
                            ABTest.setAOrB(getApplicationContext(), AppConfigKeys.getInstance().getAOrB("30000"));
                            ABTest.setHomeAOrB(getApplicationContext(), AppConfigKeys.getInstance().getAOrB("40000"));
                        }
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing is started before any other work so the whole creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());//add by NBS

        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        binder = ButterKnife.bind(this);
        // Registration lets onGuideFinish receive guide events; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        // 处理权限的申请
        grantPermissions();

        // The ad banner is requested early so its image and video have the most time to preload
        // before the jump.
        getSplashWindow();

        loginByToken();

        // 拷贝到SD卡
        doCopyAssets();

        // 行情预加载
        loadHomeStockPool();

        // The config update starts only after the assets have been copied, because the version
        // comparison reads the copied files.
        checkInstCodeAndConfig();

        // This flag is reset to false on every launch.
        SharedPreferenceUtil.saveBoolean(this,
                "key_trade_recommend", false);
        NBSAppInstrumentation.activityCreateEndIns();//add by NBS
    }

    /**
     * 开始处理各种权限的申请
     */
    private void grantPermissions() {
        // The permission result is handled the same way on both paths, so a refusal does not stop
        // the app from starting.
        PermissionChecker checker = PermissionChecker.create(this, PermissionChecker.GROUP_APP_OPEN);

        checker.showDialog(false)
            .check(() -> initWithPermission(),
                   deniedPermissions -> initWithPermission());
    }

    /**
     * 获得基础数据权限
     */
    private void initWithPermission() {
        // This method runs after the permission check in either outcome, and it performs the setup
        // that needs device identifiers, such as IMEI reads and analytics. It either shows the
        // privacy dialog, whose dismissal later rechecks the gates, or rechecks them at once when
        // the privacy flag is already stored.
        isPermissionsGranted = true;
        //获得基础数据权限后开始各种web初始化
        InitializeHelper.getInstance().init(this);
        requestTt();
        GDTAction.logAction("START_APP");
        queryAppConfig();
        handleSensorData();
        //判断是否需要强制弹出用户隐私声明
        boolean hasPrivacy = SharedPreferenceUtil.getBoolean(this, "privacy", false);
        if (!hasPrivacy) {
            showPrivacyDialog();
        } else {
            checkInitializedAndGoOn();
        }

    }

    /**
     * 神策数据分析
     */
    private void handleSensorData() {
        // 渠道号
        String downloadChannel = Util.getUmengChannel(this);
        SensorsAnalyticsData.sensorsSupperProperties(
                this,
                UserHelper.getInstance(this).getUserInfo().getUserTypeString(),
                0,
                "",
                "" + Util.getReferer(this),//市场
                downloadChannel,
                true,
                Server.VARIANT.serverId);

        //设置app启动时的相关信息
        boolean isFirstStart = !SharedPreferenceUtil.getBoolean(this, IS_FIRST_START, false);
        // First start is derived by inverting the stored flag; a fresh install has no value, which
        // defaults to false, so isFirstStart is true and the flag is then saved.
        SensorsAnalyticsData.sensorsAppStart(
                this,
                UserHelper.getInstance(this).getUserInfo().getUserTypeString(),
                isFirstStart,
                String.valueOf(Util.getSid(this)));
        if (isFirstStart) {
            SharedPreferenceUtil.saveBoolean(this, IS_FIRST_START, true);
        }

        // JSONObject.put declares JSONException, so the install tracking is wrapped and any
        // failure only prints a trace.
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", downloadChannel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the permission request screen runs the check again, which then calls
        // initWithPermission.
        if (requestCode == PermissionChecker.REQUEST_PERMISSION) {
            grantPermissions();
        }
    }

    /**
     * Copies deep link data from the launching intent into the next screen's intent, but only when
     * the URI has a non-empty path; a URI with a host and no path is not forwarded.
     */
    private void checkSchemeIntent(Intent targetIntent) {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                targetIntent.setData(uri);
            }
        }
    }

    /**
     * Preloads the home stock pool so later screens can read it from UserHelper; only a response
     * with code 1 is stored, and failures are ignored.
     */
    private void loadHomeStockPool() {
        ApiFactory.getCustomShareApi()
                .getHomeStockPool(Server.HZCJ.serverId, "android", BuildConfig.VERSION_NAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeStockPoolInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HomeStockPoolInfo customResult) {
                        if (customResult != null && customResult.code == 1) {
                            UserHelper.getInstance(getApplicationContext()).setPreLoadStockPool(customResult);
                        }
                    }
                });
    }

    /**
     * With a stored token, logs in again in the background; a successful result with data is
     * passed to LoginActivity.loginSuccess along with the saved Weixin info. Without a token,
     * nothing is sent.
     */
    private void loginByToken() {
        String token = UserHelper.getInstance(getApplicationContext()).getToken();
        if (!TextUtils.isEmpty(token)) {
            Observer<CommonResult<UserInfo>> observable = new Observer<CommonResult<UserInfo>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(CommonResult<UserInfo> result) {
                    if (result.isSuccess() && result.data != null) {
                        Weixin weixin = UserHelper.getInstance(getApplicationContext()).getWeixin();
                        LoginActivity.loginSuccess(SplashActivity.this.getApplicationContext(), weixin, result.data);
                    }
                }
            };

            // The subscription is kept so onDestroy can cancel it if the activity goes away first.
            mTokenSubscribe = ApiFactory.getUserCenterApi()
                    .tokenLogin(token, Server.VARIANT.serverId, "" + Util.getReferer(this), "" + Util.getSid(this),
                            AppUtil.getAppVersion(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observable);
        }
    }

    private void doCopyAssets() {
        // On the first run of a new version the two cached config files are removed and the
        // version recorded. Assets are then copied on every launch, before updateLocalConfig
        // compares the config versions with the copied config_version.config.
        if (Util.compareIsNewVersion(this)) {
            deleteFile(LocalConfigHelper.FILE_GLOBAL_SETTING);
            deleteFile(LocalConfigHelper.CONFIG_VERSION_FILE_NAME);
            Util.setAppVersion(this, BuildConfig.VERSION_NAME);
        }

        //拷贝Assets数据到SD卡
        AssetsUtil.copyAssetsToDestination(SplashActivity.this, "config");
    }

    /**
     * Starts the config update, which opens the config gate when it finishes or fails.
     */
    private void checkInstCodeAndConfig() {
        // 更新配置文件
        updateLocalConfig();
    }

    /**
     * Reports device identifiers to a callback endpoint: up to two IMEIs and a device id, each
     * MD5-hashed and joined by commas. The result and any error are ignored.
     */
    private void requestTt() {
        String[] imeis = new String[3];
        imeis[0] = TelephoneUtil.getIMEI(this, 0);
        imeis[1] = TelephoneUtil.getIMEI(this, 1);
        imeis[2] = TelephoneUtil._getDeviceId(this);
        StringBuffer ids = new StringBuffer();
        for (String imei : imeis) {
            //多个设备用逗号分割，每个设备号使用md5编码
            if (!TextUtils.isEmpty(imei)) {
                // Each id is prefixed with a comma and the leading one is removed afterwards; for
                // example, ids "A", empty and "B" give ",md5(A),md5(B)", which becomes
                // "md5(A),md5(B)".
                ids.append(",").append(MD5Util.getMD5Str(imei));
            }
        }

        // If every id is empty the buffer stays empty, so the deletion is skipped and an empty
        // string is sent.
        if (ids.length() > 0) {
            ids.deleteCharAt(0);
        }

        ApiFactory.getHomeStarApi()
                .ttCallback(ids.toString(),
                        TelephoneUtil.getMacAddress(),
                        TelephoneUtil.getAndroidId(this),
                        Server.VARIANT.serverId,
                        AppUtil.getAppName(this.getApplicationContext()),
                        AppUtil.getAppApplicationId(this.getApplicationContext()),
                        Channel.getInstance(this.getApplicationContext()).channelId,
                        Channel.getInstance(this.getApplicationContext()).sid + "",
                        Channel.getInstance(this.getApplicationContext()).reffer + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AnswerResult>() {
                    @Override
                    public void call(AnswerResult answerResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Fetches the start-page banners and uses only the first one; a non-success reply or a network
     * error falls back to the cached banner.
     */
    private void getSplashWindow() {
        Log.d(TAG, "PreLoad : >>> requestData");
        getSplashWindowSubscribe = ApiFactory.getAdBannerApi()
                .queryBanners(Server.VARIANT.serverId, BannerType.Start_Page.getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        if (result.data != null && result.data.ad != null && result.data.ad.size() > 0) {
                            AdBanner adBanner = result.data.ad.get(0);
                            if (adBanner != null) {
                                if (!TextUtils.isEmpty(adBanner.iphoneXphotoUrl)) {
                                    int screenHeight = DensityUtil.getScreenHeight(getResources());
                                    int screenWidth = DensityUtil.getScreenWidth(getResources());
                                    // The height-to-width ratio detects tall screens: a 2340x1080
                                    // screen gives about 2.17, above 16/9 (about 1.78), so the
                                    // tall-screen image is used, while 1920x1080 gives exactly
                                    // 1.78 and keeps the normal photo.
                                    float rulerH = (float) screenHeight / screenWidth;
                                    if (rulerH > (16f / 9)) {   //表明是全面屏，用适配全面屏的图片
                                        adBanner.photoUrl = adBanner.iphoneXphotoUrl.trim();
                                    } else {
                                        adBanner.photoUrl = adBanner.photoUrl.trim();
                                    }
                                } else {
                                    adBanner.photoUrl = adBanner.photoUrl.trim();
                                }

                                this.adBanner = adBanner;
                                preLoadSplashAd(adBanner);
                                // The chosen banner is cached so a later launch whose request
                                // fails can still preload and show it.
                                CacheUtil.saveData(this, "key_spalsh_ad", adBanner);
                            }
                        }
                    } else {
                        loadAdCache();
                    }
                }, throwable -> {
                    loadAdCache();
                });
    }

    private void loadAdCache() {
        AdBanner adBanner = CacheUtil.getData(this, "key_spalsh_ad", AdBanner.class);
        if (adBanner != null) {
            this.adBanner = adBanner;
            preLoadSplashAd(adBanner);
        }
    }

    /**
     * Preloads the ad image into Glide's disk cache only, skipping memory; whether it succeeds or
     * fails, preloading then moves on to the video. With no image URL it goes straight to the
     * video.
     */
    private void preLoadSplashAd(final AdBanner adBanner) {
        if (!TextUtils.isEmpty(adBanner.photoUrl)) {
            GlideApp.with(getApplicationContext())
                    .load(adBanner.photoUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            Log.d(TAG, "PreLoad Image: onLoadStarted URL = " + adBanner.photoUrl);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                            // Image readiness alone is enough to show the ad screen, even if the
                            // video step later fails.
                            isSplashAdReady = true;
                            Log.d(TAG, "PreLoad Image: onResourceReady");
                            preloadVideo(adBanner);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            isSplashAdReady = false;
                            Log.d(TAG, "PreLoad Image: onLoadFailed");
                            preloadVideo(adBanner);
                        }
                    });
        } else {
            preloadVideo(adBanner);
        }
    }

    /**
     * Ensures the ad video is cached under a file named by the MD5 of its URL. If that file exists
     * the ad is marked ready at once; otherwise the video is downloaded on an IO thread and the
     * flag is set only when the write succeeds.
     */
    private void preloadVideo(final AdBanner adBanner) {
        String videoUrl = adBanner.videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            Log.d(TAG, "PreLoad Video: onLoadStarted URL = " + videoUrl);
            String folderPath = FileUtils.getVideoCacheDir(DxApplication.getApplication());
            String cachePath = folderPath + MD5Util.getMD5Str(videoUrl);
            String tmpPath = folderPath + "ad_video.tmp";
            if (FileUtils.isFileExist(cachePath)) {
                isSplashAdReady = true;
                Log.d(TAG, "PreLoad Video: onCacheReady");
            } else {
                DownloadApi api = RetrofitFactory.getDownloadRetrofit("https://video.example/").create(DownloadApi.class);
                api.download(videoUrl)
                        .subscribeOn(Schedulers.io())
                        .map(responseBody -> {
                            long length = responseBody.contentLength();
                            Log.d(TAG, "PreLoad Video: content length = " + length);
                            // Size limits: above 100 MB the download is never kept, and above 10
                            // MB it is kept only on Wi-Fi; for example, a 50 MB video is skipped
                            // on mobile data and saved on Wi-Fi.
                            if (length > 100 * 1024 * 1024) {
                                return false;
                            }
                            if (length > 10 * 1024 * 1024 && !VideoPlayUtils.isWifi(DxApplication.getApplication())) {
                                return false;
                            }
                            // FileUtils.deleteFile is called on the cache folder before the new
                            // video is written.
                            FileUtils.deleteFile(folderPath);
                            // The data is written to a temp file first and renamed afterwards, so
                            // a partial download never appears under the cache name that
                            // isFileExist checks.
                            boolean success = FileUtils.writeFile(tmpPath, responseBody.byteStream());
                            if (success) {
                                File tmpFile = new File(tmpPath);
                                File finalFile = new File(cachePath);
                                tmpFile.renameTo(finalFile);
                            }
                            responseBody.close();
                            return success;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(success -> {
                            if (success) {
                                isSplashAdReady = true;
                                Log.d(TAG, "PreLoad Video: onResourceReady");
                            } else {
                                Log.d(TAG, "PreLoad Video: onLoadFailed");
                            }
                        }, throwable -> {
                            Log.d(TAG, "PreLoad Video: onLoadFailed");
                        });
            }
        }
    }

    /**
     * Updates the local config files in two chained steps. First it fetches the server's config
     * versions and asks LocalConfigHelper which keys are outdated. Then it fetches only those keys
     * and writes them. Any result or error, including the 5-second timeout, marks the config gate
     * as done.
     */
    private void updateLocalConfig() {
        //更新配置文件
        final LocalConfigHelper localConfigHelper = new LocalConfigHelper();
        final ArrayList<ConfigVersionResult.ConfigVersion> configVersions = new ArrayList<>();

        Observable<ConfigResult> observable = ApiFactory.getLocalConfigApi()
                .queryConfigVersion("android", getPackageName())
                .flatMap(new Func1<ConfigVersionResult, Observable<ConfigResult>>() {
                    @Override
                    public Observable<ConfigResult> call(ConfigVersionResult configVersionResult) {
                        Observable<ConfigResult> querylocalConfig;
                        if (configVersionResult.isSuccess()) {
                            // The versions are kept so they can be written to the version file
                            // after the configs have been stored.
                            configVersions.addAll(configVersionResult.data);
                            String configKeys = localConfigHelper.getNeedUpdateConfigKeys(SplashActivity.this, configVersionResult.data);
                            if (!TextUtils.isEmpty(configKeys)) {
                                querylocalConfig = ApiFactory.getLocalConfigApi().queryConfig("android",
                                        getPackageName(), configKeys);
                            } else {
                                // With nothing outdated, an error ends the chain on purpose;
                                // onError still opens the gate, so "all up to date" and a real
                                // failure lead the same way.
                                querylocalConfig = Observable.create(subscriber -> subscriber.onError(
                                        new ConfigExecption(ErrorCode.OTHER, "所有文件都已是最新状态,不需要更新")));
                            }
                        } else {
                            querylocalConfig = Observable.create(subscriber -> subscriber.onError(
                                    new ConfigExecption(ErrorCode.OTHER, "获取配置文件版本信息失败")));
                        }
                        return querylocalConfig;
                    }
                });

        updateConfigSubscribe = observable.flatMap(new Func1<ConfigResult, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(ConfigResult configResult) {
                boolean isSuccess = false;
                if (configResult.isSuccess()) {
                    final Map<String, JSONObject> configInfos = configResult.getConfigInfos();
                    boolean isUpdateSuccess = localConfigHelper.updateConfigFile(
                            SplashActivity.this,
                            configInfos);
                    if (isUpdateSuccess) {
                        // The version file is written only after the config files were stored, so
                        // it never records versions whose files failed to update.
                        isUpdateSuccess = localConfigHelper.updateConfigVersionFile(SplashActivity.this, localConfigHelper.convertArrayToString(configVersions));

                        isSuccess = isUpdateSuccess;
                    }
                }
                final boolean success = isSuccess;
                // This Observable emits the result without completing, so the subscriber only sees
                // onNext, or onError from the timeout.
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        subscriber.onNext(success);
                    }
                });
            }
        }).timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError=" + e);
                        isUpdatedLocalConfig = true;
                        checkInitializedAndGoOn();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext=" + aBoolean);
                        isUpdatedLocalConfig = true;
                        checkInitializedAndGoOn();
                    }
                });
    }

    /**
     * Synchronized because it is reached from several callbacks; it posts the delayed jump only
     * when isInitialized agrees.
     */
    private synchronized void checkInitializedAndGoOn() {
        if (isInitialized()) {
            handler.postDelayed(runnable, DURATION);
        }
    }

    /**
     * 条件: 尚未跳转, 配置文件已更新, 权限已处理, 隐私弹窗已关闭
     */
    private boolean isInitialized() {
        Log.d(TAG, "checkInitializedAndGoOn: isGetInstCode------isUpdatedLocalConfig---" + isUpdatedLocalConfig + "---isPermissionsGranted---" + isPermissionsGranted);
        // All four conditions must hold, so the last gate to open is the one that posts the jump.
        return !isAlreadyGoOn && isUpdatedLocalConfig && isPermissionsGranted && !isPrivacying;
    }

    /**
     * Runs after the DURATION delay; it prepares the two launch-activity loaders before leaving
     * this screen.
     */
    private Runnable runnable = () -> {
        //在Runnable中才去准备一些数据
        LaunchActivityHandler.getInstance(getApplicationContext(), "home_page_bullet").loadLaunchActivity();
        LaunchActivityHandler.getInstance(getApplicationContext(), "information_page_bullet").loadLaunchActivity();

        jumpToNextActivity();
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps a pending jump from starting a new screen after this
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        binder.unbind();
        BusProvider.getInstance().unregister(this);

        if (mTokenSubscribe != null) {
            mTokenSubscribe.unsubscribe();
        }

        if (updateConfigSubscribe != null) {
            updateConfigSubscribe.unsubscribe();
        }

        if (getSplashWindowSubscribe != null) {
            getSplashWindowSubscribe.unsubscribe();
        }
    }

    /**
     * Chooses where to go and finishes this activity. A notification launch goes through
     * NotificationUtil. Otherwise, deep link data is copied and the ad screen is chosen when the
     * ad is ready, or the main screen when it is not.
     */
    private void jumpToNextActivity() {
        // Set first so that any later gate check reports not initialized.
        isAlreadyGoOn = true;
        Intent intent = getIntent();

        if (intent != null && intent.getBooleanExtra(KEY_IS_NOTIFICATION_NAVIGATION, false)) {
            NotificationUtil.launchNotificationNav(
                    this.getApplicationContext(),
                    NotificationNavigation.getInstance().buildIntents(getApplicationContext(),
                            intent,
                            true));
        } else {
            Intent launchIntent = new Intent();
            //检查scheme参数,并写入跳转的Intent中
            checkSchemeIntent(launchIntent);
            if (isSplashAdReady) {
                // The banner goes along as an extra so the ad screen can show it.
                launchIntent.putExtra("splashActiveKey", adBanner);
                launchIntent.setClass(this, SplashActiveActivity.class);
            } else {
                launchIntent.setClass(this, MainActivity.class);
            }

            startActivity(launchIntent);
        }
        finish();
    }

    /**
     * Handles the end of the guide pages by clearing the first-use flag and jumping at once.
     */
    @Subscribe
    public void onGuideFinish(GuidePageFragment.GuideFinishEvent event) {
        SharedPreferenceUtil.getSharedPreference(getApplicationContext()).edit().putBoolean("first_use4.9.1", false).apply();
        jumpToNextActivity();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes jumpToNextActivity and checkSchemeIntent read the
        // newest launch data.
        setIntent(intent);
    }

    /**
     * 更新隐私政策
     */
    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setTitle("隐私政策与免责声明");
        privacyDialog.setContentTop(Util.getPrivacyContent(this));
        privacyDialog.setOnDialogClickListener(new PrivacyDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog) {
                updatePrivacy(dialog);
            }
        });
        privacyDialog.show();
        privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPrivacying = false;
                checkInitializedAndGoOn();
            }
        });
        // The flag is set right after show, before the user can dismiss the dialog, so the dismiss
        // listener's reset always comes after it.
        isPrivacying = true;
    }

    /**
     * Reports the privacy agreement with the phone number and encoded device id. Only a successful
     * reply stores the privacy flag, which stops the dialog from appearing on later launches; in
     * every case the dialog is dismissed, and the dismissal moves the launch on.
     */
    private void updatePrivacy(DialogInterface dialog) {
        ApiFactory.getUserCenterApi()
                .privacy(UserHelper.getInstance().getUserInfo().getPhone(), TelephoneUtil.getEncodedDeviceId(this),
                        Server.VARIANT.serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(CommonResult userResult) {
                        if (userResult != null && userResult.isSuccess()) {
                            // When the activity is already finishing the flag is not saved, and
                            // the dialog is not dismissed by this callback.
                            if (SplashActivity.this == null || SplashActivity.this.isFinishing()) {
                                return;
                            }
                            SharedPreferenceUtil.saveBoolean(SplashActivity.this, "privacy", true);
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation before normal handling; the return value
        // comes from the superclass unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle callback is wrapped in begin and end instrumentation calls around the
        // superclass call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());//add by NBS
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();//add by NBS
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());//add by NBS
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();//add by NBS
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());//add by NBS
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();//add by NBS
    }

    @Override
    protected void onStop() {
        // The stop is reported before the superclass runs, matching the start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());//add by NBS
        super.onStop();
    }

}
