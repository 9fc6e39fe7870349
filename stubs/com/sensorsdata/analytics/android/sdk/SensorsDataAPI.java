/*
 * Stand-in for the analytics SDK's entry point: every call the app makes is accepted and nothing is
 * recorded or sent.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackTimerBegin(String eventName) {
    }

    public void trackTimerBegin(String eventName, TimeUnit timeUnit) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    /**
     * Ignores its arguments; the SDK adds a JavaScript bridge so the page's events go out through
     * the app.
     */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }
}
