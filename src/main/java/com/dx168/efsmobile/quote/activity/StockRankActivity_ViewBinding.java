/*
 * Binds the activity's toolbar title TextView by id and clears the reference on unbind.
 */
package com.dx168.efsmobile.quote.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class StockRankActivity_ViewBinding implements Unbinder {
  private StockRankActivity target;

  @UiThread
  public StockRankActivity_ViewBinding(StockRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockRankActivity_ViewBinding(StockRankActivity target, View source) {
    this.target = target;

    // Throws if the view tree has no view with this id or if that view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockRankActivity target = this.target;
    // A second unbind fails, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
