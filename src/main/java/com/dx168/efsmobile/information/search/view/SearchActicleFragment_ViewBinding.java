/*
 * Fills SearchActicleFragment's list, refresh container, empty-text and progress fields from the
 * views under source, and nulls them again on unbind. Lookups run in field order and stop with an
 * exception at the first missing or mistyped view.
 */
package com.dx168.efsmobile.information.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActicleFragment_ViewBinding implements Unbinder {
  private SearchActicleFragment target;

  @UiThread
  public SearchActicleFragment_ViewBinding(SearchActicleFragment target, View source) {
    this.target = target;

    // source is the fragment's root view, and all four ids must exist under it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeContainerView = Utils.findRequiredViewAsType(source, R.id.swipe_container_view, "field 'swipeContainerView'", SmartRefreshLayout.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActicleFragment target = this.target;
    // Throws when called twice, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeContainerView = null;
    target.tvEmptyView = null;
    target.progressWidget = null;
  }
}
