/*
 * Binds the activity's recycler view and progress widget from a view tree and clears both fields
 * again on unbind. The one-argument constructor uses the window's decor view as the root. Unbind
 * works once: it nulls the stored target, so a second call throws.
 */
package com.dx168.efsmobile.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.R;

public class MainForceHoldActivity_ViewBinding implements Unbinder {
  private MainForceHoldActivity target;

  @UiThread
  public MainForceHoldActivity_ViewBinding(MainForceHoldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainForceHoldActivity_ViewBinding(MainForceHoldActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or the view has another type.
    target.rcStocks = Utils.findRequiredViewAsType(source, R.id.rc_stocks, "field 'rcStocks'", RecyclerView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainForceHoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcStocks = null;
    target.progressWidget = null;
  }
}
