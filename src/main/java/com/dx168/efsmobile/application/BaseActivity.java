/*
 * Screens extend it to get a toolbar wired on each setContentView, a status bar whose icon shade
 * follows its colour, and a fragment back stack. pushFragment and popFragment keep that stack and
 * tell each fragment through onStackTop when it is on top. Back presses go through handleBack to
 * the top fragment before the screen finishes. A main-thread Handler is offered to subclasses and
 * emptied in onDestroy.
 */
package com.dx168.efsmobile.application;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.DragImgClickListener;
import com.dx168.efsmobile.widgets.StockpoolDialog;

/**
 * Base of the app's screens: the toolbar `common_toolbar` becomes the action bar (titles go to
 * it, its navigation button goes back), the status bar colour, a back stack of fragments in
 * `fragment_container`, and back handling that asks the top fragment first.
 */
public class BaseActivity extends TrueBaseActivity {
    /**
     * Set when the app is sent to the background from this screen; cleared when it shows again.
     */
    protected boolean isInBackground;
    /**
     * Main-looper handler whose pending messages are all dropped in onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The toolbar last made the action bar; onContentChanged compares against it so the same view
     * is not set up twice.
     */
    private Toolbar toolbar;

    /**
     * The floating bubble is the stock-pool invite: a tap opens its dialog; its small button
     * shrinks the bubble to the edge, and a tap on the shrunk bubble (or the button) brings it back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // playedLTR tells which way the bubble last moved, so each tap on the dismiss button sends
        // it the other way.
        setmDragImgClickListener(new DragImgClickListener() {
            @Override
            public void onClickCheck(View view) {
                new StockpoolDialog(BaseActivity.this, R.style.AppDialogTheme).show();
            }

            @Override
            public void onClickDismiss(View view) {
                if (playedLTR) {
                    rightToLeft();
                } else {
                    leftToRight();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after every setContentView, so a new layout with its own
        // common_toolbar is set up again, while a layout without one keeps the old reference.
        Toolbar found = findViewById(R.id.common_toolbar);
        if (found != null && found != toolbar) {
            toolbar = found;
            setSupportActionBar(toolbar);
            onInitToolBar(toolbar);
            // Set after onInitToolBar, so a navigation listener a subclass sets there is replaced
            // and the arrow always goes through onBackPressed, letting fragments handle back
            // first.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Called once the layout holding `common_toolbar` is set, after it became the action bar:
     * subclasses set their title and navigation icon here.
     */
    protected void onInitToolBar(Toolbar toolbar) {
    }

    /**
     * Light icons over a dark colour, dark icons over a light one.
     */
    public void setStatusBarColor(int color) {
        // Alpha 0 always gives dark icons; otherwise luminance below 0.5 counts as dark, so black
        // (0.0) gets light icons and white (1.0) gets dark ones.
        setStatusBarColor(color, Color.alpha(color) != 0 && ColorUtils.calculateLuminance(color) < 0.5);
    }

    /**
     * @param lightIcons true for light status-bar icons (a dark bar), false for dark ones. A
     *                   transparent colour lets the content draw under the status bar.
     */
    public void setStatusBarColor(int color, boolean lightIcons) {
        // Window.setStatusBarColor exists from Lollipop on; below that the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Starts at 0 because setSystemUiVisibility replaces all flags, so flags from an earlier
        // call are cleared.
        int visibility = 0;
        if (color == Color.TRANSPARENT) {
            // Lets the content lay out behind the status bar, so a transparent bar shows the
            // screen under it; LAYOUT_STABLE keeps the insets steady.
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag (dark icons) exists from Marshmallow on; on Lollipop the icons
        // stay light whatever is asked.
        if (!lightIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    protected Handler getMainHandler() {
        return mainHandler;
    }

    protected void pushFragment(BaseFragment fragment) {
        pushFragment(fragment, false);
    }

    /**
     * Puts the fragment on top of the back stack in `fragment_container`.
     */
    protected void pushFragment(BaseFragment fragment, boolean showAnim) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (showAnim) {
            ft.setCustomAnimations(
                    R.anim.right_to_left_enter,
                    R.anim.left_to_right_exit,
                    R.anim.pop_left_to_right_enter,
                    R.anim.pop_left_to_right_exit);
        }
        // Tag and back-stack name are both getName(), so two fragments with the same name share
        // one tag.
        ft.replace(R.id.fragment_container, fragment, fragment.getName());
        ft.addToBackStack(fragment.getName());
        // Allowed after the state is saved, so a push made during onStop does not throw.
        ft.commitAllowingStateLoss();
        // Called right after a commit that runs asynchronously, so the fragment may not be
        // attached yet; false here, and true from popFragment when it is on top again.
        fragment.onStackTop(false);
    }

    /**
     * Takes the top fragment off the back stack; when none is left, onFragmentEmpty. Returns
     * whether a fragment was taken off.
     */
    public boolean popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate throws once state is saved, so nothing is popped, false is
        // returned and onFragmentEmpty is not called.
        if (fm.isStateSaved()) {
            return false;
        }
        // With an empty stack no pop is tried and popped stays false, yet onFragmentEmpty still
        // runs below.
        boolean popped = fm.getBackStackEntryCount() > 0 && fm.popBackStackImmediate();
        if (fm.getBackStackEntryCount() == 0) {
            onFragmentEmpty();
        } else {
            BaseFragment top = getCurrentFragment();
            if (top != null) {
                top.onStackTop(true);
            }
        }
        return popped;
    }

    protected BaseFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A fragment of another type in the container counts as none.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * The last fragment has been taken off: the screen closes.
     */
    protected void onFragmentEmpty() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back goes to the top fragment of the back stack first (which takes itself off); with none,
     * the screen closes.
     */
    protected void handleBack() {
        // With an empty back stack the container's fragment, if any, is not asked and the screen
        // closes.
        BaseFragment fragment = getSupportFragmentManager().getBackStackEntryCount() > 0 ? getCurrentFragment() : null;
        // The fragment returns true when it handled back itself; false closes the screen even if
        // other fragments are still stacked.
        if (fragment == null || !fragment.handleBack()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, both when the screen first appears and when it comes back from
        // the background.
        isInBackground = false;
    }

    @Override
    protected void onDestroy() {
        // Drops every pending callback and message, so work posted through getMainHandler does not
        // run after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
