/*
 * Binds the six view fields of a NewsExpressAdapter row holder to views found by id in the
 * inflated row, and clears them again on unbind. The constructor runs on the UI thread with the
 * row view as source. Each lookup is required, so a layout missing one of these ids fails at bind
 * time with an exception naming the field. unbind may be called only once per binding.
 */
package com.dx168.efsmobile.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class NewsExpressAdapter$NewsExpressViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private NewsExpressAdapter.NewsExpressViewHolder target;

  @UiThread
  public NewsExpressAdapter$NewsExpressViewHolder_ViewBinding(NewsExpressAdapter.NewsExpressViewHolder target,
      View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.news_express_content, "field 'contentText'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.view_time, "field 'time'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.tv_news_express_month, "field 'month'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_news_express_date, "field 'date'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.news_express_date, "field 'dateContainer'", LinearLayout.class);
    target.firstView = Utils.findRequiredView(source, R.id.v_firstDivider, "field 'firstView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is nulled before the fields are cleared, so a repeated call throws instead of
    // running again.
    NewsExpressAdapter.NewsExpressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.time = null;
    target.month = null;
    target.date = null;
    target.dateContainer = null;
    target.firstView = null;
  }
}
