/*
 * Binds CustomNewsFragment's tab strip and ViewPager by looking each one up by id and casting it,
 * failing if either is missing. unbind sets both fields to null, and a second call throws because
 * the target is already cleared.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.tools.widget.SlidingTabLayout;
import com.dx168.efsmobile.R;

public class CustomNewsFragment_ViewBinding implements Unbinder {
  private CustomNewsFragment target;

  @UiThread
  public CustomNewsFragment_ViewBinding(CustomNewsFragment target, View source) {
    this.target = target;

    target.stlNews = Utils.findRequiredViewAsType(source, R.id.stl_news, "field 'stlNews'", SlidingTabLayout.class);
    target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news_content, "field 'vpNews'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlNews = null;
    target.vpNews = null;
  }
}
