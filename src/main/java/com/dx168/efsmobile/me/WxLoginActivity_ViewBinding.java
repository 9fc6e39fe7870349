/*
 * Binds the login activity's views and clicks. The constructor finds the spinner, checkbox and
 * hint views by id and stores them in the activity's fields. It also attaches debounced listeners
 * to the back and confirm views that forward to onClick. unbind reverses all of this once.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import me.grantland.widget.AutofitTextView;

public class WxLoginActivity_ViewBinding implements Unbinder {
  private WxLoginActivity target;

  private View ivBackView;
  private View rlLoginConfirmView;

  @UiThread
  public WxLoginActivity_ViewBinding(WxLoginActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is missing; the description names the field in that error.
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loadingPb'", ProgressBar.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can detach the listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onClick makes its own enter and exit calls, so one tap produces nested pairs.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        target.onClick(view);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loginConfirm, "method 'onClick'");
    rlLoginConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        target.onClick(view);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WxLoginActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPb = null;
    target.cbPrivacy = null;
    target.tvHint = null;

    // Removing the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlLoginConfirmView.setOnClickListener(null);
    rlLoginConfirmView = null;
  }
}
