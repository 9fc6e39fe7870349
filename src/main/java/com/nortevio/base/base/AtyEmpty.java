/*
 * Generic host activity that shows one fragment chosen at run time: the caller puts a fragment
 * class name under KEY_FRAG_NAME and its arguments under KEY_FRAG_ARG, and onCreate instantiates
 * it into R.id.container. Before that, initToolbar colors the status bar, sets system UI flags and
 * either installs the toolbar as the action bar or hides it, as enableToolBar decides. Hosted
 * fragments reach the toolbar through getToolbar. Lifecycle overrides bracket their super calls
 * with NBS instrumentation calls.
 */
package com.nortevio.base.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.nortevio.base.R;
import com.nortevio.base.utils.ViewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AtyEmpty extends AppCompatActivity {

    /**
     * Intent extra keys read by invokeHostFragment; callers building the intent must use these
     * same constants.
     */
    public static final String KEY_FRAG_NAME = "KEY_FRAG_NAME";
    public static final String KEY_FRAG_ARG = "KEY_FRAG_ARG";
    private Toolbar mToolbar;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        initToolbar();
        Intent intent = getIntent();
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // previous fragment, so skipping here keeps it rather than swapping in a fresh one.
        if (intent != null && savedInstanceState == null) {
            invokeHostFragment(intent);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void invokeHostFragment(Intent intent) {
        String fragmentName = intent.getStringExtra(KEY_FRAG_NAME);
        Bundle bundle = intent.getBundleExtra(KEY_FRAG_ARG);
        // The name must be a Fragment subclass the class loader can find; the bundle becomes its
        // arguments and may be null.
        Fragment targetFragment = Fragment.instantiate(this, fragmentName, bundle);
        // This runs on the first onCreate only, not on recreation, and replaces whatever fragment
        // the container holds.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, targetFragment)
                .commit();
    }

    public void initToolbar() {
        int color = getResources().getColor(R.color.quotes_toolbar_bg);
        // Setting the status bar color needs API 21 or later; older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
        // Flags start at 0; e.g. on API 23+ with an opaque color the result is just
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark status bar icons), while a transparent color also
        // adds LAYOUT_FULLSCREEN so content draws under the status bar.
        int visibility = 0;
        if (color == Color.TRANSPARENT) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The whole flag set is written at once, replacing any flags set earlier on the decor
        // view.
        getWindow().getDecorView().setSystemUiVisibility(visibility);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // Subclasses override enableToolBar to hide the toolbar; it stays in the layout as
            // GONE, so getToolbar still returns it.
            if (!enableToolBar()) {
                ViewUtils.setVisibility(mToolbar, View.GONE);
            } else {
                mToolbar.setNavigationIcon(R.drawable.ic_back_black);
                mToolbar.setBackgroundColor(getResources().getColor(R.color.quotes_toolbar_bg));
                // Makes the toolbar the action bar, so the title and options menu are shown on it.
                setSupportActionBar(mToolbar);
            }
        }
    }

    protected boolean enableToolBar() {
        return true;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public boolean isPort() {
        // Only a portrait configuration counts; any other orientation value returns false.
        return getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
