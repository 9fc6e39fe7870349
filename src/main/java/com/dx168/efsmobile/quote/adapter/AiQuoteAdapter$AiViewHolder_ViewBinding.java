/*
 * Fills the five view fields of an AiQuoteAdapter row holder from its inflated row view, and
 * unbind clears them again. One instance serves one holder, and unbind may run only once.
 */
package com.dx168.efsmobile.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class AiQuoteAdapter$AiViewHolder_ViewBinding implements Unbinder {
  private AiQuoteAdapter.AiViewHolder target;

  @UiThread
  public AiQuoteAdapter$AiViewHolder_ViewBinding(AiQuoteAdapter.AiViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row layout must carry all five ids.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.newPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_newPrice, "field 'newPriceTv'", TextView.class);
    target.profitRateTv = Utils.findRequiredViewAsType(source, R.id.tv_profitRate, "field 'profitRateTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'idTv'", TextView.class);
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'typeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiQuoteAdapter.AiViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.newPriceTv = null;
    target.profitRateTv = null;
    target.idTv = null;
    target.typeIv = null;
  }
}
