/*
 * Fills the view holder's fields with the row's child views, looked up by id inside the row's root
 * view, and sets them back to null on unbind. The adapter relies on the optional lookups leaving
 * fields null.
 */
package com.dx168.efsmobile.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.SimpleQuoteView;

public class NewsContentAdapter$InterNewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null on unbind, and that null is how a second unbind call is
   * detected.
   */
  private NewsContentAdapter.InterNewsViewHolder target;

  @UiThread
  public NewsContentAdapter$InterNewsViewHolder_ViewBinding(NewsContentAdapter.InterNewsViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup leaves the field null when the inflated layout lacks the id, so the
    // adapter null-checks these fields. Required ones, like title and read count, throw when
    // absent, so every layout bound must contain them.
    target.mImg = Utils.findOptionalViewAsType(source, R.id.iv_img, "field 'mImg'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mReadNum = Utils.findRequiredViewAsType(source, R.id.read_num, "field 'mReadNum'", TextView.class);
    target.mContentTv = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mAuthor = Utils.findOptionalViewAsType(source, R.id.tv_author, "field 'mAuthor'", TextView.class);
    target.mQuote1 = Utils.findOptionalViewAsType(source, R.id.sqv_quote_1, "field 'mQuote1'", SimpleQuoteView.class);
    target.mQuote2 = Utils.findOptionalViewAsType(source, R.id.sqv_quote_2, "field 'mQuote2'", SimpleQuoteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsContentAdapter.InterNewsViewHolder target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mTitle = null;
    target.mTime = null;
    target.mReadNum = null;
    target.mContentTv = null;
    target.mAuthor = null;
    target.mQuote1 = null;
    target.mQuote2 = null;
  }
}
