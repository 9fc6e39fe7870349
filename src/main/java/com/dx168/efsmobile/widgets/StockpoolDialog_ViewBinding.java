/*
 * Wires StockpoolDialog's views and clicks. The one-argument constructor searches the dialog
 * window's decor view, assigns the four fields, and routes clicks on close, commit and get-code to
 * onConfirmClick through debouncing listeners wrapped in instrumentation. unbind undoes this
 * exactly once, clearing the fields and the click listeners; a second call throws.
 */
package com.dx168.efsmobile.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class StockpoolDialog_ViewBinding implements Unbinder {
  private StockpoolDialog target;

  /**
   * The clicked views are kept here, so unbind can detach their listeners after the target's
   * fields have been cleared.
   */
  private View closeView;
  private View commitView;
  private View getCodeView;

  @UiThread
  public StockpoolDialog_ViewBinding(StockpoolDialog target) {
    // Uses the decor view as the search root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockpoolDialog_ViewBinding(final StockpoolDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeIv' and method 'onConfirmClick'");
    target.closeIv = Utils.castView(view, R.id.iv_close, "field 'closeIv'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onConfirmClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'commitBtn' and method 'onConfirmClick'");
    target.commitBtn = Utils.castView(view, R.id.btn_commit, "field 'commitBtn'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onConfirmClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The code field has no click binding here, so it is only found and cast.
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getCode, "field 'getCodeBtn' and method 'onConfirmClick'");
    target.getCodeBtn = Utils.castView(view, R.id.btn_getCode, "field 'getCodeBtn'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onConfirmClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StockpoolDialog target = this.target;
    // A second unbind throws rather than clearing the fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the guard above catches any repeat call.
    this.target = null;

    target.closeIv = null;
    target.commitBtn = null;
    target.codeEdit = null;
    target.getCodeBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
