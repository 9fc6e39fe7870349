/*
 * Shows QuoteChangeFrament in its own screen under a back-arrow toolbar titled 切换行情.
 */
package com.dx168.efsmobile.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;

/**
 * 切换行情: hosts QuoteChangeFrament, the list of quote servers.
 */
public class QuoteChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_change);
        // Only on a first creation: after a recreation, the fragment manager has already restored
        // the fragment, and a replace here would throw it away along with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rl_fragment_content, new QuoteChangeFrament())
                    .commit();
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("切换行情");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }
}
