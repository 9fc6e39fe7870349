/*
 * Connects the two text views of a search-result row to the fields of a
 * WarningSearchAdapter.SearchViewHolder. The constructor looks them up by ID, and unbind nulls
 * them after dropping its holder reference, so unbinding twice throws.
 */
package com.dx168.efsmobile.warning.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class WarningSearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private WarningSearchAdapter.SearchViewHolder target;

  @UiThread
  public WarningSearchAdapter$SearchViewHolder_ViewBinding(
      WarningSearchAdapter.SearchViewHolder target, View source) {
    this.target = target;

    // Both lookups are required: a missing ID or a view of the wrong type throws instead of
    // leaving the field null.
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'productNameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'idTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSearchAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productNameTv = null;
    target.idTv = null;
  }
}
