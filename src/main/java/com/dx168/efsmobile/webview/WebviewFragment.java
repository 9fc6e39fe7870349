/*
 * Hosts a bridged web page inside a fragment. The URL arrives in the arguments bundle, is read in
 * onViewCreated, and is loaded with a token query string appended. The bridge handler, the chrome
 * client and the upload handler are attached before loadPage, so the first page can already call
 * them. The page callbacks show or hide an error overlay through the shared isError flag, and the
 * chrome client hides the progress bar when loading reaches 100. The back key walks the web
 * history first, and tapping the error text reloads the page.
 */
package com.dx168.efsmobile.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnoria.jsbridge.BridgeHandler;
import com.obnoria.jsbridge.BridgeWebView;
import com.obnoria.jsbridge.CallBackFunction;

@NBSInstrumented
public class WebviewFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes and onViewCreated reads; both sides must use this
     * constant.
     */
    public static final String FRAGMENT_URL_KEY = "fragment_url_key";
    public static final String TAG = WebviewFragment.class.getSimpleName();

    private static final int REQUEST_UPLOAD_FILE_CODE = 0x301;

    private static final String FileName = "WebFile";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;
    @BindView(R.id.web_view)
    protected BridgeWebView webView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.tv_progress_error_text)
    TextView tvErrorText;//加载错误

    /**
     * Starts empty and is overwritten from the arguments in onViewCreated; a missing key also
     * gives an empty string.
     */
    protected String url = "";

    /**
     * Set by onError and consumed by the next onPageFinished, so the overlay stays up for the
     * failed load; the flag then resets, and a later successful finish hides the overlay.
     */
    private boolean isError;

    /**
     * Created in bindHandlers and shared by the chrome client's file-chooser callbacks and
     * onActivityResult, which hands the picked files back to it.
     */
    private WebFileUploadHandler uploadHandler;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after that the
     * bound view fields are cleared, which is why the listeners check for null.
     */
    private Unbinder unbinder;

    /**
     * The URL goes into the arguments rather than a field, so the framework restores it when it
     * re-creates the fragment.
     */
    public static WebviewFragment newInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_URL_KEY, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.webview.WebviewFragment", container);
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        // Fills the @BindView fields and the @OnClick listener before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dx168.efsmobile.webview.WebviewFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes getArguments() is non-null, which holds when the fragment is built through
        // newInstance.
        url = getArguments().getString(FRAGMENT_URL_KEY, "");
        bindHandlers();
        initWebView();
        loadPage();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // The strict greater-than leaves API 21 itself on the default mode; compatibility mode
        // lets an https page load some http subresources.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixes text scaling at 100 percent, so the system font-size setting does not resize the
        // page text.
        settings.setTextZoom(100);
        webView.setBridgeWebViewListener(new BridgeWebView.BridgeWebViewListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebviewUtil.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Switches the text to a loading message only while an earlier error is still
                // showing, so a retry gives visible feedback.
                if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                    tvErrorText.setText("加载中，请稍候...");
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (errorView != null) {
                    // Example: a load fails, so onError shows the overlay and sets isError;
                    // onPageFinished keeps the overlay and clears the flag. The next successful
                    // load then reaches this branch with isError false and hides the overlay.
                    if (!isError) {
                        errorView.setVisibility(View.GONE);
                    } else {
                        isError = false;
                    }
                }
            }

            @Override
            public void onError(WebView webView, int errorCode, String description, String failingUrl) {
                // The null check covers callbacks that arrive after onDestroyView has unbound the
                // views.
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    tvErrorText.setText("网络偷懒了，再刷新试试");
                    isError = true;
                }
            }

        });
    }

    public void loadPage() {
        // Shown on every load; the chrome client hides it again when the progress reaches 100.
        pbLoading.setVisibility(View.VISIBLE);
        Log.d(TAG, "loadPage: " + UrlUtil.addTokenQueryString(getActivity(), url));
        webView.loadUrl(UrlUtil.addTokenQueryString(getActivity(), url));
    }

    // H5调用app方法
    private void bindHandlers() {
        uploadHandler = new WebFileUploadHandler(activity);
        // The page calls the app under this bridge name with JSON, which Navigation.fromJson
        // parses and Navigator handles using the host activity. The CallBackFunction is never
        // called, so the page gets no reply.
        webView.registerHandler("ytx:navigate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "navigate data: " + data);
                Navigation nav = Navigation.fromJson(data);
                Navigator.navigate(nav, getActivity());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the exact value 100 hides the bar.
                if (newProgress == 100 && pbLoading != null) {
                    pbLoading.setVisibility(View.GONE);
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Not part of the public WebChromeClient API: older WebViews call it by name with a
            // single-Uri callback, while onShowFileChooser below serves newer ones with a Uri
            // array.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadHandler.openFileChooser(valueCallback, acceptType, capture);
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return uploadHandler.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the upload handler decides which
        // results belong to it.
        uploadHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.webview.WebviewFragment");
        super.onResume();
        if (Build.VERSION.SDK_INT >= 17) {
            // Pairs with webView.onPause in onPause, letting the page resume the work it stopped
            // while the fragment was hidden.
            webView.onResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dx168.efsmobile.webview.WebviewFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean handleDispatchKeyEvent(KeyEvent event) {
        // Returning true tells the caller that the key was used for web navigation. At the start
        // of the history it returns false and leaves the key to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_progress_error_text)
    public void onTvRefreshClick() {
        // Retries with the same url; loadPage appends the token again.
        loadPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.dx168.efsmobile.webview.WebviewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dx168.efsmobile.webview.WebviewFragment");
    }
}
