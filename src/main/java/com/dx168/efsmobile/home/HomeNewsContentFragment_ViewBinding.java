/*
 * Connects HomeNewsContentFragment's progress widget, list and refresh layout to its inflated
 * layout. The constructor looks up each view by id and fails if one is missing or of the wrong
 * type. unbind sets those fields back to null, so fragment code that runs after onDestroyView must
 * check them.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fc.com.recycleview.library.FcRecycleView;

public class HomeNewsContentFragment_ViewBinding implements Unbinder {
  private HomeNewsContentFragment target;

  @UiThread
  public HomeNewsContentFragment_ViewBinding(HomeNewsContentFragment target, View source) {
    this.target = target;

    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.fcRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'fcRecycleView'", FcRecycleView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsContentFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWidget = null;
    target.fcRecycleView = null;
    target.swipeRefreshLayout = null;
  }
}
