/*
 * Drives the SMS-code login screen: the user enters an 11-character phone number, requests a code,
 * types it, ticks the agreement box and confirms. Text watchers keep accountValid and verifyValid,
 * which together enable the confirm button, while timerValid and the phone length decide whether
 * the get-code button is enabled. Requesting a code starts a 60-second countdown and an API call
 * whose token lands in mSmsToken; confirming sends phone, code and that token to the register
 * call, whose result goes to the host LoginActivity. While a request is in flight, disableWidget
 * locks this form and the host's, and enableWidget unlocks them when a reply or error arrives,
 * except after a successful login. onDestroyView cancels the timer and both subscriptions.
 */
package com.dx168.efsmobile.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import cn.tongdun.android.shell.FMAgent;

import com.nortevio.data.SmsTokenResult;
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

/**
 * Must be attached to a LoginActivity; the NBS session calls in the lifecycle overrides wrap each
 * super call with begin and end hooks.
 */
@NBSInstrumented
public class VerifyLoginFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.iv_clear_account)
    ImageView ivClearPhone;
    @BindView(R.id.iv_clear_verify)
    ImageView ivClearVerify;
    @BindView(R.id.btn_confirm)
    TextView tvConfitm;
    @BindView(R.id.tv_get_verify)
    TextView tvGetVerify;
    @BindView(R.id.cb_privacy)
    CheckBox cbPrivacy;
    @BindView(R.id.tv_hint)
    AutofitTextView tvHint;

    /**
     * Both flags only mean the field holds non-blank text; the confirm button is enabled only when
     * both are true, and the 11-character phone rule is checked separately on click.
     */
    private boolean accountValid = false;
    private boolean verifyValid = false;
    /**
     * False while the countdown runs, which keeps the get-code button disabled; it starts true so
     * a code can be requested on first entry.
     */
    private boolean timerValid = true;

    private CountDownTimer mCountDownTimer;
    private Subscription mSendSmsCaptchaSub;
    private Subscription mRegisteSub;
    private LoginActivity mActivity;
    /**
     * Set only when a code request returns code 1, then sent with register; it stays null if no
     * request has succeeded in this instance.
     */
    private String mSmsToken;
    private Unbinder bind;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host; disableWidget, enableWidget and
        // login handling all call through this reference.
        mActivity = (LoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dx168.efsmobile.me.VerifyLoginFragment",
                container);
        View view = inflater.inflate(R.layout.fragment_login_verify, null, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        bind = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.me.VerifyLoginFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can still fire after the view is torn down, when unbind has set the
                // bound fields to null.
                if (ivClearPhone == null || getView() == null) {
                    return;
                }
                // Whitespace-only input counts as empty, so "   " hides the clear icon and marks
                // the account invalid.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    ivClearPhone.setVisibility(View.GONE);
                    accountValid = false;
                } else {
                    ivClearPhone.setVisibility(View.VISIBLE);
                    accountValid = true;
                }
                // Stores the raw, untrimmed text in the shared UserHelper, which the prefill below
                // reads the next time this view is created.
                UserHelper.getInstance(activity).sendPhone = s.toString();
                updateConfirmBtn(accountValid && verifyValid ? true : false);
            }
        });
        // The watcher is registered before this prefill, so the setText calls below run it and set
        // accountValid and sendPhone as if the user had typed.
        SharedPreferences p =
                SharedPreferenceUtil.getSharedPreference(mActivity);
        String accountName = p.getString("last_login_user_name", "");
        // The phone from this session wins over the saved last login name; if both are empty the
        // field stays blank.
        if (!TextUtils.isEmpty(UserHelper.getInstance(activity).sendPhone)) {
            etAccount.setText(UserHelper.getInstance(activity).sendPhone);
        } else {
            if (!TextUtils.isEmpty(accountName)) {
                etAccount.setText(accountName);
            }
        }

        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //app点击、跳转
                    SensorsAnalyticsData.sensorsCommonClick(getActivity(), "reg_phone");
                }
            }
        });
        etVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //app点击、跳转
                    SensorsAnalyticsData.sensorsCommonClick(getActivity(), "reg_importyzm");
                }
            }
        });

        // Only builds the timer; it starts when a code is requested.
        initTimer();

        String privacy = getString(R.string.page_privacy);
        String userService = getString(R.string.page_protocol);
        String disclaimer = getString(R.string.page_disclaimer);
        // Each page title inside the sentence becomes a link to its page URL with the server id
        // appended.
        String hint = String.format("我已阅读并同意%s%s%s", privacy, userService, disclaimer);
        HyperlinkHelper.from(hint)
                .setColor(getResources().getColor(R.color.privacy_hyper))
                .showUnderline(false)
                .addItem(privacy, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY)))
                .addItem(userService, UrlUtil
                        .appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT)))
                .addItem(disclaimer, UrlUtil
                        .appendServerId(PageDomain.get(PageDomainType.DISCLAIMER)))
                .into(tvHint);
        // The flag is saved only after a successful login, so the box is pre-ticked on later
        // visits; it is never unticked here.
        boolean checkLogin = SharedPreferenceUtil.getBoolean(activity, "privacy_login_checked", false);
        if (checkLogin) {
            cbPrivacy.setChecked(true);
        }
    }

    private void initTimer() {
        // Runs 60000 ms with a 1000 ms tick; onTick shows whole seconds left, e.g. 59400 ms
        // displays "59" by integer division.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvGetVerify != null) {
                    tvGetVerify.setText("" + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // Skipped once the view is gone; otherwise it restores the label, re-enables the
                // button if the phone is still 11 characters, and builds a fresh timer for the
                // next request.
                if (tvGetVerify != null && mActivity != null) {
                    timerValid = true;
                    tvGetVerify.setText("获取验证码");
                    updateGetVerifyBtn();
                    initTimer();
                }
            }
        };
    }

    @OnClick(R.id.tv_get_verify)
    public void onGetVerifyClicked() {
        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "reg_obtainyzm");
        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            ToastUtil.getInstance().showToast("无法连接网络,请检查当前网络设置");
            return;
        }

        // Counts raw characters, so exactly 11 are required; anything else stops here with a toast
        // before the countdown starts.
        if (etAccount.getText().length() != 11) {
            ToastUtil.getInstance().showToast("请输入正确手机号");
            return;
        }
        // The countdown starts before the request so the button locks at once; each failure path
        // calls cancelCountDownTimer to release it.
        mCountDownTimer.start();
        timerValid = false;
        updateGetVerifyBtn();

        disableWidget();
        Observer<SmsTokenResult> observer = new Observer<SmsTokenResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                enableWidget();
                cancelCountDownTimer();
                ToastUtil.getInstance().showToast("验证码发送失败");
            }

            @Override
            public void onNext(SmsTokenResult smsTokenResult) {

                enableWidget();

                if (mActivity == null) {
                    return;
                }

                if (smsTokenResult == null) {
                    cancelCountDownTimer();
                    ToastUtil.getInstance().showToast("验证码发送失败");
                    return;
                }
                // Code 1 means the code was sent: the token is kept for register; any other code
                // shows the server's reason and resets the button.
                if (smsTokenResult.getCode() == 1) {
                    mSmsToken = smsTokenResult.getToken();
                    String smsTokenTip = mActivity.getString(R.string.varif_code_send);
                    ToastUtil.getInstance().showToast(smsTokenTip);
                } else {
                    cancelCountDownTimer();
                    String smsTokenTip = smsTokenResult.getReason();
                    ToastUtil.getInstance().showToast(smsTokenTip);
                }
            }
        };

        // A null or empty value from FMAgent becomes an empty string; otherwise the value is
        // fetched by a second call.
        String tokenKey = TextUtils.isEmpty(FMAgent.onEvent(mActivity)) ? "" : FMAgent.onEvent(mActivity);
        // Sends referer, sid, trimmed phone, the signature string resource and the token key;
        // results are delivered on the main thread.
        mSendSmsCaptchaSub = ApiFactory.getSmsServerApi().sendSmsCaptcha("" + Util.getReferer(mActivity), "" + Util.getSid(mActivity), etAccount
                .getText().toString().trim(), mActivity.getResources().getString(R.string.param_sms_signature), tokenKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Resets timerValid, label and button even with no timer running; the button is re-enabled
     * only if the phone is 11 characters.
     */
    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            timerValid = true;
        }

        updateGetVerifyBtn();
        tvGetVerify.setText("获取验证码");
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {

        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "reg_confirm");

        // The keyboard is hidden before validation so toasts are visible.
        DeviceUtils.hideInputSoftFromWindowMethod(activity, activity.getCurrentFocus());

        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            ToastUtil.getInstance().showToast("无法连接网络,请检查当前网络设置");
            return;
        }

        // Checks run in order network, phone length, non-blank code, agreement box; the first
        // failure shows a toast and returns before the form is locked.
        if (etAccount.getText().length() != 11) {
            ToastUtil.getInstance().showToast("请正确输入手机号");
            return;
        }

        if (TextUtils.isEmpty(etVerify.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请输入验证码");
            return;
        }

        if (cbPrivacy == null || !cbPrivacy.isChecked()) {
            ToastUtil.getInstance().showToast("请先阅读协议并勾选同意");
            return;
        }

        // The form stays locked until register's observer unlocks it on failure; after a
        // successful login it stays locked while the host handles the result.
        disableWidget();
        register();
        // Recorded right after the request is issued, using the user info UserHelper holds at that
        // moment.
        SensorsAnalyticsData.sensorsTrackLogin(mActivity, UserHelper.getInstance(mActivity).getUserInfo().getUserTypeString(),
                SensorsAnalyticsData.LoginType.WECHAT.getType());

    }

    /**
     * Sends the trimmed phone and code with mSmsToken and device, app and broker fields; the
     * network call runs on the io scheduler and results return on the main thread.
     */
    private void register() {

        Observer<CommonResult<UserInfo>> observer = new Observer<CommonResult<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error logs its stack trace, shows a generic failure toast and unlocks the
                // form.
                Throwable throwable = e;
                throwable.printStackTrace();
                ToastUtil.getInstance().showToast("登录失败, 请稍后再试");
                if (mActivity != null) {
                    enableWidget();
                }
            }

            @Override
            public void onNext(CommonResult<UserInfo> userInfoUserResult) {
                if (mActivity != null) {
                    // On success both privacy flags are saved, which pre-ticks the box next time,
                    // and the user data goes to the host before the login analytics calls.
                    if (userInfoUserResult.isSuccess()) {
                        SharedPreferenceUtil.saveBoolean(mActivity, "privacy", true);
                        SharedPreferenceUtil.saveBoolean(mActivity, "privacy_login_checked", true);
                        mActivity.handleLoginResult(userInfoUserResult.data);
                        SensorsAnalyticsData.sensorsTrackLoginCallBack(mActivity,
                                UserHelper.getInstance(mActivity).getUserInfo().getUserTypeString(), SensorsAnalyticsData.LoginType.QUICK_LOGIN
                                        .getType());
                        mActivity.sensorsLogin(mActivity);
                    } else {
                        // A failed result unlocks the form and appends the server message to the
                        // toast.
                        enableWidget();
                        ToastUtil.getInstance().showToast("登录失败：" + userInfoUserResult.msg);
                    }
                }
            }
        };

        mRegisteSub = ApiFactory.getUserCenterApi().register(etAccount.getText().toString().trim(), etVerify.getText().toString().trim(),
                mSmsToken, Server.VARIANT.serverId, "" + Util.getReferer(mActivity), "" + Util.getSid(mActivity), UserHelper
                        .getInstance(mActivity).getUserInfo().getBrokerCode(), "HZCJ", AppUtil.getAppVersion(activity), TelephoneUtil
                        .getEncodedDeviceId(mActivity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (observer);
    }

    /**
     * Also locks the host's own widgets; enableWidget undoes every step here in the same order.
     */
    private void disableWidget() {
        etAccount.setEnabled(false);
        etVerify.setEnabled(false);
        tvPwdLogin.setEnabled(false);
        tvConfitm.setClickable(false);
        ivClearPhone.setEnabled(false);
        ivClearVerify.setEnabled(false);
        mActivity.disableWidget();
    }

    private void enableWidget() {
        etAccount.setEnabled(true);
        etVerify.setEnabled(true);
        tvPwdLogin.setEnabled(true);
        tvConfitm.setClickable(true);
        ivClearPhone.setEnabled(true);
        ivClearVerify.setEnabled(true);
        mActivity.enableWidget();
    }

    /**
     * Called by both text watchers with the combined validity flags.
     */
    public void updateConfirmBtn(boolean useable) {
        tvConfitm.setEnabled(useable);
    }

    private void updateGetVerifyBtn() {
        // Needs no running countdown and exactly 11 characters, e.g. 11 characters during a
        // countdown gives false; it is re-evaluated only when the timer starts, finishes or is
        // cancelled, not as the phone is typed.
        tvGetVerify.setEnabled(timerValid && etAccount.getText().length() == 11);
    }

    /**
     * Bound by annotation to the code field; mirrors the account watcher's icon and flag handling.
     */
    @OnTextChanged(R.id.et_verify)
    public void onVerifyTextChange(CharSequence s) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            ivClearVerify.setVisibility(View.VISIBLE);
            verifyValid = true;
        } else {
            ivClearVerify.setVisibility(View.GONE);
            verifyValid = false;
        }
        updateConfirmBtn(accountValid && verifyValid ? true : false);
    }

    @OnClick(R.id.iv_clear_account)
    public void onClearPhoneNumberClick() {
        // setText("") runs the watcher, hiding the icon and marking the account invalid.
        etAccount.setText("");
    }

    @OnClick(R.id.iv_clear_verify)
    public void onClearPasswordClick() {
        // Runs onVerifyTextChange, which hides the icon and clears verifyValid.
        etVerify.setText("");
    }

    @OnClick(R.id.tv_pwd_login)
    public void onPwdLoginClick() {
        // The host swaps in the password login screen.
        mActivity.pushPwdLoginFragment();
    }

    @OnClick(R.id.tv_change_quote)
    public void onChangeQuoteClick() {
        Intent intent = new Intent(mActivity, QuoteChangeActivity.class);
        startActivity(intent);
    }

    /**
     * Cancelling the timer and unsubscribing stops ticks and API callbacks from touching the
     * unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mSendSmsCaptchaSub != null) {
            mSendSmsCaptchaSub.unsubscribe();
        }
        if (mRegisteSub != null) {
            mRegisteSub.unsubscribe();
        }
    }

    /**
     * Tracing begins before super.onCreate so the whole creation is measured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.dx168.efsmobile.me.VerifyLoginFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.dx168.efsmobile.me.VerifyLoginFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.dx168.efsmobile.me.VerifyLoginFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.dx168.efsmobile.me.VerifyLoginFragment");
    }
}
