/*
 * Binds WholeSearchFragment's tab strip and content pager from its layout, and clears both on
 * unbind, which may run only once per binding.
 */
package com.dx168.efsmobile.information.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dx168.efsmobile.R;

public class WholeSearchFragment_ViewBinding implements Unbinder {
  private WholeSearchFragment target;

  @UiThread
  public WholeSearchFragment_ViewBinding(WholeSearchFragment target, View source) {
    this.target = target;

    // Both views are required; an absent id or a different view class throws here.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", XTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WholeSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent for the check above.
    this.target = null;

    target.tab = null;
    target.vpContent = null;
  }
}
