/*
 * Binds GuideFragment's pager and page indicator from the inflated view and clears both references
 * again on unbind.
 */
package com.dx168.efsmobile.application.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.GapCirclePageIndicator;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  @UiThread
  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, so a
    // layout without these views fails here, at bind time.
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    target.indicatorGuide = Utils.findRequiredViewAsType(source, R.id.indicator_guide, "field 'indicatorGuide'", GapCirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // unbind works once: target is nulled before the fields are, so a second call lands on this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.indicatorGuide = null;
  }
}
