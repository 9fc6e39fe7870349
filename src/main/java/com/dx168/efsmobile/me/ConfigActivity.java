/*
 * Builds the settings screen: on create it binds views, registers on the event bus and shows the
 * login-dependent items and the current cache size, and one click handler routes every tapped row.
 * Cache clearing runs on a worker thread, which posts a bus event back on the main looper, and the
 * subscriber then refreshes the size label. The environment toggle flips a saved debug flag,
 * resets the API layer, wipes stored quote data and logs out a signed-in user. The static logout
 * sequence tears down session, chat and analytics state and closes the calling activity a second
 * later. Lifecycle overrides wrap the superclass calls with monitoring-agent hooks.
 */
package com.dx168.efsmobile.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.activeandroid.query.Delete;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.data.customequote.InstCodeComm;
import com.nortevio.data.customequote.InstCodeSQ;
import com.nortevio.data.CommonResult;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.application.InitializeHelper;
import com.dx168.efsmobile.chat.ChatHelper;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.home.QuoteChangeActivity;
import com.dx168.efsmobile.me.widget.MeItemLayout;
import com.dx168.efsmobile.notification.RedDotHelper;
import com.dx168.efsmobile.utils.ClearCacheUtil;
import com.dx168.efsmobile.utils.DeviceTokenManager;
import com.dx168.efsmobile.utils.Server;
import com.igexin.sdk.PushManager;
import com.prisalio.gbs.quote.QuoteProxy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.Domain;

import rx.Observer;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ConfigActivity extends BaseActivity {

    /**
     * Trace handle for the monitoring agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rl_clearCache)
    MeItemLayout clearCache;
    @BindView(R.id.rl_changeHost)
    MeItemLayout rlChangeHost;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @BindView(R.id.account_bind)
    MeItemLayout bindAccount;
    /**
     * Holds the ButterKnife binding made in onCreate; onDestroy unbinds it, which nulls the bound
     * view fields.
     */
    private Unbinder bind;
    /**
     * This is read from KEY_SAVE_DEBUG when the activity is created, and only changeHost flips it. The
     * value is written under KEY_SAVE_DEBUG after each switch.
     */
    private boolean isDebug = false;
    /**
     * 保存上次切换的环境标记
     */
    private static final String KEY_SAVE_DEBUG = "key_saveDebug";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // Binding has to come before init, which reads btnLogout, bindAccount and clearCache.
        bind = ButterKnife.bind(this);
        // Registration lets onClearChacheSuccess receive events and is paired with the unregister
        // in onDestroy.
        BusProvider.getInstance().register(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("设置");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    private void init() {
        // Only the stored flag is restored here; the rlChangeHost label text is set only by
        // changeHost.
        isDebug = SharedPreferenceUtil.getBoolean(this, KEY_SAVE_DEBUG, false);
        // The logout button and the account-bind row are shown only for a signed-in user and
        // hidden otherwise.
        if (UserHelper.getInstance(this).isLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
        if (UserHelper.getInstance(this).isLogin()) {
            bindAccount.setVisibility(View.VISIBLE);
        } else {
            bindAccount.setVisibility(View.GONE);
        }
        String cacheStr = "";
        // If the size lookup throws, the row shows an empty string instead of a size.
        try {
            cacheStr = ClearCacheUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearCache.setRightText(cacheStr);
    }

    /**
     * One handler serves all six ids; ConfigActivity_ViewBinding attaches each of them to this
     * method.
     */
    @OnClick({R.id.rl_change_quote, R.id.account_bind, R.id.rl_clearCache, R.id.rl_about_us, R.id.rl_changeHost, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_change_quote:
                startActivity(new Intent(this, QuoteChangeActivity.class));
                break;
            case R.id.account_bind:
                SensorsAnalyticsData.track(this, "my_set_accountbind");
                startActivity(new Intent(this, AccountBindActivity.class));
                break;
            case R.id.rl_clearCache:
                // Clearing runs off the UI thread, and its result comes back as a ClearCacheEvent
                // rather than a return value.
                new Thread(new ClearCacheRunnable()).start();
                break;
            case R.id.rl_about_us:
                Intent aboutusIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutusIntent);
                break;
            case R.id.rl_changeHost:
                changeHost();
                break;
            case R.id.btn_logout:
                // The toast is shown at once, without waiting for the server logout request, which
                // runs in the background.
                logout(this);
                ToastUtil.getInstance().showToast("退出成功");
                break;
        }
    }

    /**
     * Worker job that clears the cache, waits 100 ms and measures it again; it reports success
     * only when the formatted size string begins with "0", and any exception ends the job with no
     * event.
     */
    class ClearCacheRunnable implements Runnable {
        public void run() {
            try {
                ClearCacheUtil.clearAllCache(ConfigActivity.this);
                Thread.sleep(100);
                if (ClearCacheUtil.getTotalCacheSize(ConfigActivity.this).startsWith("0")) {
                    // Posting through the main looper makes the bus deliver on the UI thread,
                    // where onClearChacheSuccess updates a view.
                    new Handler(Looper.getMainLooper()).post(() -> BusProvider.getInstance().post(new MeEvent.ClearCacheEvent()));
                }
                Log.d("jwjTest", "ClearCacheRunnable: ");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings and stops the bus deliveries that onCreate set up.
        bind.unbind();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Static so any Context can call it, but the caller needs a Looper thread because new
     * Handler() below binds to the caller's looper. It clears the quote heartbeat user id, sends
     * the server logout, resets user, chat and red-dot state, saves the push client id again,
     * posts LoginEvent(false) and resets the "task_custom" flag.
     */
    public static void logout(Context context) {
        QuoteProxy.infoHeartBeat.userId = "";
        // requestLogout reads the user's phone and name, so it is placed before the UserHelper
        // logout call.
        requestLogout(context);
        UserHelper.getInstance().logout();
        ChatHelper.getInstance(context).logout();
        RedDotHelper.getInstance().release();
        DeviceTokenManager.saveDeviceToken(context, PushManager.getInstance().getClientid(context));
        BusProvider.getInstance().post(new MeEvent.LoginEvent(false));
        SharedPreferenceUtil.saveBoolean(context, "task_custom", false);
        // The calling activity is finished 1000 ms later, and only if the context is an Activity.
        new Handler().postDelayed(() -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }, 1000);
        //sensors
        SensorsAnalyticsData.sensorsSupperPropertiesLogin(context, "0", UserHelper.getInstance(context).isLogin() ? "已登录" : "未登录", "", "", "", "");
        // Ends the analytics user identity after the super-properties were updated; their login
        // text is read after the UserHelper logout above.
        SensorsDataAPI.sharedInstance(context).logout();
        InitializeHelper.getInstance().preloadShanYan();
    }

    /**
     * Fire-and-forget server logout: skipped when there is no user info, subscribed and observed
     * on the io scheduler, and all three callbacks are empty, so the result and any error are
     * dropped.
     */
    private static void requestLogout(Context context) {
        if (UserHelper.getInstance(context).getUserInfo() != null) {
            ApiFactory.getUserCenterApi()
                    .logout(UserHelper.getInstance(context).getUserInfo().getPhone(),
                            UserHelper.getInstance(context).getUserInfo().getCtxsUserName(), "" + Server.VARIANT.serverId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<CommonResult>() {
                        public void onCompleted() {
                        }

                        public void onError(Throwable error) {
                        }

                        public void onNext(CommonResult result) {
                        }
                    });
        }
    }

    @Subscribe
    public void onClearChacheSuccess(MeEvent.ClearCacheEvent event) {
        ToastUtil.getInstance().showToast("清除缓存成功");
        String cacheStr = "";
        try {
            cacheStr = ClearCacheUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearCache.setRightText(cacheStr);
    }

    /**
     * 切换测试环境和生产环境
     */
    public void changeHost() {
        // Each call flips isDebug: true becomes false with the production label, false becomes
        // true with the test label, and switchEnvironment receives the new value.
        if (isDebug) {
            isDebug = false;
            rlChangeHost.setContentText("当前环境：正式环境");
            switchEnvironment(isDebug);
        } else {
            isDebug = true;
            rlChangeHost.setContentText("当前环境：测试环境");
            switchEnvironment(isDebug);
        }
        // After the switch, the saved "custom_ver" string is emptied and every row of the three
        // quote tables is deleted, so nothing stored under the previous environment remains; the
        // new flag is then saved for the next init.
        SharedPreferenceUtil.saveString(this, "custom_ver", "");
        new Delete().from(InstCodeComm.class).execute();
        new Delete().from(InstCodeSQ.class).execute();
        new Delete().from(CustomeQuote.class).execute();
        SharedPreferenceUtil.saveBoolean(this, KEY_SAVE_DEBUG, isDebug);
        //切换环境后退出登录
        if (UserHelper.getInstance(this).isLogin()) {
            logout(this);
        }
    }

    /**
     * Sets Domain's debug flag and then clears ApiFactory; the parameter shadows the field and
     * carries the value that changeHost just set.
     */
    private void switchEnvironment(boolean isDebug) {
        Domain.setIsDebug(isDebug);
        ApiFactory.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the monitoring agent, then returns whatever the superclass
        // handling returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like onResume and onStart, this brackets the superclass call with agent begin and end
        // hooks; onStop only reports the stop before calling super.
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
