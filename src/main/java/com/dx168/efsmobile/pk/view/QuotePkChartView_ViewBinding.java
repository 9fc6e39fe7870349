/*
 * ButterKnife binding for QuotePkChartView, used by the ButterKnife.bind(this) call in that view.
 * The constructor looks up ten child views by id under source and assigns them to the target's
 * package-private fields. unbind clears the target and those fields.
 */
package com.dx168.efsmobile.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class QuotePkChartView_ViewBinding implements Unbinder {
  private QuotePkChartView target;

  @UiThread
  public QuotePkChartView_ViewBinding(QuotePkChartView target) {
    // The view serves as its own search root.
    this(target, target);
  }

  @UiThread
  public QuotePkChartView_ViewBinding(QuotePkChartView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the error message.
    target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_top_1, "field 'tvTop1'", TextView.class);
    target.linechart1 = Utils.findRequiredViewAsType(source, R.id.linechart_1, "field 'linechart1'", PkLineChart.class);
    target.tvBottomLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_left_1, "field 'tvBottomLeft1'", TextView.class);
    target.tvBottomCenter1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_center_1, "field 'tvBottomCenter1'", TextView.class);
    target.tvBottomRight1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_right_1, "field 'tvBottomRight1'", TextView.class);
    target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_top_2, "field 'tvTop2'", TextView.class);
    target.linechart2 = Utils.findRequiredViewAsType(source, R.id.linechart_2, "field 'linechart2'", PkLineChart.class);
    target.tvBottomLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_left_2, "field 'tvBottomLeft2'", TextView.class);
    target.tvBottomCenter2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_center_2, "field 'tvBottomCenter2'", TextView.class);
    target.tvBottomRight2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_right_2, "field 'tvBottomRight2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotePkChartView target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails fast.
    this.target = null;

    // Nulling the fields drops the view's references to its children; using them after unbind
    // would hit null.
    target.tvTop1 = null;
    target.linechart1 = null;
    target.tvBottomLeft1 = null;
    target.tvBottomCenter1 = null;
    target.tvBottomRight1 = null;
    target.tvTop2 = null;
    target.linechart2 = null;
    target.tvBottomLeft2 = null;
    target.tvBottomCenter2 = null;
    target.tvBottomRight2 = null;
  }
}
