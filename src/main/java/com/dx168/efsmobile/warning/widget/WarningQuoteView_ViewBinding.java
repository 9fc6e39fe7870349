/*
 * Binds WarningQuoteView's six TextView fields by id from a source view and routes clicks on the
 * switch view to onSwitchClicked through a debouncing click listener bracketed by NBS click
 * instrumentation. unbind nulls those fields and detaches the listener, and can succeed only once
 * per binding.
 */
package com.dx168.efsmobile.warning.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WarningQuoteView_ViewBinding implements Unbinder {
  private WarningQuoteView target;

  private View tvSwitchView;

  @UiThread
  public WarningQuoteView_ViewBinding(WarningQuoteView target) {
    // The view itself is the source, so ids are looked up among its own inflated children.
    this(target, target);
  }

  @UiThread
  public WarningQuoteView_ViewBinding(final WarningQuoteView target, View source) {
    this.target = target;

    View view;
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvCategoryId = Utils.findRequiredViewAsType(source, R.id.tv_category_id, "field 'tvCategoryId'", TextView.class);
    // The switch is kept as a plain View as well, so unbind can remove its click listener after
    // the typed field is nulled.
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onSwitchClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Enter and exit calls wrap the target's handler so the instrumentation records the click
        // around it.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onSwitchClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvCategoryPrice = Utils.findRequiredViewAsType(source, R.id.tv_category_price, "field 'tvCategoryPrice'", TextView.class);
    target.tvCategoryProfitPercent = Utils.findRequiredViewAsType(source, R.id.tv_category_profit_percent, "field 'tvCategoryProfitPercent'", TextView.class);
    target.tvCategoryProfit = Utils.findRequiredViewAsType(source, R.id.tv_category_profit, "field 'tvCategoryProfit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningQuoteView target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
    target.tvCategoryId = null;
    target.tvSwitch = null;
    target.tvCategoryPrice = null;
    target.tvCategoryProfitPercent = null;
    target.tvCategoryProfit = null;

    // Detaching the listener stops later clicks from calling into the unbound target.
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
  }
}
