/*
 * Connects MultipleSearchSpecificFragment's view fields to the views of its inflated layout, and
 * later releases them. The constructor resolves each field by id under source and casts it to the
 * field's type. unbind drops the target reference first, then nulls every field it set.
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

public class MultipleSearchSpecificFragment_ViewBinding implements Unbinder {
  private MultipleSearchSpecificFragment target;

  @UiThread
  public MultipleSearchSpecificFragment_ViewBinding(MultipleSearchSpecificFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, so binding
    // fails at once instead of leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bottomMore = Utils.findRequiredViewAsType(source, R.id.bottom_more, "field 'bottomMore'", TextView.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleSearchSpecificFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.bottomMore = null;
    target.progressWidget = null;
  }
}
