/*
 * Connects NewsExpressFragment's three @BindView fields to views found by id in the inflated
 * layout and clears them again on unbind. ButterKnife.bind in the fragment creates this object,
 * and it is the Unbinder the fragment keeps.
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

public class NewsExpressFragment_ViewBinding implements Unbinder {
  private NewsExpressFragment target;

  @UiThread
  public NewsExpressFragment_ViewBinding(NewsExpressFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another class; the quoted text names
    // the field in that error.
    target.fcRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'fcRecycleView'", FcRecycleView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsExpressFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fcRecycleView = null;
    target.progressWidget = null;
    target.swipeRefreshLayout = null;
  }
}
