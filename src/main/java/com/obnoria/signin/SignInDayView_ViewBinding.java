/*
 * Binds SignInDayView's seven image fields and seven label fields by id, and clears them again on
 * unbind. Every lookup is required, so a layout missing any of the fourteen ids fails at binding
 * time. No listeners are attached, so unbind only nulls fields, and a second unbind throws.
 */
package com.obnoria.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnoria.hzfinance.R;

public class SignInDayView_ViewBinding implements Unbinder {
  private SignInDayView target;

  @UiThread
  public SignInDayView_ViewBinding(SignInDayView target) {
    // The view is its own search root, which fits because init inflates the day layout directly
    // into it.
    this(target, target);
  }

  @UiThread
  public SignInDayView_ViewBinding(SignInDayView target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one call; a missing id or a view of the wrong type
    // throws, naming the field in the message.
    target.ivDay1 = Utils.findRequiredViewAsType(source, R.id.iv_day1, "field 'ivDay1'", ImageView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    target.ivDay2 = Utils.findRequiredViewAsType(source, R.id.iv_day2, "field 'ivDay2'", ImageView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.ivDay3 = Utils.findRequiredViewAsType(source, R.id.iv_day3, "field 'ivDay3'", ImageView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tvDay3'", TextView.class);
    target.ivDay4 = Utils.findRequiredViewAsType(source, R.id.iv_day4, "field 'ivDay4'", ImageView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tvDay4'", TextView.class);
    target.ivDay5 = Utils.findRequiredViewAsType(source, R.id.iv_day5, "field 'ivDay5'", ImageView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tvDay5'", TextView.class);
    target.ivDay6 = Utils.findRequiredViewAsType(source, R.id.iv_day6, "field 'ivDay6'", ImageView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tvDay6'", TextView.class);
    target.ivDay7 = Utils.findRequiredViewAsType(source, R.id.iv_day7, "field 'ivDay7'", ImageView.class);
    target.tvDay7 = Utils.findRequiredViewAsType(source, R.id.tv_day7, "field 'tvDay7'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling it marks the binding as cleared while the field
    // assignments below still reach the view.
    SignInDayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDay1 = null;
    target.tvDay1 = null;
    target.ivDay2 = null;
    target.tvDay2 = null;
    target.ivDay3 = null;
    target.tvDay3 = null;
    target.ivDay4 = null;
    target.tvDay4 = null;
    target.ivDay5 = null;
    target.tvDay5 = null;
    target.ivDay6 = null;
    target.tvDay6 = null;
    target.ivDay7 = null;
    target.tvDay7 = null;
  }
}
