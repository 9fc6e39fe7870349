/*
 * Exposes itself to the page as a JavaScript object, keeps handlers in a map keyed by name, and
 * forwards the WebViewClient's page events to one optional listener. A page call is posted to the
 * main thread and looked up there. The handler's answer is then evaluated as a script call
 * carrying the page's callback id.
 */
package com.obnoria.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls the app by name: the page runs
 * {@code AppBridge.callHandler(name, data, callbackId)}; the handler registered under that name
 * gets the data, and its answer comes back to the page as {@code AppBridge.onCallBack(callbackId, data)}.
 * Page loading events go to the BridgeWebViewListener.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_NAME = "AppBridge";

    public interface BridgeWebViewListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageFinished(WebView webView, String url);

        void onError(WebView webView, int errorCode, String description, String failingUrl);
    }

    /**
     * Lookups always run on the main thread through post; a second registration under the same
     * name replaces the first.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeWebViewListener listener;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only methods marked @JavascriptInterface, here callHandler, are reachable from the page
        // under this name.
        addJavascriptInterface(this, BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener, returning false lets the WebView load every URL itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setBridgeWebViewListener(BridgeWebViewListener listener) {
        this.listener = listener;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Called by the page, off the main thread; the handler runs on the main thread.
     */
    @JavascriptInterface
    public void callHandler(String handlerName, String data, String callbackId) {
        // Posting moves the lookup and the evaluateJavascript call onto the main thread, where
        // WebView methods must run.
        post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            // An unknown name is ignored, so the page's callback for that id never fires.
            if (handler != null) {
                // quote escapes both strings into JavaScript string literals: id cb1 and answer ok
                // give AppBridge.onCallBack("cb1","ok"), and a null answer becomes an empty
                // string.
                handler.handler(data, answer -> evaluateJavascript(BRIDGE_NAME + ".onCallBack("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null));
            }
        });
    }
}
