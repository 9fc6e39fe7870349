/*
 * Assigns MyWarningFragment's three bound view fields from the inflated layout, and sets them back
 * to null on unbind.
 */
package com.dx168.efsmobile.warning.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.base.widget.ProgressWidget;
import com.cmad.swipe.SwipeRefreshLayout;
import com.dx168.efsmobile.R;

public class MyWarningFragment_ViewBinding implements Unbinder {
  private MyWarningFragment target;

  @UiThread
  public MyWarningFragment_ViewBinding(MyWarningFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has a
    // different type.
    target.rcWarnings = Utils.findRequiredViewAsType(source, R.id.rc_warnings, "field 'rcWarnings'", RecyclerView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.swipeRefreshLayoutEmptyView = Utils.findRequiredViewAsType(source, R.id.swipe_container_empty_view, "field 'swipeRefreshLayoutEmptyView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWarningFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcWarnings = null;
    target.progressWidget = null;
    target.swipeRefreshLayoutEmptyView = null;
  }
}
