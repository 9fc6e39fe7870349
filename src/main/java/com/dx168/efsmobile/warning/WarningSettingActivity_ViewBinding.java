/*
 * Assigns the segmented group and pager from the layout and wires the back icon to onBackClicked
 * through a debouncing click listener, with click instrumentation around the call. unbind clears
 * both fields and removes the click listener. The one-argument constructor searches the window's
 * decor view.
 */
package com.dx168.efsmobile.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WarningSettingActivity_ViewBinding implements Unbinder {
  private WarningSettingActivity target;

  /**
   * Kept only so that unbind can detach the listener it set.
   */
  private View iconBackView;

  @UiThread
  public WarningSettingActivity_ViewBinding(WarningSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningSettingActivity_ViewBinding(final WarningSettingActivity target, View source) {
    this.target = target;

    View view;
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentedGroup'", SegmentedGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Fails if the icon is absent; the text names the method that needed it in the error message.
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onBackClicked'");
    iconBackView = view;
    // The debouncing listener drops rapid repeat taps, so onBackClicked is not run again for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onBackClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedGroup = null;
    target.viewPager = null;

    // Removing the listener drops its reference to the activity, and iconBackView is then cleared
    // as well.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
