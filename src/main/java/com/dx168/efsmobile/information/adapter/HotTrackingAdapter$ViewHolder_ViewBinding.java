/*
 * Binds the seven view fields of HotTrackingAdapter.ViewHolder from an inflated item view by id,
 * and clears them again. The constructor looks up each view with Butter Knife's required-view
 * helpers, which fail with the quoted field name if a view is missing or has the wrong type.
 * unbind can be called once per binding.
 */
package com.dx168.efsmobile.information.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class HotTrackingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotTrackingAdapter.ViewHolder target;

  @UiThread
  public HotTrackingAdapter$ViewHolder_ViewBinding(HotTrackingAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the id is absent or the view is not
    // a ConstraintLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.hot_track_layout, "field 'layout'", ConstraintLayout.class);
    // numBg is a plain View, so it is looked up without a type check.
    target.numBg = Utils.findRequiredView(source, R.id.hot_track_num_bg, "field 'numBg'");
    target.num = Utils.findRequiredViewAsType(source, R.id.hot_track_num, "field 'num'", TextView.class);
    target.bubble = Utils.findRequiredViewAsType(source, R.id.hot_track_bubble, "field 'bubble'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.hot_track_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.hot_track_sub_title, "field 'subTitle'", TextView.class);
    target.opinions = Utils.findRequiredViewAsType(source, R.id.hot_track_opinions, "field 'opinions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTrackingAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the holder's references to the item views.
    target.layout = null;
    target.numBg = null;
    target.num = null;
    target.bubble = null;
    target.title = null;
    target.subTitle = null;
    target.opinions = null;
  }
}
