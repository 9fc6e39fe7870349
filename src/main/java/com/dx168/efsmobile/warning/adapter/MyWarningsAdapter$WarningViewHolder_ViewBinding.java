/*
 * Connects the five views of one warning row to the fields of a
 * MyWarningsAdapter.WarningViewHolder, and later lets go of them. The constructor looks up each
 * view by ID under the given root view and stores it in the holder. unbind first drops its own
 * reference to the holder and then nulls each field, so a second unbind call finds no holder and
 * throws.
 */
package com.dx168.efsmobile.warning.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.warning.widget.WarningQuoteView;

public class MyWarningsAdapter$WarningViewHolder_ViewBinding implements Unbinder {
  private MyWarningsAdapter.WarningViewHolder target;

  @UiThread
  public MyWarningsAdapter$WarningViewHolder_ViewBinding(MyWarningsAdapter.WarningViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the layout has no view with this ID, or the view is of another
    // type, the call throws instead of leaving the field null, and the quoted field name appears
    // in that error.
    target.quoteView = Utils.findRequiredViewAsType(source, R.id.quote_view, "field 'quoteView'", WarningQuoteView.class);
    target.llChildContainer = Utils.findRequiredViewAsType(source, R.id.ll_child_container, "field 'llChildContainer'", LinearLayout.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWarningsAdapter.WarningViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quoteView = null;
    target.llChildContainer = null;
    target.ivExpand = null;
    target.tvDelete = null;
    target.tvEdit = null;
  }
}
