/*
 * Runs a WeChat sign-in that ends by binding the WeChat account to the current user. Tapping the
 * bind button starts the WeChat login, and the authorization code comes back later as a
 * WxLoginEvent on the event bus. The code is exchanged for an access token, the token fetches the
 * WeChat profile, and the profile plus the stored user's phone and username are sent to the
 * user-center API; each request runs on an I/O thread and delivers its result on the main thread.
 * disableWidgets and the loading bar go up when the chain starts and come down on every failure or
 * final result, and while they are up the click handlers do nothing. On success the activity saves
 * the privacy flag, calls LoginActivity.loginSuccess, returns RESULT_OK and finishes, and
 * onDestroy cancels any request still pending.
 */
package com.dx168.efsmobile.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.data.yg.Weixin;
import com.nortevio.data.yg.WxAccessToken;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.SimpleWebViewActivity;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class WxBindActivity extends BaseActivity {

    /**
     * Intent extra key for the scene string, which is passed unchanged to the bind request.
     */
    public static final String TAG_SCENE = "sceneTag";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.pb_loading)
    ProgressBar loadingPb;

    private Unbinder unbinder;

    private Subscription accessTokenSubscription;
    private Subscription wxBindSubscription;
    private Subscription wxUserSubscription;

    /**
     * True from the moment a login code arrives until the chain ends; it blocks the back, bind and
     * protocol clicks so a second flow cannot start.
     */
    private boolean disableWidgets;
    /**
     * Defaults to empty so the bind request never gets null when the intent has no scene extra.
     */
    private String scene = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so setup time falls inside the span that
        // activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);
        setStatusBarColor(getResources().getColor(R.color.white), false);
        initIntent();

        // Registering on the bus is what lets onWxLoginResult receive the WeChat code; onDestroy
        // balances it with unregister.
        BusProvider.getInstance().register(this);
        unbinder = ButterKnife.bind(this);

        SensorsAnalyticsData.track(this, "wx_logingg");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString with a default returns an empty string, not null, when the key is missing.
            scene = getIntent().getExtras().getString(TAG_SCENE, "");
        }
    }

    /**
     * Bus handler for WeChat login results; an event that is null or has an empty code is ignored
     * and leaves the widgets enabled.
     */
    @Subscribe
    public void onWxLoginResult(MeEvent.WxLoginEvent event) {
        if (event != null && !TextUtils.isEmpty(event.code)) {
            if(!TextUtils.isEmpty(event.code)) {
                disableWidgets = true;
                loadingPb.setVisibility(View.VISIBLE);

                // First step of the chain: a successful token response goes on to getUserInfo with
                // the loading state still up, and anything else ends the chain here.
                Observer<WxAccessToken> accessTokenObserver = new Observer<WxAccessToken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        disableWidgets = false;
                        loadingPb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(WxAccessToken result) {
                        if(result != null && result.isSuccess()) {
                            getUserInfo(result);
                        } else {
                            disableWidgets = false;
                            loadingPb.setVisibility(View.GONE);
                            // A non-null failure shows a toast unless its errcode is 40029; a null
                            // result or that code ends the chain without a message.
                            if(result != null && result.errcode != 40029) {
                                ToastUtil.getInstance().showToast("微信授权, 请重试");
                            }
                        }
                    }
                };

                // authorization_code is the OAuth grant type for trading the one-time login code
                // for a token; the subscription is kept so onDestroy can cancel it.
                accessTokenSubscription = ApiFactory.getWxLoginApi().getAccessToken("YOUR_WECHAT_APP_ID",
                        "YOUR_WECHAT_APP_SECRET", event.code, "authorization_code")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(accessTokenObserver);
            }
        }
    }

    /**
     * Second step: uses the token's access_token and openid to fetch the WeChat profile, and
     * passes a successful profile on to bindWx.
     */
    private void getUserInfo(WxAccessToken token) {
        Observer<Weixin> wxUserObserver = new Observer<Weixin>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                disableWidgets = false;
                loadingPb.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Weixin weixin) {
                if(weixin.isSuccess()) {
                    bindWx(weixin);
                } else {
                    disableWidgets = false;
                    loadingPb.setVisibility(View.GONE);
                    ToastUtil.getInstance().showToast("微信授权失败, 请重试");
                }
            }
        };

        wxUserSubscription = ApiFactory.getWxLoginApi().getUserInfo(token.access_token, token.openid)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(wxUserObserver);
    }

    /**
     * Final step: the WeChat profile fields are sent in one loginAndBindWx call together with the
     * logged-in user's phone and username, the server id, referer, sid, scene and encoded device
     * id.
     */
    private void bindWx(final Weixin wxUser) {
        Observer<CommonResult<UserInfo>> wxBindObserver = new Observer<CommonResult<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                disableWidgets = false;
                loadingPb.setVisibility(View.GONE);

            }

            @Override
            public void onNext(CommonResult<UserInfo> result) {
                // Success needs both the success flag and non-null data; only then is the privacy
                // preference saved as true and the activity finished with RESULT_OK.
                if (result.isSuccess() && result.data != null) {
                    SharedPreferenceUtil.saveBoolean(WxBindActivity.this, "privacy", true);
                    LoginActivity.loginSuccess(WxBindActivity.this, wxUser, result.data);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("微信授权失败, 请重试");
                }
                // Runs for both branches, so the widgets are re-enabled even after a successful
                // bind has already called finish.
                disableWidgets = false;
                loadingPb.setVisibility(View.GONE);
            }
        };

        // Server id, referer and sid are concatenated with an empty string, so a null referer or
        // sid is sent as the text "null".
        wxBindSubscription = ApiFactory.getUserCenterApi().loginAndBindWx(wxUser.getUnionid(), UserHelper.getInstance().getUserInfo().getPhone(),
                UserHelper.getInstance().getUserInfo().getUsername(), wxUser.getNickname(), wxUser.getHeadimgurl(), wxUser.getOpenid(),
                Server.VARIANT.serverId+"", Util.getReferer(this) + "", Util.getSid(this) + "", scene, TelephoneUtil.getEncodedDeviceId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxBindObserver);
    }

    @Override
    protected void onDestroy() {
        // Each pending step is unsubscribed so a late response cannot reach an observer of the
        // destroyed activity; the isUnsubscribed checks skip steps that never started or have
        // already ended.
        super.onDestroy();
        if(accessTokenSubscription !=  null && !accessTokenSubscription.isUnsubscribed()) {
            accessTokenSubscription.unsubscribe();
        }

        if(wxUserSubscription != null && !wxUserSubscription.isUnsubscribed()) {
            wxUserSubscription.unsubscribe();
        }

        if(wxBindSubscription != null && !wxBindSubscription.isUnsubscribed()) {
            wxBindSubscription.unsubscribe();
        }

        BusProvider.getInstance().unregister(this);
        // Unbinding comes last and nulls loadingPb, after the subscriptions that could still
        // change its visibility have been cancelled.
        unbinder.unbind();
    }

    /**
     * Layout click handler; back is ignored while a bind is in progress, so the flow cannot be
     * abandoned midway.
     */
    public void onBackClick(View view) {
        if (!disableWidgets) {
            finish();
        }
    }

    public void onJumpClick(View view) {
        if (disableWidgets) {
        }
    }

    /**
     * Starts the WeChat login; the result arrives later through onWxLoginResult, not as a return
     * value.
     */
    public void onBindBtnClick(View view) {
        if (!disableWidgets) {
            //绑定微信
            SensorsAnalyticsData.track(this, "wx_logingg_certain");
            WechatHelper.getInstance().login();
        }
    }

    /**
     * 服务条款
     */
    public void onServiceProtocolClick(View view) {
        if (!disableWidgets) {
            Intent intent = new Intent(this, SimpleWebViewActivity.class);
            // Only the service agreement URL gets the server id appended; the privacy URL below is
            // used as is.
            intent.putExtra("url", UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT)));
            intent.putExtra("title", "服务与使用条款");
            startActivity(intent);
        }
    }

    /**
     * 隐私政策
     */
    public void onPrivacyProtocolClick(View view) {
        if (!disableWidgets) {
            Intent intent = new Intent(this, SimpleWebViewActivity.class);
            intent.putExtra("url", PageDomain.get(PageDomainType.PRIVACY));
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }
    }

    /**
     * These lifecycle overrides only wrap the superclass behaviour in instrumentation calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
