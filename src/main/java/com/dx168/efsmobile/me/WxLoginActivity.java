/*
 * Runs a WeChat sign-in screen: the user must tick the agreement box (its hint links to the
 * privacy, protocol and disclaimer pages) before the confirm button calls WechatHelper. The chain
 * continues only when a WxLoginEvent with a code arrives on the Otto bus. It then runs three
 * requests in order: exchange the code for an access token, fetch the WeChat profile with that
 * token and openid, and log into the user center with the profile. Each request runs on the io
 * scheduler and reports on the main thread. All stages share disableWidgets and the spinner, which
 * are set when the chain starts and reset on any failure or after the last step.
 */
package com.dx168.efsmobile.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.data.yg.Weixin;
import com.nortevio.data.yg.WxAccessToken;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.TelephoneUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.HyperlinkHelper;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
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

import me.grantland.widget.AutofitTextView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class WxLoginActivity extends BaseActivity {
    private static final String TAG = "WxLoginActivity";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.pb_loading)
    ProgressBar loadingPb;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;

    private Subscription accessTokenSubscription;
    private Subscription wxUserSubscription;
    private Subscription wxLoginSubscription;

    /**
     * True while a login chain is in flight; onClick ignores both buttons while it is set, and
     * every failure path and the final step clear it so the screen works again.
     */
    private boolean disableWidgets;
    private Unbinder unbinder;

    @BindView(R.id.tv_hint)
    AutofitTextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        setStatusBarColor(getResources().getColor(R.color.white), false);

        // Binding must come before the tvHint and cbPrivacy uses below, because the bound fields
        // are null until then; bus registration is what lets onWxLoginResult receive events.
        unbinder = ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
        SensorsAnalyticsData.track(this, "wx_login");

        String privacyStr = getString(R.string.page_privacy);
        String protocolStr = getString(R.string.page_protocol);
        String disclaimerStr = getString(R.string.page_disclaimer);
        String hintText = String.format("我已阅读并同意%s%s%s", privacyStr, protocolStr, disclaimerStr);
        // Each label is passed to addItem together with its page URL, and the server id is
        // appended to each URL.
        HyperlinkHelper.from(hintText)
                .setColor(getResources().getColor(R.color.privacy_hyper))
                .showUnderline(false)
                .addItem(privacyStr, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY)))
                .addItem(protocolStr, UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT)))
                .addItem(disclaimerStr, UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER)))
                .into(tvHint);

        // loginWx writes this key on a successful login, so a returning user finds the box already
        // ticked.
        boolean hasPrivacy = SharedPreferenceUtil.getBoolean(this, "privacy_login_checked", false);
        if(hasPrivacy) {
            cbPrivacy.setChecked(true);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Events that are null or carry an empty code are dropped before any UI change.
     */
    @Subscribe
    public void onWxLoginResult(MeEvent.WxLoginEvent event) {
        if (event == null || TextUtils.isEmpty(event.code) || TextUtils.isEmpty(event.code)) {
            return;
        }
        // From here until a stage fails or the final step finishes, clicks are ignored and the
        // spinner shows.
        disableWidgets = true;
        ViewUtils.setVisibility(loadingPb, View.VISIBLE);
        Observer<WxAccessToken> observer = new Observer<WxAccessToken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                disableWidgets = false;
                ViewUtils.setVisibility(loadingPb, View.GONE);
            }

            @Override
            public void onNext(WxAccessToken result) {
                // On success the spinner and disabled state are left as they are, because
                // getUserInfo carries the chain on.
                if (result != null && result.isSuccess()) {
                    getUserInfo(result);
                } else {
                    disableWidgets = false;
                    ViewUtils.setVisibility(loadingPb, View.GONE);
                    // A failed token response shows the retry toast unless errcode is 40029; a
                    // null result resets the UI without a toast.
                    if (result != null && result.errcode != 40029) {
                        ToastUtil.getInstance().showToast("微信授权, 请重试");
                    }
                }
            }
        };
        // The code is sent with grant type authorization_code; callbacks are observed on the main
        // thread so the observer can touch views.
        accessTokenSubscription = ApiFactory.getWxLoginApi().getAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", event.code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_loginConfirm})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Every return path calls onClickEventExit so it stays paired with the enter call above.
        if (disableWidgets) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_loginConfirm:
                // Login starts only when the agreement box is ticked; otherwise a toast asks the
                // user to read and agree, and nothing else happens.
                if(cbPrivacy != null && cbPrivacy.isChecked()) {
                    SensorsAnalyticsData.track(this, "wx_login_certain");
                    // Within this class the flow resumes only in onWxLoginResult, once a
                    // WxLoginEvent carrying a code is posted on the bus.
                    WechatHelper.getInstance().login();
                } else {
                    ToastUtil.getInstance().showToast("请先阅读协议并勾选同意");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Second stage: uses access_token and openid from the token response to fetch the profile. A
     * successful profile goes to loginWx; a failed one resets the UI with a retry toast, and a
     * network error resets it silently.
     */
    private void getUserInfo(final WxAccessToken accessToken) {
        Observer<Weixin> observer = new Observer<Weixin>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                disableWidgets = false;
                ViewUtils.setVisibility(loadingPb, View.GONE);
            }

            @Override
            public void onNext(Weixin result) {
                if (result.isSuccess()) {
                    loginWx(result);
                } else {
                    disableWidgets = false;
                    ViewUtils.setVisibility(loadingPb, View.GONE);
                    ToastUtil.getInstance().showToast("微信登录失败, 请重试");
                }
            }
        };
        wxUserSubscription = ApiFactory.getWxLoginApi().getUserInfo(accessToken.access_token, accessToken.openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Final stage: sends the profile's unionid, nickname and avatar URL with the server id,
     * referer, sid, the constant 111 and the encoded device id. Referer and sid are turned into
     * strings by concatenation, so a null becomes the text "null".
     */
    private void loginWx(Weixin result) {
        final Weixin wxUser = result;
        Observer<CommonResult<UserInfo>> observer = new Observer<CommonResult<UserInfo>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                disableWidgets = false;
                ViewUtils.setVisibility(loadingPb, View.GONE);
            }

            @Override
            public void onNext(CommonResult<UserInfo> result) {
                if (result.isSuccess() && result.data != null) {
                    // Both privacy keys are stored before handing off to
                    // LoginActivity.loginSuccess with the WeChat profile and returned user data;
                    // then this screen closes.
                    SharedPreferenceUtil.saveBoolean(WxLoginActivity.this, "privacy", true);
                    SharedPreferenceUtil.saveBoolean(WxLoginActivity.this, "privacy_login_checked", true);
                    LoginActivity.loginSuccess(WxLoginActivity.this, wxUser, result.data);
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("微信登录失败, 请重试");
                }
                // Runs for both outcomes, ending the chain and re-enabling the buttons.
                disableWidgets = false;
                ViewUtils.setVisibility(loadingPb, View.GONE);
            }
        };
        wxLoginSubscription = ApiFactory.getUserCenterApi()
                .wxLogin(wxUser.getUnionid(), Server.VARIANT.serverId, Util.getReferer(this)+"", Util.getSid(this)+"", wxUser.getNickname(), wxUser.getHeadimgurl(), 111, TelephoneUtil.getEncodedDeviceId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * This and the lifecycle overrides below only bracket the superclass calls with NBS tracing
     * hooks: begin hooks run before super and end hooks after.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, evt);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
