/*
 * Binds WxBindActivity's loading ProgressBar, found in the window's decor view or in a given root
 * view, and releases it again. unbind() nulls the field and clears target, so a second call throws
 * IllegalStateException; a missing R.id.pb_loading fails at construction.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class WxBindActivity_ViewBinding implements Unbinder {
  private WxBindActivity target;

  @UiThread
  public WxBindActivity_ViewBinding(WxBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxBindActivity_ViewBinding(WxBindActivity target, View source) {
    this.target = target;

    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loadingPb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WxBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPb = null;
  }
}
