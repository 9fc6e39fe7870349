/*
 * Finds each view of a search-history row by its id inside the given root view and stores it in
 * the matching field of the holder. unbind later sets those fields back to null so the holder no
 * longer keeps the row's views.
 */
package com.dx168.efsmobile.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class SearchHistoryAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.SearchViewHolder target;

  @UiThread
  public SearchHistoryAdapter$SearchViewHolder_ViewBinding(SearchHistoryAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error if the id is missing from the inflated layout or has the
    // wrong view type. The quoted text names the field, so that error points to the field that
    // failed.
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.tv_productName, "field 'productNameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'idTv'", TextView.class);
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'typeIv'", ImageView.class);
    target.collectIv = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'collectIv'", ImageView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'collectLayout'", LinearLayout.class);
    target.tvAdded = Utils.findRequiredViewAsType(source, R.id.tv_added, "field 'tvAdded'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.SearchViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productNameTv = null;
    target.idTv = null;
    target.typeIv = null;
    target.collectIv = null;
    target.collectLayout = null;
    target.tvAdded = null;
    target.ivAdd = null;
  }
}
