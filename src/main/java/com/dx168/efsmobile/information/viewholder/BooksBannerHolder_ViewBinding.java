/*
 * Binds BooksBannerHolder's more-link and book grid from the item view, and clears both on unbind.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.InScrollGridView;

public class BooksBannerHolder_ViewBinding implements Unbinder {
  private BooksBannerHolder target;

  @UiThread
  public BooksBannerHolder_ViewBinding(BooksBannerHolder target, View source) {
    this.target = target;

    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    // Required view: a missing id, or a view that is not an InScrollGridView, throws.
    target.lvBooks = Utils.findRequiredViewAsType(source, R.id.lv_books, "field 'lvBooks'", InScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.tvMore = null;
    target.lvBooks = null;
  }
}
