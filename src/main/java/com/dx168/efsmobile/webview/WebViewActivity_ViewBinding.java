/*
 * Binds WebViewActivity's views and a refresh click handler by looking each view up by resource id
 * under a root view, and clears them again on unbind. The one-argument constructor uses the
 * activity's decor view as that root. Construction fills the activity's fields and attaches a
 * debounced click listener; unbind must then be called once, nulling the fields and detaching the
 * listener.
 */
package com.dx168.efsmobile.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnoria.jsbridge.BridgeWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so unbind can detach the refresh listener from the same view it was set on.
   */
  private View view2131559125;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field or method in that error.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.tvErrorText = Utils.findRequiredViewAsType(source, R.id.tv_progress_error_text, "field 'tvErrorText'", TextView.class);
    view2131559125 = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onTvRefreshClick'");
    // The debounced listener ignores a second click until it re-enables itself, and
    // instrumentation enter/exit calls wrap the refresh call.
    view2131559125.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onTvRefreshClick();        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching already released
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.webView = null;
    target.toolbar = null;
    target.ivBack = null;
    target.errorView = null;
    target.tvErrorText = null;

    view2131559125.setOnClickListener(null);
    view2131559125 = null;
  }
}
