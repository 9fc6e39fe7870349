/*
 * Does the view lookup for ADBannerHolder. The constructor resolves R.id.ad_banner in the source
 * view as an AdBannerView and stores it on the holder, and unbind clears both that field and its
 * own reference.
 */
package com.dx168.efsmobile.information.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.AdBannerView;

public class ADBannerHolder_ViewBinding implements Unbinder {
  private ADBannerHolder target;

  @UiThread
  public ADBannerHolder_ViewBinding(ADBannerHolder target, View source) {
    this.target = target;

    target.adBanner = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'adBanner'", AdBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ADBannerHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBanner = null;
  }
}
