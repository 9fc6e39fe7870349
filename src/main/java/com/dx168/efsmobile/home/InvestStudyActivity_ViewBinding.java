/*
 * Connects InvestStudyActivity's segmented group, back icon and pager, and routes taps on the back
 * icon to onBackClicked. The one-argument constructor uses the window's decor view as the lookup
 * root. Clicks go through a debouncing listener, and each call is wrapped in instrumentation enter
 * and exit hooks. unbind clears the fields and the click listener, and a second call throws.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.SegmentedGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InvestStudyActivity_ViewBinding implements Unbinder {
  private InvestStudyActivity target;

  /**
   * Kept apart from target.iconBack so unbind can still remove the listener after the field is set
   * to null.
   */
  private View iconBackView;

  @UiThread
  public InvestStudyActivity_ViewBinding(InvestStudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvestStudyActivity_ViewBinding(final InvestStudyActivity target, View source) {
    this.target = target;

    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentGroup'", SegmentedGroup.class);
    View view;
    // The view is looked up once and then cast, so one reference serves both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onBackClicked'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", ImageView.class);
    iconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The enter and exit hooks are placed around the handler, so the exit hook is skipped if
        // onBackClicked throws.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onBackClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestStudyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentGroup = null;
    target.iconBack = null;
    target.viewPager = null;

    // Removing the listener drops its reference to the activity along with the view.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
