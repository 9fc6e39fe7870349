/*
 * Binds WebviewFragment's progress bar, BridgeWebView, error view and error text by id, and makes
 * a click on the error text call onTvRefreshClick. unbind nulls those fields and detaches the
 * click listener, and it throws if it runs twice.
 */
package com.dx168.efsmobile.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnoria.jsbridge.BridgeWebView;

public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  /**
   * Kept so that unbind can remove the click listener after target is cleared.
   */
  private View tvErrorTextView;

  @UiThread
  public WebviewFragment_ViewBinding(final WebviewFragment target, View source) {
    this.target = target;

    View view;
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    // One lookup serves both the tvErrorText field and the click handler, so the view is cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_progress_error_text, "field 'tvErrorText' and method 'onTvRefreshClick'");
    target.tvErrorText = Utils.castView(view, R.id.tv_progress_error_text, "field 'tvErrorText'", TextView.class);
    tvErrorTextView = view;
    // The debouncing listener lets a rapid double tap start only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The instrumentation's enter and exit calls wrap the handler so the click is recorded
        // around it.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onTvRefreshClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.webView = null;
    target.errorView = null;
    target.tvErrorText = null;

    tvErrorTextView.setOnClickListener(null);
    tvErrorTextView = null;
  }
}
