/*
 * Connects the dialog's two buttons to its getCoin and close methods, and undoes that in unbind.
 * The constructor finds each view by id and keeps a reference to it for later clearing. It then
 * sets a debouncing click listener that wraps the dialog call in instrumentation enter and exit
 * hooks.
 */
package com.dx168.efsmobile.me.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CoinInsufficientDialog_ViewBinding implements Unbinder {
    private CoinInsufficientDialog target;

    private View tvGetCoinView;
    private View ivCloseView;

    @UiThread
    public CoinInsufficientDialog_ViewBinding(CoinInsufficientDialog target) {
        // The decor view is the lookup root, so the dialog's content must already be set, meaning
        // onCreate has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoinInsufficientDialog_ViewBinding(final CoinInsufficientDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.tv_get_coin, "method 'getCoin'");
        tvGetCoinView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one's frame
        // has finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.getCoin();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.close();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails fast here instead of nulling listeners on fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops their captured reference to the dialog.
        tvGetCoinView.setOnClickListener(null);
        tvGetCoinView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
