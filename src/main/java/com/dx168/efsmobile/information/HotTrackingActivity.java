/*
 * Shows the hot-tracking list by hosting a HotTrackingFragment, sets a white status bar, and
 * records two analytics page events. The toolbar hides its right text action and shows a search
 * icon instead. Tapping the icon opens SearchActivity on the Topic tab and records a search event.
 * The other lifecycle overrides only wrap the super calls in NBS instrumentation.
 */
package com.dx168.efsmobile.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.fragment.HotTrackingFragment;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class HotTrackingActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_tracking);
        setStatusBarColor(getResources().getColor(R.color.white), false);
        // Both page events fire on every onCreate, including recreation, because they sit outside
        // the savedInstanceState check.
        SensorsAnalyticsData.track(this, "zx_ryzz_page");
        SensorsAnalyticsData.track(this, "news_page");
        // The fragment is pushed only on first creation; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            pushFragment(new HotTrackingFragment(), false);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle(getString(R.string.label_info_hotTracking));
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        // The shared toolbar layout has both a text action and an image action on the right. This
        // screen hides the text action and uses the image action as its search button.
        View rightTextAction = toolbar.findViewById(R.id.common_toolbar_right_text_action);
        rightTextAction.setVisibility(View.GONE);
        ImageView rightIcon = (ImageView) toolbar.findViewById(R.id.common_toolbar_right_image_action);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.ic_search_black);
        // The lambda captures the activity, so it serves both as the Intent's context and as the
        // analytics context.
        rightIcon.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            // The "tab_index" extra tells SearchActivity which tab to open first, here the index
            // of the Topic entry.
            intent.putExtra("tab_index", SearchTypeEnum.Topic.getIndex());
            startActivity(intent);
            // The search event is recorded after startActivity() returns; starting the activity is
            // asynchronous, so the event does not wait for the search screen.
            SensorsAnalyticsData.track(this, "zx_search2");
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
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
