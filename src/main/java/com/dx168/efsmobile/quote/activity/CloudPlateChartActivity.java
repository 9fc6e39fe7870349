/*
 * Shows three web pages from the cloud chart domain in a swipeable pager, each loaded with a
 * different PlateType query value, and keeps a segmented control in step with the pager in both
 * directions. onCreate inflates the layout, binds the views, registers with the event bus and only
 * then builds the pages. The bus registration made there is undone in onDestroy. The remaining
 * lifecycle overrides wrap the superclass calls in NBS tracing hooks and add no behavior of their
 * own.
 */
package com.dx168.efsmobile.quote.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.webview.WebviewFragment;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CloudPlateChartActivity extends BaseActivity {
    public static final String INTENT_TRACK = "intent_track";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.segmentedGroup)
    SegmentedGroup segmentGroup;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private FragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, layout inflation included,
        // falls inside the span that activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_plate_chart);
        // Binding must come before init, which dereferences segmentGroup and viewPager at once.
        ButterKnife.bind(this);
        setStatusBarColor(ContextCompat.getColor(this, R.color.white), false);
        // The bus holds a reference to this activity until the matching unregister in onDestroy.
        BusProvider.getInstance().register(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        List<Fragment> fragments = new ArrayList<>();
        // Page order matters: indices 0, 1 and 2 carry PlateType 1, 2 and 3 and must line up with
        // the child order of the segmented group, because both listeners below map by position.
        fragments.add(WebviewFragment.newInstance(buildUrlWithParams("1")));
        fragments.add(WebviewFragment.newInstance(buildUrlWithParams("2")));
        fragments.add(WebviewFragment.newInstance(buildUrlWithParams("3")));
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count (3) keeps every page alive, so the web views are not
        // torn down and reloaded when the user swipes away from them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (segmentGroup != null) {
                    // Requires the segmented group to have at least as many children as there are
                    // pages; selecting page 2 checks the third child.
                    segmentGroup.check(segmentGroup.getChildAt(position).getId());
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // A linear search maps the checked child id back to its index, e.g. checking the second
        // child calls setCurrentItem(1); if no child matches, the pager stays where it is. The
        // round trip with onPageSelected ends because the pager is already on that page.
        segmentGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (segmentGroup != null) {
                for (int i = 0; i < segmentGroup.getChildCount(); i++) {
                    if (segmentGroup.getChildAt(i).getId() == checkedId) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        });
    }

    @OnClick(R.id.icon_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the only release of the bus registration made in onCreate.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Appends the plate type as the only query parameter to the base returned for CLOUD_CHART,
     * e.g. "2" gives base + "?PlateType=2", so the base is expected to carry no query string of
     * its own.
     */
    public String buildUrlWithParams(String plateType) {
        return PageDomain.get(PageDomainType.CLOUD_CHART) + "?PlateType=" + plateType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is reported to NBS before normal handling, so Back presses are recorded as
        // well.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of these lifecycle overrides brackets the superclass call with NBS begin and end hooks,
     * so the measured time covers the framework work.
     */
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
