/*
 * Asks the user for an invite code that unlocks a stock pool. The commit button is enabled only
 * while the code field has text. Submitting disables every control, sends the username and code to
 * a verification API on an IO thread, and re-enables the controls when a result or an error comes
 * back on the main thread. A true result triggers a global float-dialog query, shows a toast and
 * dismisses the dialog, while a false result clears the field. The get-code button runs a login
 * validator before a config-driven A/B action, and analytics events are tracked on open, field
 * tap, close, apply and submit.
 */
package com.dx168.efsmobile.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.data.CustomResult;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.belromex.library.provider.ApiFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The annotated fields are filled by ButterKnife.bind in onCreate, through
 * StockpoolDialog_ViewBinding.
 */
public class StockpoolDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView closeIv;
    @BindView(R.id.btn_commit)
    Button commitBtn;
    @BindView(R.id.et_code)
    EditText codeEdit;
    @BindView(R.id.btn_getCode)
    Button getCodeBtn;
    private final Context mContext;
    private Handler handler = new Handler();

    public StockpoolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Kept for the user lookup, the A/B check and the global request that run after
        // construction.
        mContext = context;
    }

    /**
     * Locks all four controls while a verification request is in flight, so the code cannot be
     * resubmitted and the dialog cannot be closed until the request finishes.
     */
    private void enableWidget(boolean enable) {
        commitBtn.setEnabled(enable);
        codeEdit.setEnabled(enable);
        closeIv.setEnabled(enable);
        getCodeBtn.setEnabled(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stockpool);
        // Must follow setContentView, because the binding looks up the views in the window's decor
        // view.
        ButterKnife.bind(this);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkEditState();
            }
        });

        // A tap on the field only records an analytics event, wrapped in the instrumentation's
        // enter and exit calls.
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //邀请码
                SensorsAnalyticsData.track(getContext(), "addwc_gpc_text");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //浮窗打开
        SensorsAnalyticsData.track(getContext(), "addwc_gpc_alert", new JsonObjBuilder()
                .withParam("scenes", "5")
                .withParam("path", ABTest.isB(mContext) ? "Applets" : "Notice")
                .build());
    }

    /**
     * An empty field disables commit and sets a white text colour; any text enables it and
     * switches the text to the other colour.
     */
    private void checkEditState() {
        if (codeEdit.getText() == null || TextUtils.isEmpty(codeEdit.getText().toString())) {
            commitBtn.setEnabled(false);
            commitBtn.setTextColor(Color.parseColor("#ffffff"));
        } else {
            commitBtn.setEnabled(true);
            commitBtn.setTextColor(Color.parseColor("#E8CB9C"));
        }
    }

    /**
     * One handler serves all three buttons, branching on the clicked view's id.
     */
    @OnClick({R.id.btn_commit, R.id.iv_close, R.id.btn_getCode})
    public void onConfirmClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                //浮窗关闭
                SensorsAnalyticsData.track(getContext(), "addwc_gpc_close");
                // Closes the dialog through cancel rather than dismiss.
                cancel();
                break;
            // The A/B action runs only after the WeChat login validator lets the chain through.
            case R.id.btn_getCode:
                //点击
                VerifyInterceptor.create()
                        .addValidator(WechatLoginValidator.create(getContext(), "addwc_gpc_apply", 5))//登录
                        .start(() -> {
                            //获取邀请码
                            AppConfigKeys.dealAOrB(mContext, "addwc_gpc_apply", "addwc_gpc_apply", 5, "9");
                        });
                break;
            case R.id.btn_commit:
                //邀请码提交
                SensorsAnalyticsData.track(getContext(), "addwc_gpc_sub");
                // Disabled before the request starts; both onError and onNext re-enable the
                // controls.
                enableWidget(false);
                // The request runs on the IO scheduler and delivers its result on the main thread,
                // so the callbacks can touch views directly.
                ApiFactory.getResourcePopApi()
                        .verifyCode(UserHelper.getInstance(mContext).getUserInfo().getUsername(), codeEdit.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CustomResult<Boolean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure gets the same generic network toast, and the
                                // controls become usable again.
                                ToastUtil.getInstance().showToast("网络异常，请稍后重试");
                                enableWidget(true);
                            }

                            @Override
                            public void onNext(CustomResult<Boolean> customResult) {
                                // Re-enabled first, so every branch below leaves the controls
                                // usable.
                                enableWidget(true);
                                // If the server call did not succeed, its message is shown. If it
                                // succeeded but data is false, the code was wrong: the field is
                                // cleared, and the text watcher then disables commit again.
                                if (customResult.isSucces()) {
                                    if (customResult.data) {
                                        GlobalRequest.queryShowFloatDialog(mContext);
                                        ToastUtil.getInstance().showToast("验证成功，成功解锁股票池");
                                        dismiss();
                                    } else {
                                        ToastUtil.getInstance().showToast("邀请码不正确，请重新输入");
                                        codeEdit.setText("");
                                    }
                                } else {
                                    ToastUtil.getInstance().showToast(customResult.message);
                                }
                            }
                        });
                break;
        }
    }
}
