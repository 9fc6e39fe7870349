/*
 * Looks up WarningGroupView's handle icon, name and status texts, child container and group row by
 * id in the source view, and stores them in the view's fields. unbind sets those fields back to
 * null so the view no longer holds them. A missing id, or a view of the wrong type, fails at bind
 * time and names the field.
 */
package com.dx168.efsmobile.warning.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class WarningGroupView_ViewBinding implements Unbinder {
  private WarningGroupView target;

  @UiThread
  public WarningGroupView_ViewBinding(WarningGroupView target) {
    // The view is both the target and the root that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public WarningGroupView_ViewBinding(WarningGroupView target, View source) {
    this.target = target;

    target.ivHandle = Utils.findRequiredViewAsType(source, R.id.iv_handle, "field 'ivHandle'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llChild = Utils.findRequiredViewAsType(source, R.id.ll_child, "field 'llChild'", LinearLayout.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningGroupView target = this.target;
    // unbind works only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHandle = null;
    target.tvName = null;
    target.tvStatus = null;
    target.llChild = null;
    target.rlGroup = null;
  }
}
