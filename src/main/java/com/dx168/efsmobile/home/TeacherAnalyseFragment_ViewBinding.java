/*
 * Binds the fragment's progress widget and RecyclerView fields from the inflated view and wires
 * the tv_all view so a click calls showAll. unbind reverses this by nulling the fields and
 * removing the listener, and it may run only once.
 */
package com.dx168.efsmobile.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TeacherAnalyseFragment_ViewBinding implements Unbinder {
  private TeacherAnalyseFragment target;

  private View tvAllView;

  @UiThread
  public TeacherAnalyseFragment_ViewBinding(final TeacherAnalyseFragment target, View source) {
    this.target = target;

    // The call throws if the view is missing or has the wrong type. The quoted text names the
    // field in that error.
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'showAll'");
    tvAllView = view;
    // The debouncing listener drops repeated taps that come in quick succession. The
    // instrumentation enter and exit calls wrap each showAll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.showAll();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAnalyseFragment target = this.target;
    // Clearing target marks the binding as released, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWidget = null;
    target.recycleView = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // click callback.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
  }
}
