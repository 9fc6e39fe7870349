/*
 * Connects InfoFragment's view fields and its search click to an inflated view, and clears them
 * again on unbind. The constructor looks up the three required views by id, casts each to its
 * type, and gives iv_search a debounced listener that calls onSearchClicked between click-tracing
 * calls. unbind nulls the target and its fields, so calling it twice throws.
 */
package com.dx168.efsmobile.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.CommonStatusBar;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  /**
   * Keeps the search view so unbind can remove its listener.
   */
  private View view2131558815;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.common_status_bar, "field 'statusBar'", CommonStatusBar.class);
    target.tabInfo = Utils.findRequiredViewAsType(source, R.id.tab_info, "field 'tabInfo'", SegmentedGroup.class);
    target.vpInfo = Utils.findRequiredViewAsType(source, R.id.vp_info, "field 'vpInfo'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onSearchClicked'");
    view2131558815 = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
       NBSActionInstrumentation.onClickEventEnter(view, this);
        target.onSearchClicked();
       NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Clearing target first makes a second unbind call fail loudly instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.tabInfo = null;
    target.vpInfo = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view2131558815.setOnClickListener(null);
    view2131558815 = null;
  }
}
