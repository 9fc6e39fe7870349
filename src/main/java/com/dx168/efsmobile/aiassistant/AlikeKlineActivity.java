/*
 * Shows a web page for one stock symbol and lets the user pick another through a search screen.
 * The symbol comes first from the launching intent in initData, then from each result
 * SearchActivity returns to onActivityResult. Both paths strip a two-letter prefix for the text
 * field, store the URL in the shared url field and load it into the WebView 100 ms later.
 * Lifecycle overrides wrap the superclass calls with NBS tracing, and the activity stays
 * registered on the bus from onCreate to onDestroy.
 */
package com.dx168.efsmobile.aiassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

@NBSInstrumented
public class AlikeKlineActivity extends BaseActivity {
    public static final String INTENT_TRACK = "intent_track";
    /**
     * Request code passed to startActivityForResult for the search screen; onActivityResult
     * ignores results carrying any other code.
     */
    public static final int REQUEST_CODE = 5567;
    private static final String TAG = AlikeKlineActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Last page address built; both symbol paths write it and the delayed loader reads it, so a
     * delayed load uses whatever value is current when it runs.
     */
    private String url = "";
    @BindView(R.id.wv_kline)
    WebView webView;
    @BindView(R.id.et_search)
    EditText searchEt;

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alike_kline);
        BusProvider.getInstance().register(this);
        // Binding must come before initData, which uses searchEt and webView; in the other order
        // both fields would still be null there.
        ButterKnife.bind(this);
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            try {
                String aiName = intent.getExtras().getString("resultAiName", "");
                String aiCode = intent.getExtras().getString("resultAiCode", "");
                // 判断 ai code 是否加了权限
                if(!TextUtils.isEmpty(aiCode) && NavigateUtil.isVerifyInterupt(AlikeKlineActivity.this)) {
                    // When the check returns true for a non-empty code, initData stops here, so no
                    // URL is built and nothing is loaded.
                    return;
                }
                // Only codes containing sz, hk or sh update the text field, and the first two
                // characters are dropped, so sh600000 shows as the name plus 600000; other codes
                // leave the field unchanged.
                if(!TextUtils.isEmpty(aiCode) && (aiCode.contains("sz") || aiCode.contains("hk") || aiCode.contains("sh"))) {
                    aiCode = aiCode.substring(2);
                    searchEt.setText(aiName + " " + aiCode);
                }
                // The symbol is read again from the extras, so it keeps its prefix: sh600000 gives
                // ?symbol=sh600000 while the field shows 600000, and an empty code still gives a
                // URL ending in ?symbol=.
                url = PageDomain.get(PageDomainType.ALIKE_KLINE) + "?symbol=" + intent.getExtras().getString("resultAiCode", "");
                // Loading is posted on the WebView 100 ms later instead of run inline; the lambda
                // reads the url field when it runs, not when it is posted.
                webView.postDelayed(() -> {
                    Log.d(TAG, ">>>>>>>>  url: " + url);
                    webView.loadUrl(url);
                }, 100);
            } catch (Exception e) {
                // Any exception while reading extras or building the URL is only printed; the
                // activity stays open without loading a page.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onFinish() {
        finish();
    }

    /**
     * Runs on a click, not on a focus change: tapping the field opens SearchActivity on its stock
     * tab, and the pick comes back to onActivityResult under REQUEST_CODE.
     */
    @OnClick(R.id.et_search)
    public void onSearchEditFocusChange(View v) {
        Intent resultIntent = new Intent(getApplicationContext(), SearchActivity.class);
        resultIntent.putExtra("tagBoot", true);
        resultIntent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        startActivityForResult(resultIntent, REQUEST_CODE);
        // Focus is cleared from the tapped view after the search screen has been started.
        v.clearFocus();
    }

    /**
     * Handles the search result with the same prefix stripping and URL building as initData, but
     * with no verification check; a code without sz, hk or sh shows as blank after the name, so
     * name X with code 600000 gives "X ". Canceled or empty results change nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            //处理搜索结果（在界面上显示）
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                try {
                    String aiName = data.getExtras().getString("resultAiName", "");
                    String aiCode = data.getExtras().getString("resultAiCode", "");
                    if (!TextUtils.isEmpty(aiCode) && (aiCode.contains("sz") || aiCode.contains("hk") || aiCode.contains("sh"))) {
                        aiCode = aiCode.substring(2);
                    } else {
                        aiCode = "";
                    }
                    searchEt.setText(aiName + " " + aiCode);

                    url = PageDomain.get(PageDomainType.ALIKE_KLINE) + "?symbol=" + data.getExtras().getString("resultAiCode", "");
                    webView.postDelayed(() -> {
                        Log.d(TAG, ">>>>>>>>  url: " + url);
                        webView.loadUrl(url);
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Response to key events
    public boolean onKeyDown(int i, KeyEvent keyEvent){
        // Reports the key code to NBS before normal handling; the return value is the
        // superclass's.
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i,keyEvent);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onStart() {
        // Start and stop are reported to the NBS state monitor by class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped( this.getClass().getName());
        super.onStop();
    }

    protected void onDestroy() {
        // Unregisters from the bus joined in onCreate before the superclass tears the activity
        // down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
