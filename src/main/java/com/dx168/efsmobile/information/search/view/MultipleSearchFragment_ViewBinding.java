/*
 * Binds the progress widget and empty-text view of a MultipleSearchFragment to the views with
 * those ids under the given root, and clears both on unbind.
 */
package com.dx168.efsmobile.information.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;

public class MultipleSearchFragment_ViewBinding implements Unbinder {
  private MultipleSearchFragment target;

  @UiThread
  public MultipleSearchFragment_ViewBinding(MultipleSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // field name is given in its message.
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tvEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleSearchFragment target = this.target;
    // Because target is cleared before the fields, a second unbind fails with
    // IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWidget = null;
    target.tvEmptyView = null;
  }
}
