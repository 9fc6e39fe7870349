/*
 * Wires the views of one watch-list quote row into a CustomExpandableListAdapter.GroupViewHolder
 * and releases them again. The constructor finds each view by id in the row's inflated source and
 * assigns it to the holder's package-visible field. unbind nulls every field it set. As with the
 * child binding, the target is cleared first, so calling unbind twice throws instead of running
 * again.
 */
package com.dx168.efsmobile.quote.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

import me.grantland.widget.AutofitTextView;

public class CustomExpandableListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; null after unbind, which marks the binding as released.
   */
  private CustomExpandableListAdapter.GroupViewHolder target;

  @UiThread
  public CustomExpandableListAdapter$GroupViewHolder_ViewBinding(
      CustomExpandableListAdapter.GroupViewHolder target, View source) {
    this.target = target;

    // The ids tv_ic_ai_similar_kline and tv_optional_tip also appear in the child binding, but
    // each binding searches only its own source view, so the shared ids do not clash.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_quote_name, "field 'name'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickName'", AutofitTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_quote_price, "field 'price'", AutofitTextView.class);
    target.range = Utils.findRequiredViewAsType(source, R.id.tv_quote_range, "field 'range'", AutofitTextView.class);
    target.vol = Utils.findRequiredViewAsType(source, R.id.tv_quote_vol, "field 'vol'", AutofitTextView.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.cb_quote_layout, "field 'checkLayout'", LinearLayout.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.cb_quote, "field 'check'", CheckBox.class);
    target.tvIcComment = Utils.findRequiredViewAsType(source, R.id.tv_ic_comment, "field 'tvIcComment'", TextView.class);
    target.tvIcAiSimilarKline = Utils.findRequiredViewAsType(source, R.id.tv_ic_ai_similar_kline, "field 'tvIcAiSimilarKline'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'arrowIv'", ImageView.class);
    target.tvOptionalTip = Utils.findRequiredViewAsType(source, R.id.tv_optional_tip, "field 'tvOptionalTip'", TextView.class);
    // The adapter later casts this view's drawable to AnimationDrawable, so the layout must supply
    // an animation drawable or none.
    target.ivPointClickAnim = Utils.findRequiredViewAsType(source, R.id.iv_point_click_anim, "field 'ivPointClickAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomExpandableListAdapter.GroupViewHolder target = this.target;
    // A second unbind lands here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.name = null;
    target.nickName = null;
    target.price = null;
    target.range = null;
    target.vol = null;
    target.checkLayout = null;
    target.check = null;
    target.tvIcComment = null;
    target.tvIcAiSimilarKline = null;
    target.arrowIv = null;
    target.tvOptionalTip = null;
    target.ivPointClickAnim = null;
  }
}
