/*
 * Shows an about screen with the app name, a version label and four tappable rows. One row starts
 * an update check, and the other three open agreement, disclaimer and privacy pages in a web view.
 * ButterKnife fills the view fields and routes row clicks to the handlers once onCreate binds the
 * inflated layout. Each lifecycle override places NBS begin markers before the superclass call and
 * end markers after it.
 */
package com.dx168.efsmobile.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.tools.AppUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.checkUpdate.UpdateManager;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

@NBSInstrumented
public class AboutActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.common_toolbar)
    Toolbar mCommonToolbar;
    @BindView(R.id.tv_about_version)
    TextView mTvAboutVersion;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns as the last
        // step, so the measured span covers layout inflation and binding.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout and do not exist before it.
        ButterKnife.bind(this);
        setStatusBarColor(getResources().getColor(R.color.white), false);
        setTitle("关于版本");
        mCommonToolbar.setNavigationIcon(R.drawable.ic_back_black);
        // The name is read at runtime through AppUtil, while the version text below is set as a
        // literal.
        mTvAppName.setText(AppUtil.getAppName(this));
        mTvAboutVersion.setText("V4.9.1");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @OnClick(R.id.rl_update)
    public void onUpdateClicked() {
        // The toast appears before UpdateManager is created. No reference to that manager is kept,
        // so whatever it does starts from its constructor, with the flag passed as true.
        ToastUtil.getInstance().showToast("正在检查, 请稍后..");
        new UpdateManager(this, true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.rl_userService)
    public void onClick() {
        // The page address is looked up by PageDomainType, passed through UrlUtil.appendServerId
        // and opened in WebViewActivity. The disclaimer and privacy handlers below follow the same
        // path with a different type.
        startActivity(WebViewActivity.buildIntent(this, UrlUtil.appendServerId(PageDomain.get(PageDomainType.USER_SERVICE_AGREEMENT))));
    }

    @OnClick(R.id.rl_disclaimer)
    public void onDisclaimerClick() {
        startActivity(WebViewActivity.buildIntent(this, UrlUtil.appendServerId(PageDomain.get(PageDomainType.DISCLAIMER))));
    }

    @OnClick(R.id.rl_privacy)
    public void onPrivacyClick() {
        startActivity(WebViewActivity.buildIntent(this, UrlUtil.appendServerId(PageDomain.get(PageDomainType.PRIVACY))));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported to the agent first. The superclass result is returned
        // unchanged, so Back and other keys behave normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and the start-end marker follows it;
        // onStop likewise reports before its superclass call.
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
