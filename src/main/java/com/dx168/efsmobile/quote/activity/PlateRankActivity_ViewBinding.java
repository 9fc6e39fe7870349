/*
 * Looks up the activity's views by id in a root view, stores them in its fields, and routes clicks
 * on the profit header to onProfitClicked. unbind reverses this by clearing those fields and
 * removing the click listener, and it may run only once per binding.
 */
package com.dx168.efsmobile.quote.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.nortevio.base.widget.ProgressWidget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The target and the header view are kept so that unbind can clear the fields and detach the
 * listener.
 */
public class PlateRankActivity_ViewBinding implements Unbinder {
  private PlateRankActivity target;

  private View tvProfitView;

  @UiThread
  public PlateRankActivity_ViewBinding(PlateRankActivity target) {
    // Binding without an explicit root searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlateRankActivity_ViewBinding(final PlateRankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so a missing view fails at
    // bind time and not at first use.
    view = Utils.findRequiredView(source, R.id.tv_profit, "field 'mTvProfit' and method 'onProfitClicked'");
    target.mTvProfit = Utils.castView(view, R.id.tv_profit, "field 'mTvProfit'", TextView.class);
    tvProfitView = view;
    // The debouncing listener drops repeat clicks arriving in quick succession, so a double tap
    // toggles the rank and reloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onProfitClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mTvRankName = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'mTvRankName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayoutEmptyView = Utils.findRequiredViewAsType(source, R.id.swipe_container_empty_view, "field 'mSwipeRefreshLayoutEmptyView'", SmartRefreshLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container_view, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'mProgressWidget'", ProgressWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateRankActivity target = this.target;
    // Clearing target first makes a second unbind call fail here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProfit = null;
    target.mTvRankName = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayoutEmptyView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressWidget = null;

    // Removing the listener detaches the click path that references the activity.
    tvProfitView.setOnClickListener(null);
    tvProfitView = null;
  }
}
