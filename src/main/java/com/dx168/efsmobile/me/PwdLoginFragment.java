/*
 * Password login screen inside LoginActivity: the user enters an account and a password, must tick
 * a privacy consent box, and submits to the user-center login API. Text watchers on both fields
 * keep the confirm button enabled only while both are non-blank. A running request turns off
 * clicks and editing, here and in the host activity, until it fails. A successful result goes to
 * the host activity, and the consent is saved in shared preferences so the box starts ticked next
 * time. The typed account is copied into UserHelper.sendPhone, which also prefills the field when
 * view state is restored.
 */
package com.dx168.efsmobile.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.NetworkUtil;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.QuoteChangeActivity;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.utils.HyperlinkHelper;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import me.grantland.widget.AutofitTextView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class PwdLoginFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Set in onAttach; the request callbacks and both widget toggles call through it.
     */
    private LoginActivity mActivity;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPwd;
    @BindView(R.id.tv_reset_password)
    TextView tvResetPwd;
    @BindView(R.id.btn_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_clear_account)
    ImageView ivClearPhone;
    @BindView(R.id.iv_clear_pd)
    ImageView ivClearPwd;
    @BindView(R.id.tv_hint)
    AutofitTextView tvHint;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;

    private Unbinder bind;
    private boolean accountValid = false;
    /**
     * Both flags start false, so the confirm button stays disabled until each field has non-blank
     * text.
     */
    private boolean passwordValid = false;

    /**
     * Kept so that onDestroyView can cancel a request still in flight.
     */
    private Subscription loginSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host, so this fragment works only
        // inside LoginActivity.
        mActivity = (LoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment",
                container);
        // Inflated without a parent; the Unbinder is kept for onDestroyView.
        View view = inflater.inflate(R.layout.fragment_login_pwd, null, false);
        bind = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String pageProtocol = getString(R.string.page_privacy);
        String pageService = getString(R.string.page_protocol);
        String pageDisclaimer = getString(R.string.page_disclaimer);
        // The three page names are joined into one consent sentence. Each name is then turned into
        // a link to its page URL with the server id appended.
        String text = String.format("我已阅读并同意%s%s%s", pageProtocol, pageService, pageDisclaimer);
        HyperlinkHelper.from(text).setColor(getResources().getColor(R.color.privacy_hyper)).showUnderline(false)
                .addItem(pageProtocol, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY)))
                .addItem(pageService, UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT)))
                .addItem(pageDisclaimer, UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER)))
                .into(tvHint);
        // Ticks the box only if an earlier successful login saved the flag; this code never
        // unticks it.
        boolean privacyChecked = SharedPreferenceUtil.getBoolean(activity, "privacy_login_checked", false);
        if (privacyChecked) {
            cbPrivacy.setChecked(true);
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Prefill the account with the phone already typed, else with the last logged-in user name
        SharedPreferences sp = SharedPreferenceUtil.getSharedPreference(mActivity);
        String userNameString = sp.getString("last_login_user_name", "");
        if (!TextUtils.isEmpty(UserHelper.getInstance(activity).sendPhone)) {
            Log.d("jwjTest", "onViewCreated: " + UserHelper.getInstance(activity).sendPhone);
            // setText fires onAccountTextChange, which writes the same text back to sendPhone and
            // updates the clear icon and validity flag.
            etAccount.setText(UserHelper.getInstance(activity).sendPhone);
        } else if (!TextUtils.isEmpty(userNameString)) {
            etAccount.setText(userNameString);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {
        DeviceUtils.hideInputSoftFromWindowMethod(activity, activity.getCurrentFocus());
        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            ToastUtil.getInstance().showToast("无法连接网络,请检查当前网络设置");
            return;
        }
        // The checks run in this order and stop at the first failure with a toast: network,
        // non-blank account, non-blank password, then the consent box.
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请输入密码");
            return;
        }
        if (cbPrivacy == null || !cbPrivacy.isChecked()) {
            ToastUtil.getInstance().showToast("请先阅读协议并勾选同意");
            return;
        }

        // Widgets go off before the request starts, so a second tap cannot send a duplicate login.
        disableWidget();
        login();
        SensorsAnalyticsData.sensorsTrackLogin(mActivity, UserHelper.getInstance(mActivity).getUserInfo().getUserTypeString(), SensorsAnalyticsData.LoginType.WECHAT.getType());
    }

    private void login() {
        // Runs on the main thread. Controls are re-enabled only after an error or an unsuccessful
        // result; on success they stay off and the host activity takes over through
        // handleLoginResult.
        Observer<CommonResult<UserInfo>> observer = new Observer<CommonResult<UserInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.getInstance().showToast("登录失败, 请稍后再试");
                if (mActivity != null) {
                    enableWidget();
                }
            }

            @Override
            public void onNext(CommonResult<UserInfo> result) {
                if (mActivity != null) {
                    if (result.isSuccess()) {
                        // Saves both the general privacy flag and the login checkbox flag;
                        // onViewCreated reads the second one back.
                        SharedPreferenceUtil.saveBoolean(getActivity(), "privacy", true);
                        SharedPreferenceUtil.saveBoolean(getActivity(), "privacy_login_checked", true);
                        mActivity.handleLoginResult(result.data);
                        SensorsAnalyticsData.sensorsTrackLoginCallBack(mActivity, UserHelper.getInstance(mActivity).getUserInfo().getUserTypeString(), SensorsAnalyticsData.LoginType.QUICK_LOGIN.getType());
                        LoginActivity.sensorsLogin(mActivity);
                    } else {
                        enableWidget();
                        ToastUtil.getInstance().showToast("登录失败：" + result.msg);
                    }
                }
            }
        };

        // Sends the raw account and password text, untrimmed unlike the blank checks, along with
        // the server id, referer, sid, app version and an encoded device id. The request runs on
        // the io scheduler.
        loginSubscription = ApiFactory.getUserCenterApi()
                .login(etAccount.getText().toString(), etPwd.getText().toString(), Server.VARIANT.serverId, Util.getReferer(mActivity) + "", Util.getSid(mActivity) + "", "HZCJ"
                        , AppUtil.getAppVersion(activity), TelephoneUtil.getEncodedDeviceId(mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void disableWidget() {
        etAccount.setEnabled(false);
        etPwd.setEnabled(false);
        tvResetPwd.setEnabled(false);
        // The confirm button uses clickable, not enabled, so its enabled state stays with
        // updateConfirmBtn and both rules apply at once.
        tvConfirm.setClickable(false);
        ivClearPhone.setEnabled(false);
        ivClearPwd.setEnabled(false);
        mActivity.disableWidget();
    }

    /**
     * Mirror of disableWidget; every change made there must be undone here.
     */
    private void enableWidget() {
        etAccount.setEnabled(true);
        etPwd.setEnabled(true);
        tvResetPwd.setEnabled(true);
        tvConfirm.setClickable(true);
        ivClearPhone.setEnabled(true);
        ivClearPwd.setEnabled(true);
        mActivity.enableWidget();
    }

    /**
     * Called from both text watchers with accountValid && passwordValid.
     */
    public void updateConfirmBtn(boolean canUse) {
        tvConfirm.setEnabled(canUse);
    }

    /**
     * Validity uses the trimmed text, so text of only spaces counts as empty. The untrimmed text
     * is what goes to sendPhone.
     */
    @OnTextChanged(value = R.id.et_account, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAccountTextChange(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence.toString().trim())) {
            ivClearPhone.setVisibility(View.GONE);
            accountValid = false;
        } else {
            ivClearPhone.setVisibility(View.VISIBLE);
            accountValid = true;
        }
        if (charSequence != null) {
            UserHelper.getInstance(activity).sendPhone = charSequence.toString();
        } else {
            UserHelper.getInstance(activity).sendPhone = "";
        }
        updateConfirmBtn(accountValid && passwordValid);
    }

    /**
     * Unlike the account watcher, this uses the default on-text-changed callback. A password of
     * three spaces sets passwordValid to false and keeps the button disabled.
     */
    @OnTextChanged(R.id.et_password)
    public void onPasswordTextChange(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence.toString().trim())) {
            ivClearPwd.setVisibility(View.GONE);
            passwordValid = false;
        } else {
            ivClearPwd.setVisibility(View.VISIBLE);
            passwordValid = true;
        }
        updateConfirmBtn(accountValid && passwordValid);
    }

    @OnClick(R.id.iv_clear_account)
    public void onClearPhoneNumberClick() {
        // Clearing fires the watcher, which hides this icon and disables the confirm button.
        etAccount.setText("");
    }

    @OnClick(R.id.iv_clear_pd)
    public void onClearPasswordClick() {
        etPwd.setText("");
    }

    @OnClick(R.id.tv_reset_password)
    public void onResetPasswordClick() {
        startActivity(WebViewActivity.buildIntentWithSidReffer(getActivity(), PageDomainType.RESET_PASSWORD, "忘记密码", null));
    }

    @OnClick(R.id.tv_verify_login)
    public void onVerifyLoginClick() {
        mActivity.popFragment();
    }

    @OnClick(R.id.tv_change_quote)
    public void onChangeQuoteClick() {
        startActivity(new Intent(mActivity, QuoteChangeActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds views after super, then cancels any pending login so that no callback arrives
        // after the views are released.
        bind.unbind();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below wraps its super call in instrumentation session calls.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.me.PwdLoginFragment");
    }
}
