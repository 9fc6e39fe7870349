/*
 * Wires the four TextViews of a hot-tracking card holder to the views with matching ids in its
 * item layout, and clears them again on unbind. findRequiredViewAsType fails at bind time if a
 * view is missing or has another type.
 */
package com.dx168.efsmobile.information.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class HotTrackingCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotTrackingCardAdapter.ViewHolder target;

  @UiThread
  public HotTrackingCardAdapter$ViewHolder_ViewBinding(HotTrackingCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.hot_track_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.hot_track_sub_title, "field 'subTitle'", TextView.class);
    target.opinions = Utils.findRequiredViewAsType(source, R.id.hot_track_opinions, "field 'opinions'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTrackingCardAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once; nulling the field first keeps that check reliable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.opinions = null;
    target.tvGo = null;
  }
}
