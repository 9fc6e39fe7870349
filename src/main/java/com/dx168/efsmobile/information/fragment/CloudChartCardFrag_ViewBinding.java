/*
 * Connects CloudChartCardFrag's title field and its two click targets to the views, and undoes
 * this in unbind. The constructor looks up required views by id and keeps the clickable ones, so
 * that unbind can detach their listeners and drop the references.
 */
package com.dx168.efsmobile.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CloudChartCardFrag_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private CloudChartCardFrag target;

  private View view2131559209;

  private View view2131559228;

  @UiThread
  public CloudChartCardFrag_ViewBinding(final CloudChartCardFrag target, View source) {
    this.target = target;

    View view;
    // Fails with an exception when the layout lacks the id or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    view2131559209 = view;
    // The debouncing listener drops rapid repeat clicks; each accepted click is wrapped in NBS
    // enter and exit calls around onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_cover, "method 'onViewClicked'");
    view2131559228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudChartCardFrag target = this.target;
    // Prevents a double unbind from silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    view2131559209.setOnClickListener(null);
    view2131559209 = null;
    view2131559228.setOnClickListener(null);
    view2131559228 = null;
  }
}
