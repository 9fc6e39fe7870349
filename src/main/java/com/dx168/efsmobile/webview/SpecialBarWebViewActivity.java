/*
 * Shows a web page under an immersive toolbar whose background shifts from transparent to the
 * title color as the page scrolls down. onCreate hides the inherited toolbar and the normal title,
 * records the start and target colors, and attaches a scroll listener to the web view. The
 * listener turns the vertical scroll offset into a scale from 0 to 1 and passes it to
 * updateTitleAlpha, which paints the toolbar and the status-bar gap with the same color. The back
 * and share icons both go through onPopViewClicked, and the lifecycle overrides only wrap the
 * superclass calls in tracing hooks.
 */
package com.dx168.efsmobile.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.utils.LinearGradientUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SpecialBarWebViewActivity extends WebViewActivity {
    private static final String TAG = "SpecialBarWebViewActivity";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.v_status_gap)
    View statusGapV;
    @BindView(R.id.rl_toolbar)
    RelativeLayout mHomeTitleContent;
    @BindView(R.id.normal_title)
    LinearLayout normalTitle;
    @BindView(R.id.special_back)
    ImageView specialBack;
    @BindView(R.id.special_share)
    ImageView specialShare;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_special_web_view;
    }

    /**
     * Both colors are set in onCreate before the scroll listener is attached, and updateTitleAlpha
     * reads them, so it must not run any earlier.
     */
    private int actionBarStartColor;
    private int actionBarTargetColor;

    // 跳转至SpecialBarWebViewActivity
    public static Intent buildIntent(Context context, String url){
        Intent intent = new Intent(context, SpecialBarWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The lines below use toolbar, normalTitle and webView, so these must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        toolbar.setVisibility(View.GONE);
        normalTitle.setVisibility(View.GONE);
        // The bars start fully transparent so the top of the page shows through them.
        actionBarStartColor = getResources().getColor(android.R.color.transparent);
        actionBarTargetColor = getResources().getColor(R.color.zhoubao_title);
        setStatusBarColor(0, true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The scroll distance over which the color fades in; for example, a width of 1080 gives
        // 1080 * 0.521 = 562.68, which the cast cuts to 562.
        final int height = (int) (width * 0.521);
            ((ObservableWebView)webView).setOnScrollChangeListener(new ObservableWebView.OnScrollChangeListener() {
            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                // Reaching the top resets the bars to fully transparent, even if the last scroll
                // event left some color.
                updateTitleAlpha(0);
            }

            // Kept in the listener between calls, but each call overwrites it before use.
            float scale;
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // abs keeps a negative offset from giving a negative scale, and anything past
                // height is clamped to 1. With height 562, t = 281 gives 0.5 and t = 800 gives 1.
                if (Math.abs(t) <= height) {
                    scale = (float) Math.abs(t) / height;
                } else {
                    scale = 1;
                }
                updateTitleAlpha(scale);
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Passes the scale and both colors to LinearGradientUtil.getColor and paints the result on the
     * toolbar and the status gap, so the two always match.
     */
    private void updateTitleAlpha(float scale) {
        int newColor = LinearGradientUtil.getColor(actionBarStartColor, actionBarTargetColor, scale);
        mHomeTitleContent.setBackgroundColor(newColor);
        statusGapV.setBackgroundColor(newColor);
    }

    @OnClick({R.id.special_back, R.id.special_share})
    public void onPopViewClicked(View view) {
        switch (view.getId()) {
            case R.id.special_share:
                // The click is recorded before the check below, so it is counted even when nothing
                // is shared.
                SensorsAnalyticsData.sensorsCommonClick(this, "zx_weekly_share1");
                if (share != null && !TextUtils.isEmpty(share.url)) {
                    // Sharing happens only when share exists and has a non-empty url, and the url
                    // is first passed through UrlUtil.filterTokenFromUrl.
                    ShareProxy.share(this, share.title, share.content, share.imageUrl,
                            UrlUtil.filterTokenFromUrl(share.url));
                }
                break;
            case R.id.special_back:
                finish();
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tracing hook runs before the superclass handles the key, whatever the superclass
        // returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each lifecycle override below brackets its super call with tracing hooks and changes
        // nothing else.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }



    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }
}
