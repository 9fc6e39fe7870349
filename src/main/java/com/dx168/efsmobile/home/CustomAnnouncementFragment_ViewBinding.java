/*
 * Binds CustomAnnouncementFragment's progress widget, recycler view and refresh layout by looking
 * each one up by id and casting it to its field's type; a missing required view fails the lookup.
 * unbind sets the three fields back to null and clears the stored target.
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

public class CustomAnnouncementFragment_ViewBinding implements Unbinder {
  private CustomAnnouncementFragment target;

  @UiThread
  public CustomAnnouncementFragment_ViewBinding(CustomAnnouncementFragment target, View source) {
    this.target = target;

    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.fcRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'fcRecycleView'", FcRecycleView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAnnouncementFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWidget = null;
    target.fcRecycleView = null;
    target.swipeRefreshLayout = null;
  }
}
