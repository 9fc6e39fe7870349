/*
 * Binds InfoStockFragment's grid and more-text fields from the layout. It sends clicks on tv_more
 * to onMoreClick and clicks on info_add to addStockClick, then clears all of this in unbind. Each
 * required lookup fails at bind time if its id is missing. The two click views are held here so
 * their listeners can be removed after the fragment's fields are nulled.
 */
package com.dx168.efsmobile.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InfoStockFragment_ViewBinding implements Unbinder {
  private InfoStockFragment target;

  private View tvMoreView;

  private View infoAddView;

  @UiThread
  public InfoStockFragment_ViewBinding(final InfoStockFragment target, View source) {
    this.target = target;

    View view;
    // tv_more is both the tvMore field and the more button, so a single lookup is cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onMoreClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onMoreClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // info_add is bound only for its click, and the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.info_add, "method 'addStockClick'");
    infoAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.addStockClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoStockFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.gridView = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    infoAddView.setOnClickListener(null);
    infoAddView = null;
  }
}
