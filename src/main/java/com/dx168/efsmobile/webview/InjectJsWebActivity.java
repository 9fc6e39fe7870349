/*
 * A web view screen that watches the loaded page and injects an asset script once the page's HTML
 * matches. handleIntent reads the InjectJS constant and a track string from the Intent.
 * initWebView then loads the scripts, registers a JavaScript bridge named app_inject, and starts a
 * timer that asks the page to send its HTML to that bridge every 500 ms. The bridge checks the
 * HTML and runs the script on the UI thread, and onDestroy stops the timer.
 */
package com.dx168.efsmobile.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dx168.efsmobile.chat.NavigateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InjectJsWebActivity extends WebViewActivity {
    private Timer timer;
    private InjectJS injectJs;
    public static final String INTENT_INJECT = "intent_inject";
    public static final String INTENT_TRACK = "intent_track";
    private static final String TAG = "InjectJsWebActivity";
    /**
     * This initial empty value is replaced by the Intent extra, which can be null; the injection
     * code maps null back to an empty string.
     */
    private String track = "";

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Both fields keep their defaults when the Intent lacks these extras, and a null
            // injectJs turns injection off in initWebView.
            injectJs = (InjectJS) intent.getSerializableExtra(INTENT_INJECT);
            track = intent.getStringExtra(INTENT_TRACK);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Injection is set up only when handleIntent has already stored a constant.
        if (injectJs != null) {
            //初始化assets下js文件
            InjectJS.init(this);
            // 页面通过该接口回传html内容
            webView.addJavascriptInterface(new InJavaScriptLocalObj(), "app_inject");

            // 每500ms取一次页面html, 判断是否需要注入
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so loadUrl is moved onto the UI
                    // thread. The page script then calls the bridge with the innerHTML of the html
                    // element.
                    runOnUiThread(() -> webView.loadUrl("javascript:window.app_inject.injectJS(document.getElementsByTagName('html')[0].innerHTML)"));
                }
            }, 0, 500);
        }
    }


    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void injectJS(String content) {
            if (webView == null) {
                return;
            }
            // This check runs on every 500 ms tick. Polling continues after a match, so each
            // matching tick loads the script again until the timer is cancelled.
            if (!injectJs.canInject(content)) {
                return;
            }

            if (TextUtils.isEmpty(injectJs.getJsCode())) {
                return;
            }
            webView.post(() -> {
                Log.v(TAG, ">>>>>> " + injectJs.getFileName() + ": start");
                // For DIAGNOSE_STOCK, the script runs only when NavigateUtil.isVerifyInterupt
                // returns true, and its PLACE_HOLDER text is replaced with the escaped track. For
                // example, a track of a'b is inserted as a\'b.
                if(injectJs == InjectJS.DIAGNOSE_STOCK){
                    boolean isRequestVerify = NavigateUtil.isVerifyInterupt(InjectJsWebActivity.this);
                    if (isRequestVerify){
                        webView.loadUrl("javascript:" + injectJs.getJsCode().replace("PLACE_HOLDER", escapeJsString(track == null ? "" : track)));
                    }
                }else {
                    webView.loadUrl("javascript:" + injectJs.getJsCode());
                }
            });
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when injection was set up, and cancelling it stops further ticks.
        // The bridge returns early if webView is null.
        if (timer != null) {
            timer.cancel();
        }
    }
}
