/*
 * Finds the activity's list, progress widget and refresh layout by id and assigns them to its
 * fields; unbind sets those fields back to null. The one-argument constructor searches the
 * window's decor view. findRequiredViewAsType fails when a view is absent or has the wrong type,
 * naming the field in its message.
 */
package com.dx168.efsmobile.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fc.com.recycleview.library.FcRecycleView;

public class HistoryWarningActivity_ViewBinding implements Unbinder {
  private HistoryWarningActivity target;

  @UiThread
  public HistoryWarningActivity_ViewBinding(HistoryWarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryWarningActivity_ViewBinding(HistoryWarningActivity target, View source) {
    this.target = target;

    target.fcList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'fcList'", FcRecycleView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.swipeRefreshLayoutEmptyView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayoutEmptyView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryWarningActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fcList = null;
    target.progressWidget = null;
    target.swipeRefreshLayoutEmptyView = null;
  }
}
