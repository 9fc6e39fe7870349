/*
 * Connects AlikeKlineActivity's views and click handlers to the activity. The constructor looks up
 * the search field, WebView and back button in the source view, assigns the fields and installs
 * debouncing click listeners that call the activity's handlers between NBS enter and exit calls.
 * It keeps the clickable views so unbind can detach their listeners and clear every reference.
 */
package com.dx168.efsmobile.aiassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AlikeKlineActivity_ViewBinding implements Unbinder {
  private AlikeKlineActivity target;

  private View view2131558721;

  private View view2131558709;

  @UiThread
  public AlikeKlineActivity_ViewBinding(AlikeKlineActivity target) {
    // Searches from the window's decor view, so the layout must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlikeKlineActivity_ViewBinding(final AlikeKlineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'searchEt' and method 'onSearchEditFocusChange'");
    target.searchEt = Utils.castView(view, R.id.et_search, "field 'searchEt'", EditText.class);
    view2131558721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // A click on the search field passes the clicked view to onSearchEditFocusChange.
        target.onSearchEditFocusChange(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_kline, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onFinish'");
    view2131558709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onFinish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlikeKlineActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.webView = null;

    view2131558721.setOnClickListener(null);
    view2131558721 = null;
    view2131558709.setOnClickListener(null);
    view2131558709 = null;
  }
}
