/*
 * Binds the dialog's two buttons for ButterKnife. It finds each button by id in the dialog's decor
 * view and attaches a debounced click listener that calls toWechat or close between the
 * instrumentation enter and exit calls. unbind detaches both listeners and drops every reference.
 */
package com.dx168.efsmobile.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class WechatFAQDialog_ViewBinding implements Unbinder {
  private WechatFAQDialog target;

  private View toWechatView;
  private View closeView;

  @UiThread
  public WechatFAQDialog_ViewBinding(WechatFAQDialog target) {
    // Searches the window's decor view, so it only finds the buttons after the dialog has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatFAQDialog_ViewBinding(final WechatFAQDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description names the target method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_to_wechat, "method 'toWechat'");
    toWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.toWechat();
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.close();
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind call fails here instead of dereferencing the
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    toWechatView.setOnClickListener(null);
    toWechatView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
