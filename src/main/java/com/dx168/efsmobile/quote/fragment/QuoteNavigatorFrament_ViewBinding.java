/*
 * Binds QuoteNavigatorFrament's three views and wires clicks on the search icon and stock tab to
 * onSearchClick and onViewClicked, each inside NBS click tracking. The clickable views are kept in
 * fields so that unbind can detach their listeners after clearing the fragment's fields.
 */
package com.dx168.efsmobile.quote.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class QuoteNavigatorFrament_ViewBinding implements Unbinder {
  private QuoteNavigatorFrament target;

  /**
   * Kept so unbind can remove the search icon's listener; view2131558726 does the same for the
   * stock tab.
   */
  private View view2131558815;

  private View view2131558726;

  @UiThread
  public QuoteNavigatorFrament_ViewBinding(final QuoteNavigatorFrament target, View source) {
    this.target = target;

    View view;
    // The find helpers throw with the given description when the id is not found in source.
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'tvChat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onSearchClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131558815 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks until the earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onSearchClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stock, "field 'mTvStock' and method 'onViewClicked'");
    target.mTvStock = Utils.castView(view, R.id.tv_stock, "field 'mTvStock'", TextView.class);
    view2131558726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onViewClicked(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteNavigatorFrament target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChat = null;
    target.ivSearch = null;
    target.mTvStock = null;

    view2131558815.setOnClickListener(null);
    view2131558815 = null;
    view2131558726.setOnClickListener(null);
    view2131558726 = null;
  }
}
