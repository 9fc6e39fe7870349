/*
 * Connects CloudPlateChartActivity to its layout. The constructor looks up the segmented group and
 * the pager by id and stores them in the activity's fields, then wires the back icon so a click
 * calls onBackClicked between NBS click hooks. unbind reverses this by clearing the fields and the
 * click listener, and it may run only once. The one-argument constructor binds against the
 * window's decor view, so setContentView must already have run.
 */
package com.dx168.efsmobile.quote.activity;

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

public class CloudPlateChartActivity_ViewBinding implements Unbinder {
  private CloudPlateChartActivity target;

  /**
   * Kept so unbind can detach the click listener from the back icon after the activity's fields
   * are cleared.
   */
  private View view2131558783;

  @UiThread
  public CloudPlateChartActivity_ViewBinding(CloudPlateChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudPlateChartActivity_ViewBinding(final CloudPlateChartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type, so a layout mismatch fails at bind time.
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view2131558783 = Utils.findRequiredView(source, R.id.icon_back, "method 'onBackClicked'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap does not call
    // onBackClicked twice.
    view2131558783.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onBackClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudPlateChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of touching
    // fields that are already null.
    this.target = null;

    target.segmentGroup = null;
    target.viewPager = null;

    view2131558783.setOnClickListener(null);
    view2131558783 = null;
  }
}
