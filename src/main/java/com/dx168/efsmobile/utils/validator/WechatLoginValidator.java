/*
 * Ensures the user has WeChat bound, opening WxBindActivity for users with a phone number and
 * WxLoginActivity otherwise. doValidate can track an analytics event, then registers the lifecycle
 * callback and starts the chosen screen. The callback settles the result when either screen pauses
 * with WeChat now bound, or is destroyed without it. doDestory unregisters it.
 */
package com.dx168.efsmobile.utils.validator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.UserHelper;
import com.nortevio.tools.verify.SimpleActivityLifecycleCallback;
import com.nortevio.tools.verify.Validator;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.me.WxBindActivity;
import com.dx168.efsmobile.me.WxLoginActivity;
import com.dx168.efsmobile.utils.ABTest;

public class WechatLoginValidator extends Validator {
    private SimpleActivityLifecycleCallback lifecycleCallbacks;
    private String trackKey;
    private int scene;

    /**
     * A null or empty trackKey skips tracking. scene is sent both as the event's scenes value and
     * as the bind screen's sceneTag extra.
     */
    public static WechatLoginValidator create(Context context, String trackKey, int scene) {
        return new WechatLoginValidator(context, trackKey, scene);
    }

    private WechatLoginValidator(Context context, String trackKey, int scene) {
        super(context);
        this.trackKey = trackKey;
        this.scene = scene;
        this.initLifecycleCallbacks();
    }

    @Override
    public boolean isValid() {
        return UserHelper.getInstance().hasWeiXin();
    }

    @Override
    protected void doValidate() {
        if(!TextUtils.isEmpty(trackKey)){
            SensorsAnalyticsData.track(context, trackKey, new JsonObjBuilder()
                    .withParam("scenes", "" + scene)
                    .withParam("path", ABTest.isB(context) ? "Applets" : "Notice")
                    .build()
            );
        }

        // Registered before either screen starts so that screen's pause and destroy events are
        // caught.
        DxApplication.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // A stored phone number selects the bind screen, which also receives the scene. Without
        // one, the login screen opens with no extra.
        if (!TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().getPhone())) {
            Intent launchIntent = new Intent(context, WxBindActivity.class);
            launchIntent.putExtra("sceneTag", ""+scene);
            context.startActivity(launchIntent);
        } else {
            Intent launchIntent = new Intent(context, WxLoginActivity.class);
            context.startActivity(launchIntent);
        }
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
                // Both screens are watched, since either one may be the screen that was started.
                return activity instanceof WxLoginActivity || activity instanceof WxBindActivity;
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
