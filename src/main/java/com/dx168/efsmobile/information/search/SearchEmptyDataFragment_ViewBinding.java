/*
 * Binds views for SearchEmptyDataFragment: the constructor finds two views by id in the root and
 * sets the fragment's fields, and unbind clears them again and can run only once.
 */
package com.dx168.efsmobile.information.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;

public class SearchEmptyDataFragment_ViewBinding implements Unbinder {
  private SearchEmptyDataFragment target;

  @UiThread
  public SearchEmptyDataFragment_ViewBinding(SearchEmptyDataFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the string names the field in
    // that error.
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'searchRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEmptyDataFragment target = this.target;
    // Nulling target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWidget = null;
    target.searchRecyclerView = null;
  }
}
