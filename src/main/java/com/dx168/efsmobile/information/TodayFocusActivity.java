/*
 * Screen with only a layout and one fragment; on a fresh start, pushFragment from BaseActivity
 * places TodayFocusFragment.
 */
package com.dx168.efsmobile.information;

import android.os.Bundle;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.fragment.TodayFocusFragment;

/**
 * Hosts TodayFocusFragment, which draws its own title bar with the back and history buttons.
 */
public class TodayFocusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_focus);
        // Restored state brings the fragment back, so it is pushed only on a fresh start.
        if (savedInstanceState == null) {
            pushFragment(new TodayFocusFragment());
        }
    }
}
