/*
 * Fills the five view fields of HZFocusFragment from an inflated layout and clears them again
 * through an Unbinder whose unbind can run only once.
 */
package com.dx168.efsmobile.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.ActivityBannerView;
import com.dx168.efsmobile.widgets.InScrollGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HZFocusFragment_ViewBinding implements Unbinder {
  private HZFocusFragment target;

  @UiThread
  public HZFocusFragment_ViewBinding(HZFocusFragment target, View source) {
    this.target = target;

    // Each call finds the view by id and casts it to the field type; the quoted field name goes
    // into the error raised when the view is missing or has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.gvColumns = Utils.findRequiredViewAsType(source, R.id.gv_columns, "field 'gvColumns'", InScrollGridView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.ad_banner, "field 'bannerView'", ActivityBannerView.class);
    target.rcInstrest = Utils.findRequiredViewAsType(source, R.id.rc_instrest, "field 'rcInstrest'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HZFocusFragment target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.progressWidget = null;
    target.gvColumns = null;
    target.bannerView = null;
    target.rcInstrest = null;
  }
}
