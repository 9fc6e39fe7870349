/*
 * Binds AboutActivity's views and click handlers when constructed and releases them in unbind. The
 * constructor looks up each id in the source view and writes the three package-visible fields
 * directly on the activity. It gives each of the four rows a debouncing listener that calls the
 * matching handler between NBS click enter and exit calls. The row views are kept in fields so
 * unbind can detach their listeners later.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View updateView;
  private View userServiceView;
  private View disclaimerView;
  private View privacyView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The window's decor view is the search root, so this form works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the failure raised when the id is absent or the
    // view has another type.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);
    target.mTvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'mTvAboutVersion'", TextView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onUpdateClicked'");
    updateView = view;
    // DebouncingOnClickListener ignores taps that arrive in rapid succession, so a quick double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onUpdateClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The user-service row is routed to the handler that is literally named onClick.
    view = Utils.findRequiredView(source, R.id.rl_userService, "method 'onClick'");
    userServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_disclaimer, "method 'onDisclaimerClick'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onDisclaimerClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onPrivacyClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onPrivacyClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails fast. The target reference is cleared before the views are released,
    // so this instance cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the layout's views after unbinding.
    target.mCommonToolbar = null;
    target.mTvAboutVersion = null;
    target.mTvAppName = null;

    // Each listener closes over the activity, so removing it keeps the views from holding the
    // activity after unbinding.
    updateView.setOnClickListener(null);
    updateView = null;
    userServiceView.setOnClickListener(null);
    userServiceView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
