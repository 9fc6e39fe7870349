/*
 * Binds the activity's tab strip, page container and ask row from its window's view tree, and
 * sends debounced clicks on the ask row to the activity's ask method, with each click wrapped in
 * instrumentation enter and exit calls. unbind undoes this by clearing the three fields and
 * detaching the click listener, and it may run only once per binding.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.tools.widget.SlidingTabLayout;
import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyQuestionsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private MyQuestionsActivity target;

    private View view2131558890;

    @UiThread
    public MyQuestionsActivity_ViewBinding(MyQuestionsActivity target) {
        // Uses the decor view as the lookup root, so the views must already be in the activity's
        // content before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyQuestionsActivity_ViewBinding(final MyQuestionsActivity target, View source) {
        this.target = target;

        target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", SlidingTabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_ask, "field 'llAsk' and method 'ask'");
        target.llAsk = Utils.castView(view, R.id.ll_ask, "field 'llAsk'", LinearLayout.class);
        // Kept so that unbind can remove the listener from the same view.
        view2131558890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.ask();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQuestionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlTab = null;
        target.vpContainer = null;
        target.llAsk = null;

        view2131558890.setOnClickListener(null);
        view2131558890 = null;
    }
}
