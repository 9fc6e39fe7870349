/*
 * Hosts SelfEditFragment under a toolbar titled for editing. On back it posts a CustomEditEvent on
 * the bus before the base class finishes the screen.
 */
package com.dx168.efsmobile.quote.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.quote.fragment.SelfEditFragment;

/**
 * Edits the watch list (order, move to top, delete) in SelfEditFragment. Leaving the screen saves
 * the edit: the fragment saves on Event.CustomEditEvent.
 */
public class EditCustomeSharesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_custome_shares);
        // Only on first creation; after a recreation the earlier fragment is restored instead.
        if (savedInstanceState == null) {
            pushFragment(new SelfEditFragment());
        }
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("编辑自选");
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
    }

    @Override
    protected void handleBack() {
        // Posted first, while the screen and its fragment are still up, and only then handed to
        // the base back handling.
        BusProvider.getInstance().post(new Event.CustomEditEvent());
        super.handleBack();
    }
}
