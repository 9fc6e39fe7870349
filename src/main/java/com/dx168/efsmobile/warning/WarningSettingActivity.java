/*
 * Hosts two pages in a ViewPager, the set-warning page at index 0 and the my-warnings page at
 * index 1, kept in step with a segmented control. Selecting a page checks the segment at the same
 * index and records a view event. Checking a segment moves the pager to that child's index, so the
 * segment order must match the fragment order. Launch extras choose the start page and, when they
 * hold a category, go to the set-warning fragment. Bus events also switch pages while the activity
 * is registered.
 */
package com.dx168.efsmobile.warning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.home.adapter.FragmentAdapter;
import com.dx168.efsmobile.warning.fragment.MyWarningFragment;
import com.dx168.efsmobile.warning.fragment.SetWarningFragment;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class WarningSettingActivity extends BaseActivity {
    /**
     * Extra key for the start page: 0 for set-warning, 1 for my-warnings, default 0.
     */
    public static final String KEY_INDEX = "key_index";
    /**
     * Extra key for a parcelable WarningCategory. Its presence decides whether the set-warning
     * fragment receives the extras.
     */
    public static final String KEY_CATEGORY = "key_category";
    public NBSTraceUnit _nbs_trace;
    private FragmentAdapter fragmentAdapter;
    /**
     * Kept so that onDestroy can release the bindings.
     */
    private Unbinder bind;
    @BindView(R.id.segmentedGroup) SegmentedGroup segmentedGroup;
    @BindView(R.id.viewPager) ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden on entry, and the window resizes when the keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_warning_setting);
        bind = ButterKnife.bind(this);
        // Registered until onDestroy; the @Subscribe handlers below run only while registered.
        BusProvider.getInstance().register(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        List<Fragment> fragments = new ArrayList<>();
        SetWarningFragment setWarningFragment = new SetWarningFragment();
        // The whole extras bundle becomes the fragment's arguments, but only when it contains a
        // category; otherwise the fragment has no arguments.
        if(getIntent().getExtras() != null && getIntent().getExtras().getParcelable(KEY_CATEGORY) != null){
            setWarningFragment.setArguments(getIntent().getExtras());
        }
        fragments.add(setWarningFragment);
        fragments.add(new MyWarningFragment());
        // This list order fixes the page indexes used by KEY_INDEX, the segments and both bus
        // handlers.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if(WarningSettingActivity.this == null){
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }
                // Checking the segment fires the checked-change listener, which moves the pager to
                // the page it is already on.
                segmentedGroup.check(segmentedGroup.getChildAt(position).getId());
                if(position==0){
                    SensorsAnalyticsData.track(WarningSettingActivity.this,"SCAN_WARNING_SETTING");
                }else if(position==1){
                    SensorsAnalyticsData.track(WarningSettingActivity.this,"SCAN_MY_WARNING");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        // i is the checked view id. The loop maps it to a child index and moves the pager there;
        // an id that matches no child leaves the page unchanged.
        segmentedGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            for (int j = 0;j < segmentedGroup.getChildCount(); j ++ ){
                View view = segmentedGroup.getChildAt(j);
                if(view.getId() == i){
                    viewPager.setCurrentItem(j);
                    break;
                }
            }
        });
        // Set after both listeners are attached, so a non-zero start index also checks its segment
        // and records the view event; index 0 is already the current page.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_INDEX, 0));
    }

    @OnClick(R.id.icon_back)
    public void onBackClicked(){
        finish();
    }

    @Subscribe
    public void onEditWarningEveent(WarningEvent.EditWarningEvent event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void onSwitchMyWarningEveent(WarningEvent.SwitchMyWarningEvent event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The bindings are released before the bus unregisters, so a late handler finds viewPager
        // null and does nothing.
        bind.unbind();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
