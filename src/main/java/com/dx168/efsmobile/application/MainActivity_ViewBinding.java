/*
 * Binds MainActivity's view fields to views found under a root view, and clears them again. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView.
 * Each lookup throws IllegalStateException naming the field when its id is missing or of another
 * type. unbind nulls the fields and may run only once; a second call throws.
 */
package com.dx168.efsmobile.application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", ViewGroup.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.rl_fragment_content, "field 'fragmentContent'", FrameLayout.class);
    target.flMeContainer = Utils.findRequiredViewAsType(source, R.id.fl_me_container, "field 'flMeContainer'", FrameLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    target.ivCustomGuide = Utils.findRequiredViewAsType(source, R.id.iv_custom_guide, "field 'ivCustomGuide'", ImageView.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.ll_tab_container, "field 'tabContainer'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.tabLine = Utils.findRequiredView(source, R.id.tab_line, "field 'tabLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.bottomLayout = null;
    target.fragmentContent = null;
    target.flMeContainer = null;
    target.drawerlayout = null;
    target.ivCustomGuide = null;
    target.tabContainer = null;
    target.tabLine = null;
  }
}
