/*
 * Ties the banner view in the fragment's layout to onBannerClicked through a debouncing click
 * listener, and removes that link again on unbind.
 */
package com.dx168.efsmobile.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class QuotePkFrag_ViewBinding implements Unbinder {
  private QuotePkFrag target;

  private View quotePkBanner;

  @UiThread
  public QuotePkFrag_ViewBinding(final QuotePkFrag target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the layout has no view with this id; the description names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.quote_pk_banner, "method 'onBannerClicked'");
    quotePkBanner = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap opens
    // the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onBannerClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes unbind usable once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    quotePkBanner.setOnClickListener(null);
    quotePkBanner = null;
  }
}
