/*
 * Binds the popup's wheel picker field and its confirm and cancel click handlers to views inside
 * the given source, which is the inflated content view. The target is kept so unbind can null the
 * picker field, and the two button views are kept so their listeners can be removed. Each click
 * goes through a debouncing listener wrapped in instrumentation enter and exit hooks.
 */
package com.dx168.efsmobile.me.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PickerPopupWindow_ViewBinding implements Unbinder {
    private PickerPopupWindow target;

    private View tvConfirmView;
    private View tvCancelView;

    @UiThread
    public PickerPopupWindow_ViewBinding(final PickerPopupWindow target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or is not a WheelPicker. The field must be set before any
        // call to show uses it.
        target.wpPicker = Utils.findRequiredViewAsType(source, R.id.wp_picker, "field 'wpPicker'", WheelPicker.class);
        // A missing confirm or cancel id throws here, naming the method in the message.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.confirm();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be cleared first while the picker stays
        // reachable.
        PickerPopupWindow target = this.target;
        // Calling unbind a second time throws instead of acting on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // show and confirm both need the picker, so they must not run after unbind.
        target.wpPicker = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
