/*
 * Connects SetWarningFragment's three view fields to views in its inflated layout by id. Taps on
 * the save view go to onViewClicked through a debouncing listener wrapped in instrumentation enter
 * and exit calls. unbind clears the fields and the listener, and it may run only once.
 */
package com.dx168.efsmobile.warning.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.warning.widget.WarningQuoteView;
import com.dx168.efsmobile.warning.widget.WarningSettingView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SetWarningFragment_ViewBinding implements Unbinder {
  private SetWarningFragment target;

  private View tvSaveView;

  @UiThread
  public SetWarningFragment_ViewBinding(final SetWarningFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.quoteView = Utils.findRequiredViewAsType(source, R.id.quote_view, "field 'quoteView'", WarningQuoteView.class);
    target.setWarningView = Utils.findRequiredViewAsType(source, R.id.v_warnings, "field 'setWarningView'", WarningSettingView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    // The save view is kept separately so that unbind can still remove its listener after the
    // target's field is cleared.
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onViewClicked(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWarningFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quoteView = null;
    target.setWarningView = null;
    target.tvSave = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
