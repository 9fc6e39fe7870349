/*
 * Connects ConfigActivity to its layout: the constructor looks up six views, stores four of them
 * in the activity's fields and gives all six a debouncing click listener that calls onViewClicked
 * between monitoring-agent enter and exit hooks. Each view is also kept in a field here so unbind
 * can detach its listener, and unbind nulls the activity's view fields as well.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.me.widget.MeItemLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ConfigActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ConfigActivity target;

  private View clearCacheView;

  private View rlChangeHostView;

  private View btnLogoutView;

  private View accountBindView;

  private View changeQuoteView;

  private View aboutUsView;

  /**
   * Searches the window's decor view, so it needs to run after the activity has called
   * setContentView.
   */
  @UiThread
  public ConfigActivity_ViewBinding(ConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and the method, if the id is not in the layout,
    // and castView throws in the same way if the view is not a MeItemLayout.
    view = Utils.findRequiredView(source, R.id.rl_clearCache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = Utils.castView(view, R.id.rl_clearCache, "field 'clearCache'", MeItemLayout.class);
    clearCacheView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable task, posted to the main
    // thread, has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The agent hooks bracket the call so that the click is recorded as one action.
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_changeHost, "field 'rlChangeHost' and method 'onViewClicked'");
    target.rlChangeHost = Utils.castView(view, R.id.rl_changeHost, "field 'rlChangeHost'", MeItemLayout.class);
    rlChangeHostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind, "field 'bindAccount' and method 'onViewClicked'");
    target.bindAccount = Utils.castView(view, R.id.account_bind, "field 'bindAccount'", MeItemLayout.class);
    accountBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These two rows have no field in the activity; only the view is kept, so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_change_quote, "method 'onViewClicked'");
    changeQuoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigActivity target = this.target;
    // A second unbind throws here instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, any activity code that touches them after onDestroy sees null.
    target.clearCache = null;
    target.rlChangeHost = null;
    target.btnLogout = null;
    target.bindAccount = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // target.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    rlChangeHostView.setOnClickListener(null);
    rlChangeHostView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    accountBindView.setOnClickListener(null);
    accountBindView = null;
    changeQuoteView.setOnClickListener(null);
    changeQuoteView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
