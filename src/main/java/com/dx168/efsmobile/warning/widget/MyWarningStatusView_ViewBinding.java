/*
 * Binds MyWarningStatusView's tvIntroduce and tvStatus to the TextViews with ids tv_introduce and
 * tv_status, and clears them again on unbind. findRequiredViewAsType fails when a view is missing
 * or has another type, and it names the field in its message.
 */
package com.dx168.efsmobile.warning.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class MyWarningStatusView_ViewBinding implements Unbinder {
  private MyWarningStatusView target;

  @UiThread
  public MyWarningStatusView_ViewBinding(MyWarningStatusView target) {
    // Searches the target view itself for the ids.
    this(target, target);
  }

  @UiThread
  public MyWarningStatusView_ViewBinding(MyWarningStatusView target, View source) {
    this.target = target;

    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWarningStatusView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntroduce = null;
    target.tvStatus = null;
  }
}
