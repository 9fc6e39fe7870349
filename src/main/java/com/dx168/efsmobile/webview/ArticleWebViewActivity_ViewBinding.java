/*
 * Binds the optional loading ImageView of ArticleWebViewActivity on top of the base class
 * bindings, using the window's decor view by default, and clears it again in unbind.
 */
package com.dx168.efsmobile.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class ArticleWebViewActivity_ViewBinding extends WebViewActivity_ViewBinding {
  private ArticleWebViewActivity target;

  @UiThread
  public ArticleWebViewActivity_ViewBinding(ArticleWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleWebViewActivity_ViewBinding(ArticleWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is optional, so a layout without iv_loading leaves loadingIv null instead of
    // failing.
    target.loadingIv = Utils.findOptionalViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleWebViewActivity target = this.target;
    // A second unbind throws because target was cleared by the first one. This class nulls its own
    // field before the base class releases its bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIv = null;

    super.unbind();
  }
}
