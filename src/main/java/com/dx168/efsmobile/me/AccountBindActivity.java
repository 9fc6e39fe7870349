/*
 * Shows whether the logged-in user's WeChat account and phone number are linked, and lets the user
 * start linking whichever one is not. bindWechat and bindPhone restyle a row and set its bound
 * flag. init applies the stored user info on create, onActivityResult reapplies WeChat after the
 * linking screen returns, and onBindPhoneEvent or tokenLogin refresh the phone row. tokenLogin
 * sets disableWidgets and shows the progress bar; its result and error callbacks, and
 * onBindPhoneEvent, clear both. The Otto registration made in onCreate is undone in onDestroy.
 */
package com.dx168.efsmobile.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.prisalio.gbs.quote.QuoteProxy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class AccountBindActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private Unbinder bind;

    private Subscription wxUserSubscription;
    private Subscription wxBindSubscription;
    private Subscription accessTokenSubscription;
    private Subscription tokenLoginSubscription;
    /**
     * Both flags only ever become true in this class. Once a flag is set, taps on that row are
     * ignored.
     */
    private boolean wechatBound;
    private boolean phoneBound;
    //禁止点击
    private boolean disableWidgets;
    /**
     * Identifies the WxBindActivity launch when its result comes back to onActivityResult.
     */
    private static final int REQUEST_CODE = 387;

    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.pb_loading)
    ProgressBar loadingPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        // The Unbinder is kept so onDestroy can release the views.
        bind = ButterKnife.bind(this);
        // Registration comes after binding because the event handler touches loadingPb.
        BusProvider.getInstance().register(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        // A logged-out user keeps both rows in their layout state, with both flags false.
        if (!UserHelper.getInstance().isLogin()) {
            return;
        }

        if(UserHelper.getInstance().hasWeiXin()){
            String wxName = UserHelper.getInstance().getUserInfo().getWechatNickname();
            bindWechat(wxName);
        }

        // The phone is checked independently of WeChat, so either, both or neither row can end up
        // bound.
        String phone = UserHelper.getInstance().getUserInfo().getPhone();
        if(!TextUtils.isEmpty(phone)){
            //绑定手机号
            bindPhone(phone);
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("账号绑定");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views and drops the bus registration made in onCreate.
        bind.unbind();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onBindPhoneEvent(MeEvent.BindPhoneEvent event){
        // A null or failed event shows a toast asking the user to log in again and check the
        // result. A successful one redraws the phone row from the stored user info. In both cases
        // the lock and the spinner are cleared.
        if(event == null || !event.isSuccess){
            ToastUtil.getInstance().showToast("手机号绑定异常, 请重新登录后观察结果");
        }else {
            bindPhone(UserHelper.getInstance().getUserInfo().getPhone());
        }
        disableWidgets = false;
        loadingPb.setVisibility(View.GONE);
    }



    public void tokenLogin(){
        // Re-fetches user info using the saved token. With no token it returns before locking the
        // screen, so the widgets stay enabled.
        String token = UserHelper.getInstance().getToken();

        if(TextUtils.isEmpty(token)){
            return;
        }
        disableWidgets = true;
        loadingPb.setVisibility(View.VISIBLE);

        int serverId = Server.VARIANT.serverId;
        // Concatenating with an empty string turns each value into its text form for the request.
        String sid = Util.getSid(this) + "";
        String referrer = Util.getReferer(this) + "";
        String version = BuildConfig.VERSION_NAME;
        // The request runs on the IO scheduler, and results are delivered on the main thread,
        // which the view updates in the callbacks require.
        tokenLoginSubscription = ApiFactory.getUserCenterApi()
                .tokenLogin(token, serverId, referrer, sid, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only unlocks the screen; no message is shown.
                        disableWidgets = false;
                        loadingPb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(CommonResult<UserInfo> userInfoUserResult) {
                        // Success needs both the result flag and non-null data. The returned user
                        // info is then saved, the quote heartbeat's userId is set to the returned
                        // username, and the phone row is redrawn from UserHelper's user info.
                        if (userInfoUserResult.isSuccess() && userInfoUserResult.data != null) {
                            UserHelper.getInstance(AccountBindActivity.this).saveUserInfo(userInfoUserResult.data);
                            QuoteProxy.infoHeartBeat.userId = userInfoUserResult.data.getUsername();
                            bindPhone(UserHelper.getInstance().getUserInfo().getPhone());
                        } else {
                            ToastUtil.getInstance().showToast("手机号绑定异常, 请重新登录后观察结果");
                        }
                        disableWidgets = false;
                        loadingPb.setVisibility(View.GONE);
                    }
                });
    }




    @OnClick({R.id.tv_wechat, R.id.tv_phone})
    public void onViewClicked(View view) {
        // All row clicks are ignored while a token login is in flight.
        if(disableWidgets){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_wechat:
                if(wechatBound){
                    return;
                }
                SensorsAnalyticsData.track(this, "my_set_wxbind");
                // WeChat login is started before WxBindActivity opens for a result. The outcome is
                // read back from UserHelper, not from the returned intent.
                WechatHelper.getInstance().login();
                Intent intent = new Intent(getApplicationContext(), WxBindActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_phone:
                if (!phoneBound) {
                    NavigateUtil.jumpToBindPhone(this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the rows unchanged, and the data intent is never
        // inspected.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    if (UserHelper.getInstance().isLogin()) {
                        if(UserHelper.getInstance().hasWeiXin()){
                            String wxName = UserHelper.getInstance().getUserInfo().getWechatNickname();
                            bindWechat(wxName);
                        }
                    }
                    break;
            }
        }
    }

    private void bindPhone(String phone) {
        phoneBound = true;
        // Passing 0 for all four sides removes the row's compound drawables, and the text switches
        // to a fixed, fully opaque colour.
        tvPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvPhone.setTextColor(0xff2b2f33);
        // Only 11-character numbers are masked. For example, 13812345678 keeps its first three and
        // last three characters, giving 138*****678. Any other length shows empty text, while
        // phoneBound stays true.
        if(!TextUtils.isEmpty(phone) && phone.length() == 11) {
            tvPhone.setText(phone.substring(0, 3).concat("*****").concat(phone.substring(phone.length() - 3)));
        }else {
            tvPhone.setText("");
        }
    }

    private void bindWechat(String wxnick) {
        wechatBound = true;
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvWechat.setTextColor(0xff2b2f33);
        // The nickname is shown unmasked, exactly as passed in.
        tvWechat.setText(wxnick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the agent before normal handling, and the superclass result
        // is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
        // The state monitor hears about start and stop before the superclass call, and onStart's
        // end marker comes after it.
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
