/*
 * Runs the phone-binding form. It checks three text fields as the user types, fetches an image
 * captcha, requests an SMS code under a sixty-second countdown, and finally posts the bind. Every
 * request runs on the io scheduler, answers on the main thread, and keeps its Subscription so that
 * onDestroyView can cancel it. mImgToken from the captcha call feeds the SMS request, and
 * mSmsToken from that request feeds the bind, so the steps depend on that order.
 */
package com.dx168.efsmobile.me;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import cn.tongdun.android.shell.FMAgent;

import com.nortevio.data.CommonResult;
import com.nortevio.data.SmsTokenResult;
import com.nortevio.data.qh.UserInfo;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.NetworkUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.Domain;
import com.belromex.library.provider.serverConfig.ServerDomainType;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a phone number to the logged-in (WeChat) account, or replaces the bound one: the old number
 * (when there is one), the new number, an image captcha that unlocks the SMS code, and the SMS
 * code. Hosted by BindPhoneActivity.
 */
public class BindPhoneFragment extends BaseFragment {

    @BindView(R.id.ll_old_phone)
    LinearLayout mLlOldPhone;
    @BindView(R.id.et_old_num)
    EditText mEtOldNum;
    @BindView(R.id.et_new_num)
    EditText mEtNewNum;
    @BindView(R.id.et_verification_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verification_code)
    TextView mTvGetVerify;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.iv_clear_old_phone)
    ImageView mIvClearOldPhone;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_verify)
    ImageView mIvClearVerify;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.et_img_captcha)
    EditText mEtImgCaptcha;
    @BindView(R.id.iv_captcha)
    ImageView mIvCaptcha;

    /**
     * The number bound now; empty when binding a first number.
     */
    private String oldPhone;
    /**
     * True while no countdown runs.
     */
    private boolean timerValid = true;
    /**
     * Built in onViewCreated and cancelled in onDestroyView.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Token of the captcha picture on screen, sent together with the typed captcha text; it is
     * null until the first captcha call succeeds.
     */
    private String mImgToken;
    /**
     * Set only by a successful SMS send and passed to bindPhone. It is null if no send has
     * succeeded, and a later failed send leaves the earlier value in place.
     */
    private String mSmsToken;
    private Subscription mImgTokenSub;
    private Subscription mSendSmsSub;
    private Subscription mBindSub;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view. An empty value means a first binding: the old-number row is hidden,
        // and the old-number checks in updateButtons and onConfirmClick are skipped.
        oldPhone = UserHelper.getInstance(activity).getUserInfo().getPhone();
        mLlOldPhone.setVisibility(TextUtils.isEmpty(oldPhone) ? View.GONE : View.VISIBLE);
        mIvClearPhone.setVisibility(View.GONE);
        mIvClearVerify.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.GONE);
        // 60 000 ms in ticks of 1 000 ms; a tick shows the whole seconds left, so 42 300 ms gives
        // "42". Both callbacks do nothing once the views are unbound.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvGetVerify != null) {
                    mTvGetVerify.setText("" + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (mTvGetVerify != null) {
                    cancelCountDownTimer();
                }
            }
        };
        updateButtons();
        onIvCaptchaClick();
    }

    @OnTextChanged(R.id.et_old_num)
    public void onOldNumTextChange(CharSequence s) {
        updateButtons();
    }

    @OnTextChanged(R.id.et_new_num)
    public void onNewNumTextChange(CharSequence s) {
        mIvClearPhone.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        updateButtons();
    }

    @OnTextChanged(R.id.et_verification_code)
    public void onVerificationTextChange(CharSequence s) {
        // Trimmed, so a code made only of spaces keeps the clear icon hidden.
        mIvClearVerify.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
        updateButtons();
    }

    /**
     * A new image captcha: a fresh token and its picture. Also run when the screen opens and after
     * a failed SMS request, since a captcha is good for one request.
     */
    @OnClick(R.id.iv_captcha)
    public void onIvCaptchaClick() {
        mImgTokenSub = ApiFactory.getSmsServerApi().getImgToken("" + Util.getReferer(activity), "" + Util.getSid(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Nothing changes when the views are gone or the code is not 1; the previous
                    // token and picture stay.
                    if (mIvCaptcha == null || result == null || result.getCode() != 1) {
                        return;
                    }
                    mImgToken = result.getToken();
                    // The typed captcha text is cleared because it belonged to the previous
                    // picture.
                    mEtImgCaptcha.setText("");
                    GlideApp.with(this)
                            .load(Domain.get(ServerDomainType.GO_SMS_SERVER) + "api/1/android/captcha/img?token=" + mImgToken)
                            .into(mIvCaptcha);
                }, e -> ToastUtil.getInstance().showToast("图形验证码获取失败"));
    }

    @OnClick(R.id.tv_get_verification_code)
    public void onGetVerificationCodeClick() {
        // The checks run in order, and the first failure shows a toast and returns before the
        // countdown starts.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.getInstance().showToast("无法连接网络,请检查当前网络设置");
            return;
        }
        // Only the length is tested: 11 characters pass, while 10 or 12 are refused.
        if (mEtNewNum.getText().length() != 11) {
            ToastUtil.getInstance().showToast("请输入正确手机号");
            return;
        }
        String imgCaptcha = mEtImgCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(imgCaptcha)) {
            ToastUtil.getInstance().showToast("请输入图形验证码");
            return;
        }
        // The countdown starts before the request is sent. Setting timerValid to false and calling
        // updateButtons keeps the code button disabled until the countdown ends or a failure
        // cancels it.
        mCountDownTimer.start();
        timerValid = false;
        updateButtons();
        // A null or empty result from FMAgent.onEvent is sent as an empty string; otherwise
        // onEvent is called a second time and that value is sent.
        String tokenKey = TextUtils.isEmpty(FMAgent.onEvent(activity)) ? "" : FMAgent.onEvent(activity);
        mSendSmsSub = ApiFactory.getSmsServerApi().sendSmsCaptcha("" + Util.getReferer(activity), "" + Util.getSid(activity),
                mEtNewNum.getText().toString().trim(), mImgToken, imgCaptcha,
                getString(R.string.param_sms_signature), tokenKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SmsTokenResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error stops the countdown so the user can retry at once;
                        // unlike a refused send, it does not refresh the captcha.
                        cancelCountDownTimer();
                        ToastUtil.getInstance().showToast("验证码发送失败");
                    }

                    @Override
                    public void onNext(SmsTokenResult result) {
                        // Code 1 means the SMS went out, and its token is kept for the bind.
                        if (result != null && result.getCode() == 1) {
                            mSmsToken = result.getToken();
                            ToastUtil.getInstance().showToast(getString(R.string.varif_code_send));
                        } else {
                            // A refusal stops the countdown and shows the server's reason, or a
                            // generic text when there is no result. It then fetches a new captcha,
                            // since the old one was used.
                            cancelCountDownTimer();
                            ToastUtil.getInstance().showToast(result == null ? "验证码发送失败" : result.getReason());
                            onIvCaptchaClick();
                        }
                    }
                });
    }

    /**
     * Checks the old number (when replacing), the new number and the code, then binds. On success
     * the returned user replaces the saved one and the screen closes with RESULT_OK.
     */
    @OnClick(R.id.btn_confirm)
    public void onConfirmClick() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.getInstance().showToast("无法连接网络,请检查当前网络设置");
            return;
        }
        // Applies only when a number is bound: the trimmed input must equal it exactly, so "
        // 12345678901 " matches a saved 12345678901.
        if (!TextUtils.isEmpty(oldPhone) && !oldPhone.equals(mEtOldNum.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("原手机号不正确");
            return;
        }
        String phone = mEtNewNum.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtil.getInstance().showToast("请正确输入手机号");
            return;
        }
        String code = mEtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showToast("请输入验证码");
            return;
        }
        // The spinner is shown and confirm is made unclickable until the request answers, so a
        // second tap sends no second bind.
        setLoading(true);
        UserInfo user = UserHelper.getInstance(activity).getUserInfo();
        mBindSub = ApiFactory.getUserCenterApi().bindPhone(user.getUnionid(), phone, code, mSmsToken,
                Server.VARIANT.serverId + "", "" + Util.getReferer(activity), "" + Util.getSid(activity),
                user.getBrokerCode(), TelephoneUtil.getEncodedDeviceId(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both outcomes turn loading off first so the button works again;
                        // setLoading does nothing if the views are gone.
                        setLoading(false);
                        ToastUtil.getInstance().showToast("绑定失败, 请稍后再试");
                    }

                    @Override
                    public void onNext(CommonResult<UserInfo> result) {
                        setLoading(false);
                        // Success needs both the success flag and a user. Saving that user makes
                        // later reads see the new number, and RESULT_OK tells the activity's
                        // caller.
                        if (result.isSuccess() && result.data != null) {
                            UserHelper.getInstance(activity).saveUserInfo(result.data);
                            ToastUtil.getInstance().showToast("绑定成功");
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastUtil.getInstance().showToast("绑定失败：" + result.msg);
                        }
                    }
                });
    }

    @OnClick(R.id.iv_clear_phone)
    public void onClearPhoneClick() {
        // setText fires onNewNumTextChange, which hides this icon and updates the buttons.
        mEtNewNum.setText("");
    }

    @OnClick(R.id.iv_clear_verify)
    public void onClearVVerifyClick() {
        mEtVerifyCode.setText("");
    }

    /**
     * Resets the countdown state; the code button comes back enabled only if the new number still
     * has 11 characters.
     */
    private void cancelCountDownTimer() {
        mCountDownTimer.cancel();
        timerValid = true;
        mTvGetVerify.setText("获取验证码");
        updateButtons();
    }

    /**
     * Derives both buttons' states from the fields. The code button needs no running countdown and
     * an 11-character new number. Confirm needs an old number that is absent or 11 characters
     * long, an 11-character new number and a non-blank code. Only lengths are checked here, so a
     * bound number with 10 characters typed keeps confirm disabled; the exact match waits for
     * confirm.
     */
    private void updateButtons() {
        boolean phoneValid = mEtNewNum.getText().length() == 11;
        mTvGetVerify.setEnabled(timerValid && phoneValid);
        boolean oldValid = TextUtils.isEmpty(oldPhone) || mEtOldNum.getText().length() == 11;
        mBtnConfirm.setEnabled(oldValid && phoneValid && !TextUtils.isEmpty(mEtVerifyCode.getText().toString().trim()));
    }

    private void setLoading(boolean loading) {
        if (mPbLoading == null) {
            return;
        }
        mPbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Uses clickable rather than enabled, so the enabled state set by updateButtons survives
        // the loading period.
        mBtnConfirm.setClickable(!loading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and all three requests are stopped before unbinding, so their callbacks stop
        // reaching the released views.
        mCountDownTimer.cancel();
        for (Subscription sub : new Subscription[]{mImgTokenSub, mSendSmsSub, mBindSub}) {
            if (sub != null) {
                sub.unsubscribe();
            }
        }
        unbinder.unbind();
    }
}
