/*
 * Wires the views of one expanded quote panel into a CustomExpandableListAdapter.ChildViewHolder
 * and releases them again. The constructor looks up each view by id inside the inflated source and
 * stores it in the holder's package-visible field. unbind nulls the same fields. A binding can be
 * released once; a second unbind throws because the target reference is cleared on the first call.
 */
package com.dx168.efsmobile.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.chart.stock.view.MiniAvgChartView;
import com.dx168.efsmobile.R;

public class CustomExpandableListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CustomExpandableListAdapter.ChildViewHolder target;

  @UiThread
  public CustomExpandableListAdapter$ChildViewHolder_ViewBinding(
      CustomExpandableListAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Butter Knife's Utils
    // throw with the quoted field name, so a layout change fails here at bind time rather than as
    // a later null.
    target.miniAvgChartView = Utils.findRequiredViewAsType(source, R.id.miniAvgChartView, "field 'miniAvgChartView'", MiniAvgChartView.class);
    target.tvOptionalTip = Utils.findRequiredViewAsType(source, R.id.tv_optional_tip, "field 'tvOptionalTip'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvCommentView = Utils.findRequiredViewAsType(source, R.id.tv_comment_view, "field 'tvCommentView'", TextView.class);
    target.llAiSimilarKline = Utils.findRequiredViewAsType(source, R.id.ll_ai_similar_kline, "field 'llAiSimilarKline'", LinearLayout.class);
    target.tvIcAiSimilarKline = Utils.findRequiredViewAsType(source, R.id.tv_ic_ai_similar_kline, "field 'tvIcAiSimilarKline'", TextView.class);
    target.tvAiSimilarKline = Utils.findRequiredViewAsType(source, R.id.tv_ai_similar_kline, "field 'tvAiSimilarKline'", TextView.class);
    target.tvAiSimilarKlineDetail = Utils.findRequiredViewAsType(source, R.id.tv_ai_similar_kline_detail, "field 'tvAiSimilarKlineDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomExpandableListAdapter.ChildViewHolder target = this.target;
    // The reference is cleared before the fields, so a second call throws here instead of touching
    // an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miniAvgChartView = null;
    target.tvOptionalTip = null;
    target.llComment = null;
    target.tvComment = null;
    target.tvCommentView = null;
    target.llAiSimilarKline = null;
    target.tvIcAiSimilarKline = null;
    target.tvAiSimilarKline = null;
    target.tvAiSimilarKlineDetail = null;
  }
}
