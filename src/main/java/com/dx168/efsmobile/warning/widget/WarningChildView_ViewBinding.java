/*
 * Assigns each field of WarningChildView the view with the matching id in source, throwing if any
 * view is missing or has the wrong type; unbind nulls those fields again. The one-argument
 * constructor uses the view itself as source, matching ButterKnife.bind(this) in WarningChildView
 * after the layout is inflated into it. Unbind may run only once.
 */
package com.dx168.efsmobile.warning.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;

public class WarningChildView_ViewBinding implements Unbinder {
  private WarningChildView target;

  @UiThread
  public WarningChildView_ViewBinding(WarningChildView target) {
    this(target, target);
  }

  @UiThread
  public WarningChildView_ViewBinding(WarningChildView target, View source) {
    this.target = target;

    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tbSwitch = Utils.findRequiredViewAsType(source, R.id.tb_switch, "field 'tbSwitch'", ToggleButton.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'etValue'", EditText.class);
    target.tvEtSurfix = Utils.findRequiredViewAsType(source, R.id.tv_et_surfix, "field 'tvEtSurfix'", TextView.class);
    target.tvSpSurfix = Utils.findRequiredViewAsType(source, R.id.tv_sp_surfix, "field 'tvSpSurfix'", TextView.class);
    target.spValues = Utils.findRequiredViewAsType(source, R.id.sp_values, "field 'spValues'", Spinner.class);
    // The Space field vEmpty is bound to sp_empty; WarningChildView makes it visible only in
    // switch mode.
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.sp_empty, "field 'vEmpty'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningChildView target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntroduce = null;
    target.tbSwitch = null;
    target.etValue = null;
    target.tvEtSurfix = null;
    target.tvSpSurfix = null;
    target.spValues = null;
    target.vEmpty = null;
  }
}
