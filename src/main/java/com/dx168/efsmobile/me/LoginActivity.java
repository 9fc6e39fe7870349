/*
 * Runs the login screen and the login-success routine that other code can call without the screen.
 * On creation the activity inflates its layout, binds its views, registers on the event bus and
 * shows a verification-code login fragment. handleLoginResult runs the static loginSuccess, stores
 * the phone number, restores the widgets and closes the screen. loginSuccess saves the user and
 * optional Weixin data, clears the API factory, starts several account queries, sets the analytics
 * identity and finally posts a LoginEvent. The lifecycle overrides also feed tracing and
 * page-timing analytics.
 */
package com.dx168.efsmobile.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.data.qh.UserInfo;
import com.nortevio.data.yg.Weixin;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.DeviceTokenManager;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.igexin.sdk.PushManager;
import com.prisalio.gbs.quote.QuoteProxy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.belromex.library.provider.ApiFactory;

@NBSInstrumented
public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the ButterKnife binding made in onCreate so onDestroy can release it.
     */
    private Unbinder bind;

    @BindView(R.id.common_toolbar)
    Toolbar mCommonToolbar;

    @BindView(R.id.common_toolbar_right_text_action)
    TextView tvTitleRight;

    @BindView(R.id.pb_loading)
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        getIntent();
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout; until then the @BindView fields stay null.
        bind = ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the activity only receives bus events while
        // it exists.
        BusProvider.getInstance().register(this);
        // The verification-code fragment is the first screen shown; the password fragment is only
        // added later through pushPwdLoginFragment.
        pushFragment(new VerifyLoginFragment());
        DxApplication.sensorsPushData(this, "Register");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void pushPwdLoginFragment() {
        pushFragment(new PwdLoginFragment());
    }

    @Override
    public boolean popFragment() {
        return super.popFragment();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        setStatusBarColor(Color.WHITE,false);
        setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
    }

    @Override
    public void onPause() {
        super.onPause();
        SensorsAnalyticsData.sensorsLoginPageScreen(this);
        // Ends the "reg_page" timing that onResume starts, so each resume/pause pair reports one
        // page visit.
        SensorsAnalyticsData.sensorsPageScreenEnd(this,"reg_page");
    }

    /**
     * Chooses the analytics login id from the stored user: the username if it is non-empty,
     * otherwise the Weixin unionid. For example, username "" and unionid "u1" logs in as "u1". Any
     * exception is printed and swallowed, so the rest of loginSuccess still runs.
     */
    public static void sensorsLogin(Context context) {
        try {
            String username = UserHelper.getInstance(context).getUserInfo().getUsername();   //登录用户的名字
            String unionid = UserHelper.getInstance(context).getUserInfo().getUnionid();   //微信用户的unionid
            if (!TextUtils.isEmpty(username)) {
                SensorsDataAPI.sharedInstance(context).login(username);
            } else {
                SensorsDataAPI.sharedInstance(context).login(unionid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * userInfo must not be null, since its phone is read here. loginSuccess runs first so the user
     * is stored before the screen closes, and enableWidget undoes an earlier disableWidget.
     */
    public void handleLoginResult(UserInfo userInfo) {
        loginSuccess(this, userInfo);
        // The key says user name, but the value saved is the phone number.
        SharedPreferenceUtil.saveString(LoginActivity.this, "last_login_user_name", userInfo.getPhone());
        enableWidget();
        ToastUtil.getInstance().showToast("登录成功");
        finish();
    }

    public static void loginSuccess(Context context, Weixin weixin, UserInfo userInfo) {
        // Saving comes first because every later getUserInfo call in this method reads the user
        // stored here.
        UserHelper.getInstance(context).saveUserInfo(userInfo);
        QuoteProxy.infoHeartBeat.userId = userInfo.getUsername();
        // A null weixin leaves any previously saved Weixin data untouched.
        if (weixin != null) {
            UserHelper.getInstance(context).saveWeixin(weixin);
        }

        boolean isRegister = userInfo.isHzgpNewUser();
        // Only users flagged as new by isHzgpNewUser trigger the training query.
        if (isRegister) {
            //这里是弹出选择股市课堂的查询入口
            GlobalRequest.queryJoinTraining(context);
        }
        ApiFactory.clear();
        // Stores the push SDK client id as the device token for the newly logged-in user.
        DeviceTokenManager.saveDeviceToken(context, com.igexin.sdk.PushManager.getInstance().getClientid(context));
        GlobalRequest.queryPurchaseStatus(context);
        GlobalRequest.queryStockSchoolStatus(context);
        GlobalRequest.queryCTXSUserInfo(context);
        GlobalRequest.querySignStatus(context);
        GlobalRequest.queryUserAnswerResult(context);
        GlobalRequest.queryShowFloatDialog(context);
        String nickName = UserHelper.getInstance(context).getUserInfo().getWechatNickname();  //微信用户的名字
        String unionId = UserHelper.getInstance(context).getUserInfo().getUnionid();   //微信用户的unionid
        // Null nickname or unionid are turned into empty strings before being handed to analytics.
        if (nickName == null) {
            nickName = "";
        }
        if (unionId == null) {
            unionId = "";
        }
        // The login-state text is computed after saveUserInfo, so it reflects the user just
        // stored.
        SensorsAnalyticsData.sensorsSupperPropertiesLogin(context, userInfo.getUserType() + "", UserHelper.getInstance(context).isLogin() ? "已登录" : "未登录", UserHelper.getInstance(context).getUserInfo().getUsername(), UserHelper.getInstance(context).getUserInfo().getPhone(), nickName, unionId);
        sensorsLogin(context);
        // Copies the stored "Register" sub-map under "Register_Done" before that event is pushed.
        DxApplication.getSensorsMap().put("Register_Done", DxApplication.getSecondSensorsMap("Register"));
        DxApplication.sensorsPushData(context, "Register_Done");
        // Posted last, after storage and queries are started; building the LoginEvent also
        // notifies open WebViewActivity instances directly.
        BusProvider.getInstance().post(new MeEvent.LoginEvent(true));
    }

    /**
     * Convenience form for logins that carry no Weixin data.
     */
    public static void loginSuccess(Context context, UserInfo userInfo) {
        loginSuccess(context, null, userInfo);
    }

    /**
     * Shows the progress bar and disables the toolbar while a login request is pending;
     * enableWidget reverses both.
     */
    public void disableWidget() {
        mCommonToolbar.setEnabled(false);
        loading.setVisibility(View.VISIBLE);
    }

    public void enableWidget() {
        mCommonToolbar.setEnabled(true);
        loading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate; the bound fields must not be used after
        // this.
        bind.unbind();
        UserHelper.getInstance(LoginActivity.this);
        // Clears the static phone value so the next login screen starts without it.
        UserHelper.sendPhone = "";
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Starts the "reg_page" timing that onPause ends.
        SensorsAnalyticsData.sensorsPageScreenStart(this,"reg_page");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.me.LoginActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
