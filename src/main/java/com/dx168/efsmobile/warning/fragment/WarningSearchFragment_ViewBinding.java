/*
 * Wires a WarningSearchFragment to its layout. Each required view is looked up in source by id,
 * cast, and stored in the fragment's fields. Search-text changes are forwarded to the fragment's
 * afterSearchTextChanged, and clicks on the clear and close views go to its onViewClicked. The
 * views that received listeners are also kept here, so unbind can detach exactly those listeners.
 * Construct one binding per inflated view and call unbind once; a second call throws.
 */
package com.dx168.efsmobile.warning.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.warning.widget.WarningSettingView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WarningSearchFragment_ViewBinding implements Unbinder {
  private WarningSearchFragment target;

  /**
   * These views hold listeners and are kept only so unbind can remove them. The watcher instance
   * is kept too, because removeTextChangedListener needs the same object that was added.
   */
  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View ivClearView;
  private View tvCloseView;

  @UiThread
  public WarningSearchFragment_ViewBinding(final WarningSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming this field and method if the id is absent, so
    // a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'afterSearchTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only afterTextChanged is forwarded to the fragment; the other two callbacks do nothing.
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterSearchTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // The clear and close views share onViewClicked, so the fragment must tell them apart by the
    // view passed in. DebouncingOnClickListener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment call sits between the NBSActionInstrumentation enter and exit calls, so
        // exit must stay after it.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rcResults = Utils.findRequiredViewAsType(source, R.id.rc_results, "field 'rcResults'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.setWarningView = Utils.findRequiredViewAsType(source, R.id.v_warnings, "field 'setWarningView'", WarningSettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSearchFragment target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClear = null;
    target.rcResults = null;
    target.tvClose = null;
    target.setWarningView = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
