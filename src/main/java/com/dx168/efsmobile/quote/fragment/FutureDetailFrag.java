/*
 * Inflates the frag_future_detail layout and does nothing more: it binds no views and reads no
 * arguments, so both setup hooks stay empty.
 */
package com.dx168.efsmobile.quote.fragment;

import android.os.Bundle;
import android.view.View;

import com.nortevio.base.base.AbsFrag;
import com.dx168.efsmobile.R;

public class FutureDetailFrag extends AbsFrag {
    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_future_detail;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void parseArgment(Bundle bundle) {

    }
}
