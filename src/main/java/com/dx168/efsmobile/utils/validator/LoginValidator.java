/*
 * Ensures the user is logged in, preferring carrier one-key login and falling back to the regular
 * LoginActivity. When UserHelper's flash flag is set, doValidate asks for the login permission
 * group and opens the one-key auth page; a returned token is exchanged with the user-center API.
 * Denied permissions, most unexpected codes and the page's extra click action route to
 * jumpToLogin. On the LoginActivity path a lifecycle callback settles the result; on the one-key
 * path the API response does.
 */
package com.dx168.efsmobile.utils.validator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nortevio.tools.AppUtil;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.TelephoneUtil;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.SimpleActivityLifecycleCallback;
import com.nortevio.tools.verify.Validator;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.me.LoginActivity;
import com.dx168.efsmobile.trade.dialog.ProgressDialog;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.ShanYanUIConfigUtil;
import com.dx168.efsmobile.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obnoria.applypermission.PermissionChecker;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class LoginValidator extends Validator {
    private static final String TAG = LoginValidator.class.getSimpleName();
    private SimpleActivityLifecycleCallback lifecycleCallbacks;
    private Subscription flashLoginSub;

    public static LoginValidator create(Context context) {
        return new LoginValidator(context);
    }

    private LoginValidator(Context context) {
        super(context);
        this.initLifecycleCallbacks();
    }

    @Override
    public boolean isValid() {
        return UserHelper.getInstance().isLogin();
    }

    @Override
    public void doValidate() {
        // The flash flag decides whether one-key login is tried at all; without it the user goes
        // straight to LoginActivity.
        if(UserHelper.getInstance().isGetFlashNum() ){
            requestPermission();
        }else {
            jumpToLogin();
        }
    }

    /**
     * Registers the watcher before starting LoginActivity so that its pause and destroy events are
     * caught. With a null context nothing starts and no result is reported from here.
     */
    protected void jumpToLogin(){
        if(context != null) {
            DxApplication.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            Intent launchIntent = new Intent(context, LoginActivity.class);
            context.startActivity(launchIntent);
        }
    }

    private void requestPermission(){
        PermissionChecker.create(context,PermissionChecker.GROUP_LOGIN).showDialog(false).check(
                ()->{
                    // Granted permissions lead to one-key login; denied ones go to the normal
                    // login screen.
                    launchFlashLogin();
                },
                deniedPermissions -> {
                    jumpToLogin();
                });
    }

    private void launchFlashLogin(){
        Log.d(TAG, "launchFlashLogin: ");

        // The UI config carries a click handler for the auth page. It tracks login_other, opens
        // LoginActivity and closes the auth page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUIConfigUtil.getConfig(context, (context1, view) -> {
            SensorsAnalyticsData.track(context, "login_other");
            jumpToLogin();
            OneKeyLoginManager.getInstance().finishAuthActivity();
        }));

        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.d(TAG, "getOpenLoginAuthStatus: "+code+"  "+result);
                // Only code 1000 lets the one-key flow continue; every other code falls back to
                // LoginActivity.
                if(code!=1000){
                    jumpToLogin();
                }

            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // the result carries the login token, so only the code is logged
                Log.d(TAG, "getOneKeyLoginStatus: "+code);
                // Only 1000 goes on to the token exchange. 1011 ends in failure with no message
                // passed, and 1031 shows a rate-limit toast but reports neither success nor
                // failure. 1013 and all other codes fall back to LoginActivity, with 1013 also
                // tracking login_other.
                switch (code) {
                    case 1000:
                        SensorsAnalyticsData.track(context,"login_SIMphone");
                        updateUserInfo(result);
                        break;
                    case 1011:
                        handleFailure();
                        break;
                    case 1013:
                        SensorsAnalyticsData.track(context,"login_other");
                        jumpToLogin();
                        break;
                    case 1031:
                        ToastUtil.getInstance().showToast("一键登录请求过于频繁，请稍后重试");
                        break;
                    default:
                        jumpToLogin();
                        break;
                }
            }
        });
    }

    private void updateUserInfo(String result) {
        try {
            // optString yields an empty string when the result has no token field, and a malformed
            // result throws into the catch below.
            String token = NBSJSONObjectInstrumentation.init(result).optString("token");
            Activity activity = LifecycleCallBacks.getTopActivity();
            // The progress dialog is attached to the current top activity rather than to context.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("登录中……");
            progressDialog.show();
            String deviceNumber = TelephoneUtil.getUniqueId(context);

            // Runs the token exchange on the io scheduler and delivers on the main thread, where
            // the dialog is dismissed first on both outcomes.
            flashLoginSub = ApiFactory.getUserCenterApi().flashLoginV2("YOUR_APP_ID", token, Server.VARIANT.serverId, AppUtil.getAppVersion(context),
                    String.valueOf(Util.getReferer(context)), String.valueOf(Util.getSid(context)),
                    "", "HZ","",deviceNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userInfoResult -> {
                        progressDialog.dismiss();
                        if (userInfoResult.isSuccess()) {
                            // On success, both privacy flags are stored as true, the auth page is
                            // closed and LoginActivity.loginSuccess receives the returned user
                            // data, all before success is reported.
                            SharedPreferenceUtil.saveBoolean(context, "privacy", true);
                            SharedPreferenceUtil.saveBoolean(context, "privacy_login_checked", true);
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            LoginActivity.loginSuccess(context, userInfoResult.data);
                            handleSucess();
                        } else {
                            // The server's message is appended, and the override below shows it as
                            // a toast.
                            handleFailure("一键登录失败: " + userInfoResult.msg);
                        }
                    }, throwable -> {
                        progressDialog.dismiss();
                        handleFailure("一键登录失败，请稍候再试");
                    });
        } catch (Exception e) {
            // Any exception while parsing the result or building the request, which happens before
            // the call is issued, ends as a parse-error failure.
            e.printStackTrace();
            handleFailure("数据解析异常");
        }
    }

    @Override
    public void doDestory() {
        // Unregisters the watcher and drops a pending token exchange, so neither can report after
        // destroy.
        DxApplication.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
        if(flashLoginSub != null) {
            flashLoginSub.unsubscribe();
        }
    }

    private void initLifecycleCallbacks() {
        lifecycleCallbacks = new SimpleActivityLifecycleCallback() {
            @Override
            public boolean isTargetActivity(Activity activity) {
                return activity instanceof LoginActivity;
            }

            @Override
            public void onActivityPaused() {
                // Success is reported as soon as LoginActivity pauses with the user logged in.
                // Failure waits until it is destroyed while the user is still logged out.
                if (isValid()) {
                    handleSucess();
                }
            }

            @Override
            public void onActivityDestroyed() {
                if (!isValid()) {
                    handleFailure("");
                }
            }
        };
    }

    @Override
    protected void handleFailure(String msg) {
        ToastUtil.getInstance().showToast(msg);
        super.handleFailure(msg);
    }
}
