/*
 * Looks up FirstLoginDialog's three views in the dialog window and clears them on unbind. The
 * background image and the confirm button use optional lookups, so a layout without them leaves
 * those fields null. The close icon is a required lookup. unbind may run only once; a second call
 * throws.
 */
package com.dx168.efsmobile.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class FirstLoginDialog_ViewBinding implements Unbinder {
  private FirstLoginDialog target;

  @UiThread
  public FirstLoginDialog_ViewBinding(FirstLoginDialog target) {
    // Uses the decor view as the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLoginDialog_ViewBinding(FirstLoginDialog target, View source) {
    this.target = target;

    target.ivBg = Utils.findOptionalViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeIv'", ImageView.class);
    target.confirmBtn = Utils.findOptionalViewAsType(source, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstLoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.closeIv = null;
    target.confirmBtn = null;
  }
}
