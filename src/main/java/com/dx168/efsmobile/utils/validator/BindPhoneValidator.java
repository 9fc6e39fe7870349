/*
 * Checks that a logged-in user has a bound phone and, if not, opens the bind-phone page and
 * settles the result from activity lifecycle events. doValidate registers the lifecycle callback
 * before navigating. The callback reports success when a watched WebViewActivity pauses with the
 * check now passing, or failure when it is destroyed with the check still failing. doDestory
 * unregisters it.
 */
package com.dx168.efsmobile.utils.validator;

import android.app.Activity;
import android.content.Context;

import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.SimpleActivityLifecycleCallback;
import com.nortevio.tools.verify.Validator;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.webview.WebViewActivity;

public class BindPhoneValidator extends Validator {
    private SimpleActivityLifecycleCallback lifecycleCallbacks;

    public static BindPhoneValidator create(Context context) {
        return new BindPhoneValidator(context);
    }

    public BindPhoneValidator(Context context) {
        super(context);
        this.initLifecycleCallbacks();
    }

    @Override
    public boolean isValid() {
        // Logged-out users pass as well, so this check only ever asks a logged-in user without a
        // phone to bind.
        return UserHelper.getInstance().hasPhone() || !UserHelper.getInstance().isLogin();
    }

    @Override
    protected void doValidate() {
        // Registered before the jump so the bind page's own pause and destroy events are seen.
        DxApplication.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        NavigateUtil.jumpToBindPhone(context);
    }

    @Override
    protected void doDestory() {
        DxApplication.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
    }

    private void initLifecycleCallbacks() {
        lifecycleCallbacks = new SimpleActivityLifecycleCallback() {
            @Override
            public boolean isTargetActivity(Activity activity) {
                // Returns true only for WebViewActivity instances, so screens of other types do
                // not settle the check.
                return activity instanceof WebViewActivity;
            }

            @Override
            public void onActivityPaused() {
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
}
