/*
 * ButterKnife binding for StockTabFragment. The constructor finds the tab bar and the quote pager
 * in source and writes them into the fragment's fields, and unbind clears them again. It must be
 * built after the fragment's view exists, and unbind can run only once.
 */
package com.dx168.efsmobile.quote.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dx168.efsmobile.R;

public class StockTabFragment_ViewBinding implements Unbinder {
  private StockTabFragment target;

  @UiThread
  public StockTabFragment_ViewBinding(StockTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
    target.tabViewPager = Utils.findRequiredViewAsType(source, R.id.vp_quotes_custome, "field 'tabViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockTabFragment target = this.target;
    // A second unbind arrives with target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed view hierarchy be released while the fragment
    // instance lives on.
    target.tabs = null;
    target.tabViewPager = null;
  }
}
