/*
 * Opens the live web page in the shared WebViewActivity and adds two toolbar controls: a toggle
 * that hides or shows the page's video through a JavaScript call, and a share icon. The static
 * builders build the page URL from the NEW_LIVE_PAGE domain plus query parameters or a hash route,
 * then point the intent at this class. isExpand is the one piece of state shared by the toggle
 * click, setTitle and resetVideoWindows. setTitle and feedShareData both choose between the
 * right-hand icon and the right-hand text, depending on the stored share.
 */
package com.dx168.efsmobile.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.base.utils.AvoidTooFastUtil;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.share.ShareProxy;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnoria.jsbridge.BridgeWebView;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class LiveWebViewActivity extends WebViewActivity {
    public NBSTraceUnit _nbs_trace;
    private TextView tvExpand;
    private ImageView rightImageView;
    private TextView rightTextView;
    /**
     * Starts expanded, so the first toggle click collapses the video.
     */
    private boolean isExpand = true;  //视频窗口是否为展开状态

    public static Intent buildLiveIntent(Context context, String roomNo, HomeTabIndex homeTabIndex) {
        return buildLiveIntent(context, roomNo, homeTabIndex, null);
    }

    /**
     * 构建一个直播间的intent
     */
    public static Intent buildLiveIntent(Context context, String roomNo, HomeTabIndex tabIndex, TeacherTabIndex teacherTabIndex) {
        // roomNo is always added, even when null. The two tab parameters are added only when
        // given, each as its enum's value string.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("roomNo", roomNo);
        if (tabIndex != null) {
            paramMap.put("homeTabIndex", tabIndex.value);
        }
        if (teacherTabIndex != null) {
            paramMap.put("teacherTabIndex", teacherTabIndex.value);
        }
        String url = PageDomain.get(PageDomainType.NEW_LIVE_PAGE);
        url = UrlUtil.appendQueryParameters(url, paramMap);
        Intent intent = buildIntent(context, url);
        intent.setClass(context, LiveWebViewActivity.class);
        return intent;
    }

    public static Intent buildStockPoolIntent(Context context, String roomNo, String stockCode, HomeTabIndex tabIndex) {
        // Same as buildLiveIntent, except that stockCode is added only when it is non-null and
        // non-empty.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("roomNo", roomNo);
        if (tabIndex != null) {
            paramMap.put("homeTabIndex", tabIndex.value);
        }
        if (!TextUtils.isEmpty(stockCode)) {
            paramMap.put("stockCode", stockCode);
        }
        String url = PageDomain.get(PageDomainType.NEW_LIVE_PAGE);
        url = UrlUtil.appendQueryParameters(url, paramMap);
        Intent intent = buildIntent(context, url);
        intent.setClass(context, LiveWebViewActivity.class);
        return intent;
    }


    /**
     * 跳转h5老师主页
     */
    public static Intent buildTeacherHomePageIntent(Context context, String teacherName) {
        String url = PageDomain.get(PageDomainType.NEW_LIVE_PAGE);
        // The teacher name is concatenated as given into the route after '#', not added as a
        // normal query parameter.
        url += "#/teacherHomePage?teacherName=" + teacherName;
        Intent intent = buildIntent(context, url);
        intent.setClass(context, LiveWebViewActivity.class);
        return intent;
    }

    /**
     * 跳转提问老师列表
     */
    public static Intent buildAskTeacherIntent(Context context) {
        String url = PageDomain.get(PageDomainType.NEW_LIVE_PAGE);
        url += "#/askTeacherList";
        Intent intent = buildIntent(context, url);
        intent.setClass(context, LiveWebViewActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        tvExpand = (TextView) findViewById(R.id.tv_expand);
        rightImageView = (ImageView) findViewById(R.id.common_toolbar_right_image_action);
        rightTextView = (TextView) findViewById(R.id.common_toolbar_right_text_action);
        // The click is logged for analytics even when it is then ignored during a reload or as a
        // too-fast repeat. Otherwise it flips isExpand, swaps the arrow icon, calls showVideo on
        // the page with the new state and updates the label.
        ViewUtils.setOnClickListener(tvExpand, v -> {
            SensorsAnalyticsData.sensorsCommonClick(this, "zb_zb_zksp");
            if (isReload() || AvoidTooFastUtil.isTooFast()) {
                return;
            }
            BridgeWebView webView = getWebView();
            if (isExpand) {
                isExpand = false;
                DataHelper.setCompoundDrawables(tvExpand, R.drawable.ic_live_down);
                if (webView != null) {
                    webView.loadUrl("javascript:showVideo(false)");
                }
            } else {
                isExpand = true;
                DataHelper.setCompoundDrawables(tvExpand, R.drawable.ic_live_up);
                if (webView != null) {
                    webView.loadUrl("javascript:showVideo(true)");
                }
            }
            DataHelper.setText(tvExpand, isExpand ? "收起视频" : "展开视频");
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A title containing the fixed live-page text marks the live room. For it, the toolbar
        // title is blanked and the video toggle shown in its place.
        boolean isLivePage = title != null && title.toString().contains("直播");
        if (isLivePage) {
            super.setTitle("");
        } else {
            super.setTitle(title);
        }
        ViewUtils.setVisibility(tvExpand, isLivePage ? View.VISIBLE : View.GONE);
        DataHelper.setText(tvExpand, isExpand ? "收起视频" : "展开视频");

        // The share icon replaces the right-hand text only on the live page and only when the
        // stored share has a non-empty url.
        if (share != null && !TextUtils.isEmpty(share.url) && isLivePage) {
            ViewUtils.setVisibility(rightImageView, View.VISIBLE);
            ViewUtils.setVisibility(rightTextView, View.GONE);
        } else {
            ViewUtils.setVisibility(rightImageView, View.GONE);
            ViewUtils.setVisibility(rightTextView, View.VISIBLE);
        }
    }

    @Override
    public void resetVideoWindows() {
        // Re-sends the current isExpand state to the page, so the video matches the toggle label.
        // A null web view is skipped.
        BridgeWebView webView = getWebView();
        if (webView != null) {
            if (isExpand) {
                webView.loadUrl("javascript:showVideo(true)");
            } else {
                webView.loadUrl("javascript:showVideo(false)");
            }
        }
    }

    @Override
    public void feedShareData(Share share) {
        // The share is stored before the null checks, so a later setTitle call can still read it.
        this.share = share;
        // rightImageView is null until onCreate has looked it up; in that case only the share is
        // stored.
        if (share != null && !TextUtils.isEmpty(share.url) && rightImageView != null) {
            ViewUtils.setVisibility(rightImageView, View.VISIBLE);
            ViewUtils.setVisibility(rightTextView, View.GONE);
            rightImageView.setImageResource(R.drawable.ic_live_share);
            rightImageView.setOnClickListener(v -> {
                // The shared link has its token stripped by UrlUtil.filterTokenFromUrl before it
                // leaves the app.
                ShareProxy.share(this, share.title, share.content, share.imageUrl, UrlUtil.filterTokenFromUrl(share.url));
            });
        }
    }

    public void switchToLiveTab() {
        // Rewrites the tab parameter of the current URL, then reloads, so the page opens on the
        // live tab.
        changeUrlParams("homeTabIndex", HomeTabIndex.LIVE.value);
        loadPage();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Screen-view start and end are paired across onResume and onPause under the same page
        // key.
        SensorsAnalyticsData.sensorsPageScreenStart(this, "zb_zb_page");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorsAnalyticsData.sensorsPageScreenEnd(this, "zb_zb_page");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Instrumentation markers bracket the super call so its duration is measured.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of start and stop before the super calls run.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
