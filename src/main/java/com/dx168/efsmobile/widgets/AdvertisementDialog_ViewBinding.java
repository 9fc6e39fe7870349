/*
 * Connects AdvertisementDialog's views to its field and click handler. The constructor finds
 * iv_page and iv_close in the dialog's view tree and stores iv_page into imageView. It routes
 * clicks on both views to the dialog's onClick through debouncing listeners. unbind reverses all
 * of this.
 */
package com.dx168.efsmobile.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AdvertisementDialog_ViewBinding implements Unbinder {
    private AdvertisementDialog target;

    /**
     * Both views are kept so unbind can detach their listeners later.
     */
    private View view2131558957;
    private View view2131558933;

    @UiThread
    public AdvertisementDialog_ViewBinding(AdvertisementDialog target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or the required views will not be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvertisementDialog_ViewBinding(final AdvertisementDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the message names the field and method
        // that need it.
        view = Utils.findRequiredView(source, R.id.iv_page, "field 'imageView' and method 'onClick'");
        target.imageView = Utils.castView(view, R.id.iv_page, "field 'imageView'", ImageView.class);
        view2131558957 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which guards against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClick(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view2131558933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.onClick(clickedView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertisementDialog target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        view2131558957.setOnClickListener(null);
        view2131558957 = null;
        view2131558933.setOnClickListener(null);
        view2131558933 = null;
    }
}
