/*
 * Stand-in for the one-click sign-in SDK: one-click sign-in needs the carrier's network, which is not
 * here, so opening the auth page always fails at once and the app falls back to its own login.
 * No auth page is ever shown.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** Failure code: the auth page could not be opened (any code but 1000 is a failure). */
    private static final int CODE_NOT_AVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void openLoginAuth(boolean finishAuthOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        // finishAuthOnLogin and loginListener are ignored, as no page ever opens.
        openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, "一键登录不可用");
    }

    public void finishAuthActivity() {
    }
}
